/*
 * Lists the user's exams and opens a detail screen for a tapped row. Each onResume requests
 * "exam/list". listHandler refills the shared beans list from the response and refreshes the
 * adapter, which holds that same list.
 */
package com.pelvolix.mlds.business.exam.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试列表
 */
public class ExamListActivity extends SimpleActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Passed to the adapter by reference, so refilling it here changes what the list shows.
	 */
	private List<ExamDetailBean> beans = new ArrayList<ExamDetailBean>();

	@Override
	public int getLayout() {
		return R.layout.exam_activity_list;
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void initEvent() {
		listView.setAdapter(new ExamListAdapter(this, beans));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads after the user comes back from a detail
		// screen.
		RequestTask.task(RequestTask.getUrl("exam/list"), BaseRequestParams.sidParams(), listHandler);
	}

	private Handler listHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == RequestTask.SUCCESS) {
				beans.clear();
				// Every "id" key is renamed to "my_id" as plain text before parsing, so {"id":"7"}
				// fills my_id; keys inside nested objects are renamed too.
				beans.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult((String) msg.obj, "list")
						.replace("\"id\":", "\"my_id\":"), ExamDetailBean.class));
				((SimpleBaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			} else if (msg.what == RequestTask.SERVICE_ERROR) {
				ToastUtils.show(ExamListActivity.this, ((BaseJson) msg.obj).getMsg());
			}
			return true;
		}
	});

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExamDetailBean bean = beans.get(position);
		Class<?> cls = DetailExamInfoActivity.class;
		// "exam" opens ExamDetailActivity and "simu" opens SimuExamDetailActivity; any other flag,
		// null included, opens DetailExamInfoActivity.
		if ("exam".equals(bean.getFlag())) {
			cls = ExamDetailActivity.class;
		} else if ("simu".equals(bean.getFlag())) {
			cls = SimuExamDetailActivity.class;
		}
		ActivityUtils.startExamActivity(this, bean, cls);
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	class ExamListAdapter extends SimpleBaseAdapter {

		public ExamListAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public int getLayout() {
			return R.layout.exam_list_item;
		}

		@Override
		public void initEvent(Object item) {
			ExamDetailBean bean = (ExamDetailBean) item;
			TextView(R.id.nameTxt).setText(bean.getName());
			String[] status = ResourceUtils.getStringArray(R.array.exam_detail_status);
			// exam_status is parsed as an int and used as an array index, so it must be a numeric
			// string in range; "0" shows the first label.
			TextView(R.id.statusTxt).setText(status[Integer.parseInt(bean.getExam_status())]);
		}
	}
}
