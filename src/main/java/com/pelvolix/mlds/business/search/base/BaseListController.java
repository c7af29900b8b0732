/*
 * Drives one result type's section of the search page. The constructor shows the title layout,
 * binds a SimpleListAdapter over the bean's row list and sizes the list. Subclasses supply the
 * view ids, the placeholder image, the type code and the detail request. Row taps send that
 * request through a BaseLoadRequestHandler, whose replies reach the subclass's onSuccess. "More"
 * goes through moreHandler instead, which appends the next page to the same list.
 */
package com.pelvolix.mlds.business.search.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolix.mlds.business.search.bean.NewSearchTypeBean;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果中一种类型的列表：子类给出标题布局、列表、"更多"的控件ID，默认图和类型码。
 * 点击一行请求子类给出的详情接口，结果交给子类的 onSuccess；"更多"加载该类型的下一页。
 */
public abstract class BaseListController implements LoadRequesHandlerCallBack, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/** 搜索接口 */
	public static final String SEARCH_URL = "search/list";
	/** 每种类型每页的条数 */
	public static final int PAGE_SIZE = 3;

	protected Context context;
	/**
	 * Its list is the adapter's data, and its keyword and totalCount drive paging.
	 */
	protected SearchListBean bean;
	private ListView lv;
	private View more;
	private SimpleListAdapter adapter;
	private BaseLoadRequestHandler requestHandler;

	/**
	 * context 必须是 BaseActivity
	 */
	public BaseListController(Context context, View baseView, SearchListBean bean) {
		this.context = context;
		this.bean = bean;
		// A null list is replaced before the adapter and the size checks use it.
		if (bean.getList() == null) {
			bean.setList(new ArrayList<NewSearchTypeBean>());
		}
		// context must be an Activity here, and moreHandler's error path casts it further to
		// BaseActivity.
		requestHandler = new BaseLoadRequestHandler((Activity) context, this);
		// The abstract id getters are called from this constructor, before subclass field
		// initialisers run, so they must not rely on subclass fields.
		baseView.findViewById(setTitleLayoutResId()).setVisibility(View.VISIBLE);
		more = baseView.findViewById(setMoreResId());
		more.setOnClickListener(this);
		lv = (ListView) baseView.findViewById(setLvResId());
		adapter = new SimpleListAdapter(context, bean.getList()) {
			@Override
			public int getLayout() {
				return R.layout.search_list_item;
			}

			@Override
			public void initEvent(Object item) {
				NewSearchTypeBean row = (NewSearchTypeBean) item;
				ImageLoadDefault(R.id.search_item_img, setAdapterDufultDrawable(), row.getCover());
				// The row name falls back to the title when the name is empty.
				TitleTest(StringUtils.isEmpty(row.getName()) ? row.getTitle() : row.getName());
				ContentTest(row.getDescription());
			}
		};
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		notifyList();
	}

	/** 搜索参数：搜索词和页码 */
	public static Map<String, Object> searchParams(String keyword, int pageNumber) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("keyword", keyword);
		// pageNumber is 1-based; the first search asks for page 1.
		map.put("pageNumber", pageNumber);
		map.put("pageSize", PAGE_SIZE);
		return map;
	}

	protected abstract int setTitleLayoutResId();

	protected abstract int setLvResId();

	protected abstract int setMoreResId();

	protected abstract int setAdapterDufultDrawable();

	/** 类型码，与服务器返回的该类型一致 */
	protected abstract String setSearchType();

	protected abstract String setRequetDetailUrl();

	protected abstract Map<String, Object> setRequetDetailParam(int position);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No callback tag is passed; the subclass builds the parameters from the tapped position.
		requestHandler.sendRequest(RequestTask.getUrl(setRequetDetailUrl()), setRequetDetailParam(position));
	}

	/** 更多 */
	@Override
	public void onClick(View v) {
		// The next page comes from the loaded count: 6 rows with PAGE_SIZE 3 give 6/3+1 = 3.
		// Integer division means 4 rows give 2.
		Map<String, Object> map = searchParams(bean.getKeyword(), bean.getList().size() / PAGE_SIZE + 1);
		// "type" limits the request to this section's type code.
		map.put("type", setSearchType());
		// RequestTask is used directly, so the reply reaches moreHandler and not onSuccess.
		RequestTask.task(RequestTask.getUrl(SEARCH_URL), map, moreHandler);
	}

	/**
	 * Created while the controller is constructed, so it uses that thread's Looper.
	 */
	private Handler moreHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == RequestTask.SUCCESS) {
				List<SearchListBean> result = JsonUtils.parseToObjectList((String) msg.obj, SearchListBean.class);
				// An empty reply or a null row list leaves the rows and the total unchanged.
				if (!result.isEmpty() && result.get(0).getList() != null) {
					bean.getList().addAll(result.get(0).getList());
					// The total is refreshed from the reply, so "more" hides once the loaded count
					// reaches it.
					bean.setTotalCount(result.get(0).getTotalCount());
					notifyList();
				}
			} else {
				// Replies other than SUCCESS are passed to the shared helper together with the
				// activity's loadDialog.
				HanderCallBackUtils.callBack(context, ((BaseActivity) context).loadDialog, msg);
			}
			return true;
		}
	});

	/** 刷新列表；列表在 ScrollView 中，高度按所有行撑开；还有未加载的行时显示"更多" */
	private void notifyList() {
		adapter.notifyDataSetChanged();
		// For example, 3 loaded of 7 shows "more", and 7 of 7 hides it.
		more.setVisibility(bean.getList().size() < bean.getTotalCount() ? View.VISIBLE : View.GONE);
		int height = 0;
		// Every row is inflated and measured with unspecified specs, plus one divider per row:
		// three 60px rows with a 1px divider give 183.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, lv);
			item.measure(0, 0);
			height += item.getMeasuredHeight() + lv.getDividerHeight();
		}
		// The list comes from baseView, so it already has layout params to change.
		lv.getLayoutParams().height = height;
		lv.requestLayout();
	}
}
