/*
 * Hosts the user's live lists in a two-page pager: page 0 is the current live list and page 1 the
 * history list, titled from my_live_pager_tabs. The tab strip is hidden. TabsFragmentAdapter
 * creates each page's fragment once and stores it in fragments. CarchPagerListener holds that same
 * array, so it also sees fragments created after it was built.
 */
package com.pelvolix.mlds.business.live.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelvolix.mlds.business.live.base.BaseLiveFragment;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

/**
 * 我的直播首页
 */
public class LiveTabActivity extends BaseActivity implements TabsPagerCallBack {
	private String[] tabTitles;
	private TabsFragmentAdapter adapter;
	private View baseView;
	/**
	 * Indexed by page position; a slot stays null until getItem first builds that page.
	 */
	private RefreshCarchFragment[] fragments;
	private LivePagerFragment livePagerFragment;
	private LiveHistoryPagerFragment historyPagerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = InflaterUtils.inflater(this, R.layout.activity_live_main);
		setContentView(baseView);
		initView();
		// Must exist before getItem runs, because getItem writes into it; so it is created ahead
		// of the pager that uses the adapter.
		fragments = new RefreshCarchFragment[2];
		BaseTabsPager pager = new BaseTabsPager(baseView, this);
		pager.getTabStrip().setVisibility(View.GONE);
		pager.setOnPageChangeListener(new CarchPagerListener(fragments));
		
	}

	private void initView() {

		tabTitles = ResourceUtils.getStringArray(R.array.my_live_pager_tabs);
		adapter = new TabsFragmentAdapter(getSupportFragmentManager(),
				tabTitles);

		// A non-empty titleShowName replaces the default main_menu_live title.
		if (StringUtils.isEmpty(titleShowName)) {
			((TitleView) findViewById(R.id.title_bar_layout))
					.setTitleAndBackEvent(ResourceUtils
							.getString(R.string.main_menu_live));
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
			BaseLiveFragment fragment = null;
			// Positions 0 and 1 reuse the cached fragments; any other position returns null.
			switch (position) {
			case 0:
				if (livePagerFragment == null){
					livePagerFragment = new LivePagerFragment();
					fragments[0] = livePagerFragment;
				}
				fragment = livePagerFragment;
				break;
			case 1:
				if (historyPagerFragment == null){
					historyPagerFragment = new LiveHistoryPagerFragment();
					fragments[1] = historyPagerFragment;
				}
				fragment = historyPagerFragment;
				break;
			}
			return fragment;
		}
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}
}
