/*
 * Fragment inside QQuestionDetailActivity that shows a list of items through QDetailAttZanAdapter.
 * Loading is left to a QQuestionDetailController created with this fragment's tag. The controller
 * receives the list, the adapter and the root view, fills the list, and shows the empty view when
 * there is no data. Pull-to-refresh lives in the host activity's layout and is wired to the
 * controller's refresh listener.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.base.QDetailAttZanAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关注员工
 */
public class QQuestionAttFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack, BasePullToRefreshScrollView.RefrshAfterControll, QDetailPullViewInteface {

	private ListView mListView;

	private View questionEmptyView; // 空数据视图
	private ImageView questionEmptyImage;

	private QDetailAttZanAdapter adapter;
	/**
	 * Shared with the adapter and the controller; the controller fills it and the adapter renders
	 * it.
	 */
	private List<Object> list;

	private QQuestionDetailController controller;
	private BaseLoadRequestHandler requestHandle;

	private QQuestionDetailActivity activity;

	@Override
	public int getLayout() {
		return R.layout.question_expert_detail_att_list_view;
	}

	@Override
	protected void initView() {
		mListView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}
	

	@Override
	protected void initEvent() {
		// The cast requires the host to be QQuestionDetailActivity; any other host throws
		// ClassCastException here.
		activity = (QQuestionDetailActivity) getActivity();
		list = new ArrayList<Object>();
		adapter = new QDetailAttZanAdapter(getActivity(), list);
		controller = new QQuestionDetailController(this, getFragTag());
		// Gives the controller what it needs to fill the list and refresh the view on its own.
		controller.setUIDao(list, adapter, baseView);

		requestHandle = new BaseLoadRequestHandler(getActivity(), this);

        questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));

		// First load; the empty view is passed so the controller can show it when nothing comes
		// back.
		controller.requestListData(controller.getDao(), questionEmptyView);
		// The refresh widget is in the activity's layout, not this fragment's, so it is looked up
		// through the activity.
		PullToRefreshScrollView pullRefreshScrollView = (PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView);
		pullRefreshScrollView.setOnRefreshListener(getOnRefreshListener2());
		// Keeps the list from taking focus inside the scroll view.
		mListView.setFocusable(false);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void refrshAfterContrl() {
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// Returns null when the controller does not exist yet or the lookup throws; initEvent
		// calls this only after the controller is created.
		PullToRefreshBase.OnRefreshListener2 refreshListener2 = null;
		try {
			if (controller != null) {
				refreshListener2 = controller.getDisListView().getRefreshListener2();
			}
		} catch (Exception exception) {

		}
		return refreshListener2;
	}

}
