/*
 * Drives a paged pull-to-refresh list supplied by a ListCallBack. The callback provides the root
 * view, adapter, backing list, URL, request params and item class. This class requests pages,
 * parses replies into the list, and switches the prompt view between loading, empty, error and
 * no-network states. Pulling down resets to page 1 and requests it; pulling up requests the next
 * page unless the last page has been reached. Server replies and the internal codes 9 (local cache
 * loaded) and 16 (restart from page 1) all pass through one handler, which decides how cached rows
 * are treated. isStartRefresh tells whether the next reply replaces the list or is appended to it.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.qdg.mlds.business.main.R;

/**
 * 下拉刷新、上拉加载下一页的列表。列表控件为callBack.getBaseView()中的R.id.pull_refresh_list，
 * 分页参数、请求、解析、提示（加载中/无数据/出错/无网络）都在这里处理。
 * 创建后由调用者发起第一次请求：startRequest()、fristLoadRequest()或先读缓存的fristLoadRequest(boolean)。
 */
public class BasePullToRefreshListView implements PromptOnclickCallBack {
	protected ListCallBack callBack;
	protected Context context;
	protected PageMgrBean pageMgrBean;
	protected PullToRefreshBase refreshView;
	protected ListView mListView;
	protected BasePromptView promptView;
	/**
	 * The refresh mode given at construction; setStartParams restores it each time the list
	 * restarts from page 1.
	 */
	private Mode mode;
	/**
	 * True when the next successful reply is page 1 and must replace the list; false when it is
	 * appended.
	 */
	private boolean isStartRefresh;
	/**
	 * Set by setEndParams once the page counter passes totalPage; after that, pulling up only
	 * shows a toast.
	 */
	private boolean isLastPage;
	/**
	 * When false, the raw reply goes to callBack.startParseJson or endParseJson instead of being
	 * parsed here.
	 */
	private boolean defaultParse = true;
	/** 缓存加载后是否紧接着从服务器刷新 */
	private boolean refreshCarchData;
	/** 当前显示的是缓存数据，还没收到服务器结果 */
	private boolean hasCarchData;
	/**
	 * Optional; when set and isNeedSave returns true, the whole list is saved after each default
	 * parse.
	 */
	private LocalDateInterface localDateInterface;
	/**
	 * When set, its visibility shows emptiness in place of the prompt view's empty state.
	 */
	private View emptyLayoutView;
	private BasePullToRefreshScrollView.RefrshAfterControll afterControll;
	private BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface;

	public BasePullToRefreshListView(Context context, ListCallBack callBack, Mode mode) {
		this(context, callBack, mode, true, null, null, null, null);
	}

	/** @param isDefaultPage false时原始数据交给callBack.startParseJson/endParseJson */
	public BasePullToRefreshListView(Context context, ListCallBack callBack, Mode mode, boolean isDefaultPage) {
		this(context, callBack, mode, isDefaultPage, null, null, null, null);
	}

	public BasePullToRefreshListView(Context context, ListCallBack callBack, Mode mode, LocalDateInterface localDateInterface) {
		this(context, callBack, mode, true, localDateInterface, null, null, null);
	}

	protected BasePullToRefreshListView(Context context, ListCallBack callBack, Mode mode, boolean defaultParse,
			LocalDateInterface localDateInterface, View emptyLayoutView,
			BasePullToRefreshScrollView.RefrshAfterControll afterControll,
			BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface) {
		this.context = context;
		this.callBack = callBack;
		this.mode = mode;
		this.defaultParse = defaultParse;
		this.localDateInterface = localDateInterface;
		this.emptyLayoutView = emptyLayoutView;
		this.afterControll = afterControll;
		this.otherRefreshInface = otherRefreshInface;
		// init must run before the following lines because it assigns refreshView and mListView; a
		// subclass override runs before that subclass's fields are initialized.
		init();
		refreshView.setMode(mode);
		isStartRefresh = true;
		pageMgrBean = new PageMgrBean();
		// Starts at page 1 with a total of 100 pages until a page-1 reply replaces pageMgrBean
		// with the parsed one.
		pageMgrBean.setPageNumber(1);
		pageMgrBean.setTotalPage(100);
		mListView.setAdapter(callBack.getAdapter());
		promptView = new BasePromptView(context, this);
		// The prompt view is the list's empty view, so its states are visible whenever the adapter
		// has no rows.
		setEmptyView(promptView.getPromptView());
		refreshView.setOnRefreshListener(refreshListener2);
		// 本版本的setRefreshing()不回调刷新监听，手动刷新时在这里补上
		refreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener() {
			@Override
			public void onPullEvent(PullToRefreshBase view, PullToRefreshBase.State state, Mode direction) {
				if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
					// A manual refresh from the end loads the next page; any other direction
					// restarts from page 1.
					if (direction == Mode.PULL_FROM_END) {
						refreshListener2.onPullUpToRefresh(view);
					} else {
						refreshListener2.onPullDownToRefresh(view);
					}
				}
			}
		});
	}

	/** 查找刷新控件和列表 */
	protected void init() {
		// The callback's base view must contain a PullToRefreshListView with this id, otherwise
		// the cast or the next line fails.
		PullToRefreshListView view = (PullToRefreshListView) callBack.getBaseView().findViewById(R.id.pull_refresh_list);
		refreshView = view;
		mListView = view.getRefreshableView();
	}

	protected void setEmptyView(View view) {
		((PullToRefreshListView) refreshView).setEmptyView(view);
	}

	/** 网络不通时显示无网络提示 */
	public boolean isNetworkOk() {
		if (!PhoneUtils.isNetworkOk(context)) {
			promptView.displayNetworkError();
			return false;
		}
		return true;
	}

	/** 首次请求，无网络时读取本地缓存 */
	public void fristLoadRequest() {
		// Offline, the cache is loaded and message 9 decides what to show; if the cache is empty,
		// message 9 checks the network again and shows the no-network prompt.
		if (isNetworkOk()) {
			startRequest();
		} else {
			callBack.loadLocalCache();
			// Message 9 reads callBack.getList(), so the cached rows must already be in the list
			// when the handler processes it.
			handler.sendEmptyMessage(9);
		}
	}

	/**
	 * 先显示本地缓存。refreshCarchData为true时缓存显示后立即从服务器刷新，否则等refreshCarchData()被调用
	 */
	public void fristLoadRequest(boolean refreshCarchData) {
		// The loading prompt is shown first so the screen isn't blank while the cache loads.
		this.refreshCarchData = refreshCarchData;
		promptView.displayLoad();
		callBack.loadLocalCache();
		handler.sendEmptyMessage(9);
	}

	public void otherLoadRequest() {
		if (isNetworkOk()) {
			startRequest();
		}
	}

	public void startRequest() {
		// Requests the page number currently held in pageMgrBean; RequestTask's replies arrive as
		// messages on handler.
		RequestTask.task(callBack.requestTaskUrl(),
				callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())), handler);
		// The extra refresh hook runs after every request, including next-page loads.
		if (otherRefreshInface != null) {
			otherRefreshInface.otherRefresh();
		}
	}

	/** 显示缓存后从第一页刷新；无网络时把缓存当作第一页 */
	public void refreshCarchData() {
		if (PhoneUtils.isNetworkOk(context)) {
			// Message 16 resets to page 1 and triggers a manual refresh, which the pull-event
			// listener turns into a page-1 request.
			handler.sendEmptyMessage(16);
		} else {
			// Offline, the cached rows are treated as page 1: the counter moves to 2, so a later
			// pull-up appends instead of replacing the cache.
			pageMgrBean.setPageNumber(2);
			pageMgrBean.setTotalPage(100);
			isStartRefresh = false;
			isLastPage = false;
		}
	}

	protected Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case RequestTask.START:// 加载中
					// While cached rows are shown, the loading prompt is skipped and the flag is
					// cleared, so the cache stays visible during the request.
					if (hasCarchData) {
						hasCarchData = false;
					} else {
						promptView.displayLoad();
					}
					break;
				case RequestTask.FAILURE:
				case RequestTask.SERVICE_ERROR:
				case RequestTask.TIMEOUT:// 请求出错：有缓存时保留缓存
					if (hasCarchData) {
						hasCarchData = false;
					} else {
						promptView.displayServiceError();
					}
					// The refresh indicator is stopped in every error case.
					refreshView.onRefreshComplete();
					break;
				case RequestTask.SUCCESS:// 请求成功
					hasCarchData = false;
					doSuccess((String) msg.obj);
					break;
				case 9:// 本地缓存加载完成
					// The cache counts as present only when the list is non-empty.
					hasCarchData = !ListUtils.isEmpty(callBack.getList());
					if (hasCarchData) {
						callBack.getAdapter().notifyDataSetChanged();
						// Hides the prompt so the cached rows can be seen.
						promptView.displayLayout(View.GONE);
						if (refreshCarchData) {
							refreshCarchData();
						}
					} else if (isNetworkOk()) {
						startRequest();
					}
					break;
				case 16:// 从第一页开始刷新
					// Paging is reset before setRefreshing, whose pull event then requests page 1
					// through refreshListener2.
					setStartParams();
					refreshView.setRefreshing(false);
					mListView.setSelection(0);
					break;
				default:// 只结束刷新状态
					// Any code not matched above only stops the refresh indicator.
					refreshView.onRefreshComplete();
					break;
			}
			return true;
		}
	});

	private void doSuccess(String json) {
		// There are four paths. Page 1 with default parsing clears the list, takes the parsed
		// PageMgrBean, then appends. Page 1 with custom parsing goes to startParseJson. Later
		// pages append with default parsing or go to endParseJson.
		if (isStartRefresh && defaultParse) {
			callBack.getList().clear();
			PageMgrBean bean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
			if (bean != null) {
				// The parsed bean supplies the server's page number and total page count; when
				// parsing yields null, the previous counters are kept.
				pageMgrBean = bean;
			}
			parseJsonFormEnd(json);
		} else if (isStartRefresh) {
			callBack.startParseJson(json);
		} else if (defaultParse) {
			parseJsonFormEnd(json);
		} else {
			callBack.endParseJson(json);
		}
	}

	private void parseJsonFormEnd(String json) {
		parse(json);
		// 页码指向下一次要请求的页
		pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
	}

	@SuppressWarnings("unchecked")
	private void parse(String json) {
		// Items are read from the reply's "list" field as callBack.parseClass() objects and
		// appended; the list was cleared beforehand only for page 1.
		callBack.getList().addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), callBack.parseClass()));
		callBack.getAdapter().notifyDataSetChanged();
		// Emptiness is judged on the whole list, so an empty later page does not trigger the empty
		// state when earlier rows exist.
		boolean empty = ListUtils.isEmpty(callBack.getList());
		if (emptyLayoutView != null) {
			emptyLayoutView.setVisibility(empty ? View.VISIBLE : View.GONE);
		} else if (empty) {
			promptView.displayEmpty();
		}
		refreshView.onRefreshComplete();
		// Saves the whole accumulated list, not just this page.
		if (localDateInterface != null && localDateInterface.isNeedSave()) {
			localDateInterface.save(callBack.getList());
		}
		if (afterControll != null) {
			afterControll.refrshAfterContrl();
		}
	}

	/** 重置为从第一页加载 */
	public void setStartParams() {
		pageMgrBean.setPageNumber(1);
		refreshView.setMode(mode);
		isStartRefresh = true;
		// Clears the last-page flag so pull-up works again after a fresh load.
		isLastPage = false;
	}

	/** 设置为加载下一页，超过总页数时标记为最后一页 */
	public void setEndParams() {
		isStartRefresh = false;
		// Example: with totalPage 5, once page 5 has loaded pageNumber is 6, and 6 - 1 >= 5 marks
		// the last page. After page 2 pageNumber is 3, 2 >= 5 is false, and page 3 is requested.
		if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
			isLastPage = true;
		}
	}

	private PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			if (isNetworkOk()) {
				// Offline, the empty message only stops the indicator, because isNetworkOk has
				// already shown the no-network prompt.
				setStartParams();
				startRequest();
			} else {
				handler.obtainMessage().sendToTarget();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if (!isNetworkOk()) {
				handler.obtainMessage().sendToTarget();
				return;
			}
			// Switches to append mode before the last-page check, so even a refused pull-up leaves
			// isStartRefresh false.
			setEndParams();
			if (isLastPage) {
				ToastUtils.show(context, R.string.pull_to_refresh_listview_prompt);
				handler.obtainMessage().sendToTarget();
			} else {
				startRequest();
			}
		}
	};

	public PullToRefreshBase.OnRefreshListener2 getRefreshListener2() {
		return refreshListener2;
	}

	/** 提示控件点击：从第一页重新请求 */
	@Override
	public void refresh(int connectionType) {
		// A tap on the prompt restarts from page 1; otherLoadRequest sends nothing offline and
		// shows the no-network prompt again.
		setStartParams();
		otherLoadRequest();
	}

	public void refreshComplete() {
		refreshView.onRefreshComplete();
	}

	public ListView getListView() {
		return mListView;
	}

	public BasePromptView getPromptView() {
		return promptView;
	}

	public PageMgrBean getPageMgrBean() {
		return pageMgrBean;
	}

	public void setLastPage(boolean isLastPage) {
		// With custom parsing this class updates neither pageNumber nor totalPage, so the callback
		// must manage paging and can end it here.
		this.isLastPage = isLastPage;
	}

	public boolean isHasCarchData() {
		return hasCarchData;
	}
}
