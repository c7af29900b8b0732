/*
 * Search page. It sends the trimmed keyword for page 1 and, on the reply, builds one controller
 * per returned type. Codes 1, 3, 4 and 5 map to the course, document, question and community
 * controllers, and any other code is skipped. The controllers are not stored; each stays reachable
 * through the listeners and adapter it sets on its views.
 */
package com.pelvolix.mlds.business.search.view;

import android.view.View;
import android.widget.EditText;

import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.business.search.controller.AskListController;
import com.pelvolix.mlds.business.search.controller.CommunityListController;
import com.pelvolix.mlds.business.search.controller.CourseListController;
import com.pelvolix.mlds.business.search.controller.DocListController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 搜索页：输入搜索词，结果按类型（课程、文档、问答、社区）各占一栏
 */
public class SearchActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
	private EditText searchEdt;
	private BaseLoadRequestHandler requestHandler;
	/**
	 * Set on every search click, before the empty check, and stamped onto each result bean in
	 * onSuccess.
	 */
	private String keyword;

	@Override
	public int getLayout() {
		return R.layout.search_activity_main;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		searchEdt = (EditText) findViewById(R.id.search_edt);
	}

	@Override
	protected void initEvent() {
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(
				StringUtils.isEmpty(titleShowName) ? preStr(R.string.search_title) : titleShowName);
		findViewById(R.id.search_btn).setOnClickListener(this);
		requestHandler = new BaseLoadRequestHandler(this, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_btn) {
			keyword = searchEdt.getText().toString().trim();
			// 搜索词为空时不请求
			if (StringUtils.isEmpty(keyword)) {
				// The request is skipped, but the blank keyword is already stored.
				ToastUtils.show(mContext, R.string.search_word_null);
				return;
			}
			ActivityUtils.hideSoftInputFromWindow(mContext, searchEdt);
			// Unlike a "more" request, no "type" is added, and page 1 is asked for.
			requestHandler.sendRequest(RequestTask.getUrl(BaseListController.SEARCH_URL),
					BaseListController.searchParams(keyword, 1));
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// 每种类型一栏，由对应的控制器显示
		for (SearchListBean bean : JsonUtils.parseToObjectList(result, SearchListBean.class)) {
			// Stamped so the controller's "more" request repeats this same search.
			bean.setKeyword(keyword);
			if ("1".equals(bean.getType())) {
				// A repeated search builds new controllers over the same views, and setAdapter and
				// the new listeners replace the old ones.
				new CourseListController(this, baseView, bean);
			} else if ("3".equals(bean.getType())) {
				new DocListController(this, baseView, bean);
			} else if ("4".equals(bean.getType())) {
				new AskListController(this, baseView, bean);
			} else if ("5".equals(bean.getType())) {
				new CommunityListController(this, baseView, bean);
			}
		}
	}

	@Override
	protected void onDestroy() {
		requestHandler.removeHandler(false);
		super.onDestroy();
	}
}
