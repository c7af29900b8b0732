/*
 * Topic details screen that loads the topic's courses and documents into a pull-to-refresh list,
 * using the topic_id extra set by start. Tapping a row sends a second request through a separate
 * handler: the course category when the type is "0", otherwise the document detail. onSuccess
 * parses the reply and opens the course or document. It shows a toast when the course can't be
 * opened or the reply doesn't parse.
 */
package com.pelvolix.mlds.business.topic.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.topic.adapter.TopicDetailsAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题详情：专题中的课程和文档，点击取得详情后打开课程或文档
 */
public class TopicDetailsActivity extends SimpleActivity implements ListCallBack, AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private List<Object> list = new ArrayList<Object>();
	private TopicDetailsAdapter adapter;
	private BaseLoadRequestHandler requestHandle;

	/** 打开专题详情，extra topic_id 为专题id */
	public static void start(Context context, TopicBean bean) {
		Intent intent = new Intent(context, TopicDetailsActivity.class);
		intent.putExtra("topic_id", bean.getMy_id());
		intent.putExtra(BaseActivity.TITLE_SHOW_NAME, bean.getTitle());
		ActivityUtils.startActivity(context, intent);
	}

	@Override
	public int getLayout() {
		return R.layout.topic_activity_details;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(
				StringUtils.isEmpty(titleShowName) ? preStr(R.string.topic_title) : titleShowName);
	}

	@Override
	protected void initEvent() {
		adapter = new TopicDetailsAdapter(this, list);
		BasePullToRefreshListView listView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(this);
		// Used only for the row-click requests; the list view loads the topic items itself.
		requestHandle = new BaseLoadRequestHandler(this, this);
		listView.fristLoadRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行为下拉刷新的头
		TopicDetailsBean bean = (TopicDetailsBean) list.get(position - 1);
		Map<String, Object> map;
		// The same map is sent as the parameters and as the callback map, so onSuccess can tell
		// the replies apart. A map with a doc_id key is treated as a document reply and any other
		// map as a course reply.
		if (StringUtils.isEquals(bean.getReference_type(), "0")) {
			map = RequestParams.getCourseScormCategory(bean.getReference_id());
			requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), map, map);
		} else {
			map = RequestParams.get_Doc_Detail(bean.getReference_id());
			requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"), map, map);
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		if (params.containsKey("doc_id")) {
			DocDetailBean doc = JsonUtils.parseToObjectBean(result, DocDetailBean.class);
			if (doc != null) {
				ActivityUtils.startDocActivity(this, doc);
				return;
			}
		} else {
			ScormCategoryBean course = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
			if (course != null) {
				// A course opens only when client_type is "2" and canShowDetail holds; each
				// failure shows its own toast.
				if (!"2".equals(course.getClient_type())) {
					ToastUtils.show(this, R.string.can_view_course_detail);
				} else if (!course.canShowDetail()) {
					ToastUtils.show(this, R.string.can_not_view_course_detail_by_overdue);
				} else {
					ActivityUtils.startCourseActivity(this, course, 0);
				}
				// Returning here skips the generic error toast, which is shown only when parsing
				// gives null.
				return;
			}
		}
		ToastUtils.show(this, R.string.common_request_exception);
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("topic/detail");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Null if the activity was started without this extra; start always sets it.
		params.put("topic_id", getIntent().getStringExtra("topic_id"));
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return TopicDetailsBean.class;
	}

	@Override
	public void startParseJson(String jsonData) {
	}

	@Override
	public void endParseJson(String jsonData) {
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public List loadLocalCache() {
		// No local cache: items come only from the server.
		return null;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}
}
