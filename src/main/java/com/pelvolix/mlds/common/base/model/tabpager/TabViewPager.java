/*
 * Builds a tab strip and a ViewPager in the constructor and wires each tab's click to select the
 * matching page. The pages themselves are created only on the first showView call. Pages are
 * BaseTabView objects created by reflection from getTabFlags, and an inline PagerAdapter serves
 * their views, which are inflated in advance. Page selection is handled by the subclass's
 * listener, which showView also calls directly for page 0 and on later refreshes. updateTabView
 * runs a page's initEvent on the first visit and updateView afterwards, tracked by the page's
 * isLoadData flag.
 */
package com.pelvolix.mlds.common.base.model.tabpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的标签+分页。布局getLayout()中需有标签容器R.id.tab_child_layout和ViewPager R.id.tab_pager；
 * 标签布局getTabChildLayout()的根为ViewGroup，其子控件依次为各页标签（或根本身为唯一标签）；
 * 各页为getTabFlags()中类名对应的BaseTabView。showView()时创建页面并选中第0页。
 */
public abstract class TabViewPager extends LinearLayout {
	protected Context mContext;
	protected List<View> tabChildViews = new ArrayList<View>();
	protected ViewPager viewPager;
	protected BaseTabView[] tabViews;
	private ViewPager.OnPageChangeListener pageListener;

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		// getLayout, getTabChildLayout and initEvent are all called from this constructor, before
		// subclass field initializers run, so overrides must not rely on subclass fields.
		inflater.inflate(getLayout(), this, true);
		viewPager = (ViewPager) findViewById(R.id.tab_pager);
		ViewGroup tabLayout = (ViewGroup) findViewById(R.id.tab_child_layout);
		// Inflated with attachToRoot false so the tab root itself is returned; it is then added to
		// the container explicitly.
		View tabs = inflater.inflate(getTabChildLayout(), tabLayout, false);
		tabLayout.addView(tabs);
		// A ViewGroup root contributes its direct children as tabs, in order; any other view
		// becomes the single tab.
		if (tabs instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) tabs).getChildCount(); i++) {
				tabChildViews.add(((ViewGroup) tabs).getChildAt(i));
			}
		} else {
			tabChildViews.add(tabs);
		}
		for (int i = 0; i < tabChildViews.size(); i++) {
			final int index = i;
			tabChildViews.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks before showView, or on tabs beyond the page count, do nothing.
					if (tabViews != null && index < tabViews.length) {
						viewPager.setCurrentItem(index);
					}
				}
			});
		}
		initEvent();
	}

	protected int getLayout() {
		return R.layout.kit_tab_view_pager;
	}

	protected abstract int getTabChildLayout();

	/** 各页BaseTabView的完整类名 */
	protected abstract String[] getTabFlags();

	protected abstract ViewPager.OnPageChangeListener getOnPageChangeListener();

	/** 布局加载后调用，子类在此查找自己的控件 */
	protected void initEvent() {
	}

	/** 第一次调用时创建各页并显示第0页，之后刷新当前页 */
	public void showView() {
		if (tabViews != null) {
			// Later calls only fire the listener again for the current page; the pages are not
			// rebuilt.
			pageListener.onPageSelected(viewPager.getCurrentItem());
			return;
		}
		String[] flags = getTabFlags();
		tabViews = new BaseTabView[flags.length];
		for (int i = 0; i < flags.length; i++) {
			try {
				// Each flag must name a BaseTabView subclass with a public no-arg constructor; any
				// failure is rethrown with that flag.
				tabViews[i] = (BaseTabView) Class.forName(flags[i]).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(flags[i], e);
			}
			// Every page view is inflated here, so instantiateItem only has to attach it.
			tabViews[i].create(mContext);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return tabViews.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view instance is reused: destroyItem removes it from the container and
				// instantiateItem adds it back, so page state in the view survives paging.
				View view = tabViews[position].getBaseView();
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The listener is fetched once. It is both added to the pager and kept so later showView
		// calls can invoke it directly.
		pageListener = getOnPageChangeListener();
		viewPager.addOnPageChangeListener(pageListener);
		// Called by hand because ViewPager does not report its initial page 0 as a selection.
		pageListener.onPageSelected(0);
	}

	/** 显示并加载（已加载时刷新）第index页 */
	public void updateTabView(int index) {
		// Calls made before showView, and indices past the end, are ignored; the index must not be
		// negative.
		if (tabViews == null || index >= tabViews.length) {
			return;
		}
		viewPager.setCurrentItem(index);
		BaseTabView view = tabViews[index];
		// The first visit runs initEvent and marks the page loaded; every later visit calls
		// updateView.
		if (view.isLoadData) {
			view.updateView();
		} else {
			view.initEvent();
			view.isLoadData = true;
		}
	}

	/** 按页面类名刷新 */
	public void updateTabView(String className) {
		String[] flags = getTabFlags();
		for (int i = 0; i < flags.length; i++) {
			// Every flag that matches is updated, so with duplicate class names each matching page
			// is refreshed and the pager ends on the last match.
			if (flags[i].equals(className)) {
				updateTabView(i);
			}
		}
	}

	public BaseTabView getTabView(int index) {
		// Returns null before showView; after that the index must be within the page count.
		return tabViews == null ? null : tabViews[index];
	}
}
