/*
 * Training class list that reloads page 1 of the classes on every resume. Tapping a class fetches
 * its full detail, and only that reply is handed to CurrentUserRoleManage to pick the next screen.
 * Both replies come back to onSuccess and are told apart by tag 1 or 2.
 */
package com.pelvolix.mlds.business.train.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pelvolix.mlds.business.train.adapter.TrainAdapter;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 培训班列表：点击先取班级详情，再按角色进入
 */
public class TrainListActivity extends SimpleActivity implements LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {
	private List<TrainClassBean> list = new ArrayList<TrainClassBean>();
	private TrainAdapter adapter;
	private BaseLoadRequestHandler requestHandler;

	@Override
	public int getLayout() {
		return R.layout.train_activity_list;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		requestHandler = new BaseLoadRequestHandler(this, this);
		// Each row's action button is reset and then set from that row's class by
		// TrainClassRoleManage.
		adapter = new TrainAdapter(this, list, "public", "doing") {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				Button opt = (Button) row.findViewById(R.id.btn_opt);
				opt.setText("");	//未开始的班级没有按钮状态, 复用的行不能留着上一行的
				opt.setEnabled(false);
				TrainClassRoleManage.displayBtnStatus(opt, getBean(position));
				return row;
			}
		};
	}

	@Override
	protected void initEvent() {
		setTitle(R.string.train_list_title);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list shows current class statuses whenever the screen
		// returns.
		requestHandler.sendRequest(RequestTask.getUrl("train/class/list"), TrianRequestParams.classList(1), MapParamsUtils.callbackTag(1));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list entry's id is used to fetch the full class detail; tag 2 marks the reply.
		requestHandler.sendRequest(RequestTask.getUrl("train/class/detail"), TrianRequestParams.classDetail(list.get(position).getMy_id()),
				MapParamsUtils.callbackTag(2));
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		// Tag 1 replaces the list; any other tag is treated as a detail reply.
		if (MapParamsUtils.getTag(map) == 1) {
			list.clear();
			list.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "list"), TrainClassBean.class));
			adapter.notifyDataSetChanged();
		} else {
			TrainClassDetail bean = JsonUtils.parseToObjectBean(result, TrainClassDetail.class);
			// A reply that doesn't parse is ignored without a message.
			if (bean != null) {
				CurrentUserRoleManage.intoDetail(this, bean);
			}
		}
	}
}
