/*
 * Builds the home section of the main screen and wires its clicks. The constructor inflates the
 * layout and requests the banner list. Only if a user is stored does it also set up two paged
 * grids, each driven by a Grid callback that supplies URL, page size, parse class and adapter to a
 * pull-to-refresh view. The banner handler rebuilds the carousel, and a banner click opens a
 * screen chosen by its type. One item listener serves both grids by checking the class of the
 * tapped item.
 */
package com.pelvolix.mlds.business.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.gridview.BasePullToRefreshGridView;
import com.pelvolix.mlds.common.base.view.gridview.PullToRefreshGridViewWithFooter;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页上的首页部分：轮播（按类型打开）、讲座网格、专题网格（带“加载更多”底部）
 */
public class HomeView implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Activity activity;
	private View view;
	private LinearLayout banners;

	/**
	 * Only successful responses are handled; any other result leaves the current banners as they
	 * are.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == RequestTask.SUCCESS) {
				showBanners((String) msg.obj);
			}
			return true;
		}
	});

	public HomeView(Activity activity) {
		this.activity = activity;
		view = InflaterUtils.inflater(activity, R.layout.main_view_home);
		banners = (LinearLayout) view.findViewById(R.id.home_banners);
		// Sent before the login check, so banners load even when no user is stored.
		RequestTask.task(RequestTask.getUrl("home/bannerList"), BaseRequestParams.sidParams(), handler);
		// 网格的请求参数需要已登录的用户
		if (DataSupport.findLast(UserBean.class) == null) {
			// Without a stored user the grids are never built, so no lecture or topic requests are
			// made.
			return;
		}
		Grid lectures = new Grid("home/lectureList", HomeLectureInfoBean.class, R.id.home_lectures);
		// The adapter and Grid.getList share the same list object, so pages loaded into that list
		// appear in this adapter.
		lectures.adapter = new SimpleListAdapter(activity, lectures.list) {
			@Override
			public int getLayout() {
				return R.layout.doc_list_item;
			}

			@Override
			public void initEvent(Object item) {
				HomeLectureInfoBean bean = (HomeLectureInfoBean) item;
				TitleTest(bean.getTitle());
				ContentTest(bean.getLecturer() + " " + bean.getTime());
				ImageView(R.id.doc_item_icon).setImageResource(R.drawable.applogo);
			}
		};
		// Both grids report taps to this object; onItemClick tells them apart by item class.
		new BasePullToRefreshGridView(activity, lectures).getGridView().setOnItemClickListener(this);
		Grid topics = new Grid("topic/list", TopicBean.class, R.id.home_topics);
		topics.adapter = new TopicAdapter(activity, topics.list);
		new PullToRefreshGridViewWithFooter(activity, topics).getGridView().setOnItemClickListener(this);
	}

	public View getView() {
		return view;
	}

	private void showBanners(String json) {
		// Cleared first so that a repeated response replaces the banners instead of adding to
		// them.
		banners.removeAllViews();
		// Sizes are given in dp and converted to pixels: at density 2.0 each banner is 480 by 200
		// pixels with a 16 pixel right margin.
		float density = activity.getResources().getDisplayMetrics().density;
		for (BannerBean bean : JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), BannerBean.class)) {
			TextView banner = new TextView(activity);
			banner.setText(bean.getTitle());
			banner.setGravity(Gravity.CENTER);
			banner.setBackgroundResource(R.drawable.home_banner_bg);
			// The bean is stored as the view's tag so onClick can read its type, info and title.
			banner.setTag(bean);
			banner.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (240 * density), (int) (100 * density));
			params.rightMargin = (int) (8 * density);
			banners.addView(banner, params);
		}
	}

	/** 轮播按类型打开：1 HTML文字，2 HTML页面，3 网页地址 */
	@Override
	public void onClick(View v) {
		BannerBean bean = (BannerBean) v.getTag();
		// Types "1" and "2" each pick their own screen; every other value, null included, opens
		// BannerDetailActivity.
		Class<?> c = "1".equals(bean.getType()) ? BannerContentActivity.class
				: "2".equals(bean.getType()) ? BannerHtmlContentActivity.class : BannerDetailActivity.class;
		Intent intent = new Intent(activity, c);
		intent.putExtra("info", bean.getInfo());
		intent.putExtra("title", bean.getTitle());
		ActivityUtils.startActivity(activity, intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the adapter view, so the same handler works for both grids; items
		// of any other class are ignored.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof HomeLectureInfoBean) {
			ActivityUtils.startLectureInfoActivity(activity, (HomeLectureInfoBean) item, 0);
		} else if (item instanceof TopicBean) {
			TopicDetailsActivity.start(activity, (TopicBean) item);
		}
	}

	/** 一个分页网格：布局中id为baseId的视图包含pull_refresh_grid */
	private class Grid implements ListCallBack {
		/**
		 * Shared by reference with this grid's adapter and returned from getList.
		 */
		final List<Object> list = new ArrayList<Object>();
		final String url;
		final Class<?> parseClass;
		final View baseView;
		ListAdapter adapter;

		Grid(String url, Class<?> parseClass, int baseId) {
			this.url = url;
			this.parseClass = parseClass;
			// Looked up in the home layout, which the constructor inflates before it builds any
			// Grid.
			this.baseView = view.findViewById(baseId);
		}

		@Override
		public String requestTaskUrl() {
			return RequestTask.getUrl(url);
		}

		@Override
		public Map<String, Object> requestTaskParams(Map<String, Object> params) {
			// 每页两行
			params.put("pageSize", 4);
			return params;
		}

		@Override
		public Class<?> parseClass() {
			return parseClass;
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
			// No local cache is offered for these grids.
			return null;
		}

		@Override
		public View getBaseView() {
			return baseView;
		}
	}
}
