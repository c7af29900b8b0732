/*
 * Lists mobile live sessions in a single-page pager and reports live play-flag changes to the
 * server. The page is a MobileLiveListFragment that TabsFragmentAdapter creates on first use. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. In between, each
 * ZXYChangeLiveFlag event becomes a gensee/updateAppPlayFlag request sent through mRequestHandler,
 * whose response reaches the empty onSuccess.
 */
package com.pelvolix.mlds.business.live.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;
import com.valrebex.libgensee.util.ZXYChangeLiveFlag;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 手机直播列表
 */
public class MobileLiveActivity extends BaseActivity implements
		TabsPagerCallBack,LoadRequesHandlerCallBack {
	private String[] tabTitles;
	private TabsFragmentAdapter adapter;
	private View baseView;
	private RefreshCarchFragment[] fragments;
	private MobileLiveListFragment livePagerFragment;
	private LiveHistoryPagerFragment historyPagerFragment;

	private BaseLoadRequestHandler mRequestHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = InflaterUtils.inflater(this, R.layout.activity_live_main);
		setContentView(baseView);
		initView();
		// getItem fills slot 0 the first time page 0 is requested.
		fragments = new RefreshCarchFragment[2];
		BaseTabsPager pager = new BaseTabsPager(baseView, this);
		pager.getTabStrip().setVisibility(View.GONE);
		// Built before EventBus registration, so onEvent has a handler to send through as soon as
		// events can arrive.
		mRequestHandler = new BaseLoadRequestHandler(
				MobileLiveActivity.this, this);
		
		// 注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initView() {

		// A single tab whose title is also the default screen title.
		tabTitles = new String[1];
		tabTitles[0] = ResourceUtils.getString(R.string.live_ago_into_live);
		adapter = new TabsFragmentAdapter(getSupportFragmentManager(),
				tabTitles);

		if (StringUtils.isEmpty(titleShowName)) {
			((TitleView) findViewById(R.id.title_bar_layout))
					.setTitleAndBackEvent(ResourceUtils
							.getString(R.string.live_ago_into_live));
		} else {
			((TitleView) findViewById(R.id.title_bar_layout))
					.setTitleAndBackEvent(titleShowName);
		}
	}

	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {
		
		public TabsFragmentAdapter(FragmentManager fm, String[] titles) {
			super(fm, titles);
		}

		@Override
		public Fragment getItem(int position) {
			MobileLiveListFragment fragment = null;
			// Only position 0 is handled; any other position returns null.
			switch (position) {
			case 0:
				if (livePagerFragment == null){
					livePagerFragment = new MobileLiveListFragment();
					fragments[0] = livePagerFragment;
				}
				fragment = livePagerFragment;
				break;
			}
			return fragment;
		}
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	@Override
	public void onSuccess(Map<String, Object> headers, String respose) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销EventBus
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	/** 收到直播播放标志变化时上报服务器 */
	@Subscribe
	public void onEvent(Object event) {
		// The subscriber takes Object, so each event is checked for ZXYChangeLiveFlag and any
		// other event is ignored. The event's flag and live id become the request parameters.
		if (event instanceof ZXYChangeLiveFlag) {
			mRequestHandler.sendRequest(RequestTask
					.getUrl("gensee/updateAppPlayFlag"), RequestParams
					.getUpdateLiveFlag(
							((ZXYChangeLiveFlag) event).getFlag(),
							((ZXYChangeLiveFlag) event).getLiveId()));
		}
	}
}
