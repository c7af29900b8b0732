/*
 * Shows the user's own live sessions in a pull-to-refresh list and opens a session's detail when a
 * row is tapped. PersonController loads the list into the shared list and adapter. A tap asks the
 * controller for that session's detail through requestHandle, with this activity as the callback.
 * The response arrives in onSuccess, which parses a LiveBean and hands it to IntoLiveDetail.
 */
package com.pelvolix.mlds.business.live.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.live.adapter.LiveAdapter;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
  * @tittle 我的直播
  */
public class LiveMyActivity extends SimpleActivity implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private PullToRefreshListView rListView;
	private ListView mListView;
	/**
	 * Backing rows that personController fills; each entry is cast to LiveBean when its row is
	 * tapped.
	 */
	private List<Object> list;
	private LiveAdapter adapter;
	private PersonController personController;
	
	private TitleView title;
	
    private BaseLoadRequestHandler requestHandle;
	
	@Override
	protected void initEvent() 
	{
		// Uses title, mListView and baseView, so initView must already have run. list and adapter
		// are built before setUIDao, so the controller receives the same instances.
		list = new ArrayList<Object>();
		adapter = new LiveAdapter(mContext, list,"","");
		personController = new PersonController(ResourceUtils.getString(R.string.new_my_info_my_live),mContext);
		
        title.setTitleAndBackEvent(ResourceUtils
				.getString(R.string.new_my_live_lab));
		
		personController.setUIDao(list, adapter, baseView);
		personController.requestListData(personController.getDao());
		
		mListView.setOnItemClickListener(this);
		
		// Passing this as the callback routes the detail response to onSuccess; the handler is
		// only used by item taps.
		requestHandle = new BaseLoadRequestHandler(LiveMyActivity.this, this);
	}

	@Override
	protected void initView() {
		title = (TitleView) findViewById(R.id.title_bar_layout);
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_live_my;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	public List<Object> getList() {
		return list;
	}

	@Override
	public void onSuccess(Map<String, Object> headers, String respose) {
		
		// The response is the tapped session's detail; the fixed "live" is passed along as its
		// type.
		LiveBean bean = JsonUtils.parseToObjectBean(respose,LiveBean.class);
		IntoLiveDetail.intoDetail(this, bean, "live");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one because position also counts the list's header row. For example, tapping
		// the first session gives position 1 and list index 0. Only the session's my_id is sent.
		personController.requestLiveDetail(requestHandle,
				((LiveBean) list.get(position - 1)).getMy_id());
	}
	
	
}
