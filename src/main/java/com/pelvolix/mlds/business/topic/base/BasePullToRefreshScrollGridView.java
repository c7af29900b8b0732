/*
 * Drives a GridView inside a pull-to-refresh ScrollView through paged network loading: pulling
 * down reloads from page 1, and pulling up requests the next page. Replies come back to the
 * handler as messages. The ListCallBack supplies the views, adapter, backing list, request URL and
 * parameters, item class and cache loading, while pageMgrBean holds the page counter and total
 * that startRequest and setEndParams read. isStartRefresh decides whether a successful reply
 * replaces the list or is appended to it, and defaultParse decides whether this class parses the
 * JSON or hands it to the callback. A local cache can be shown first, with hasCarchData softening
 * the loading and error prompts of the next request.
 */
package com.pelvolix.mlds.business.topic.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.qdg.mlds.business.main.R;

/**
 * 专门包含ScrollView中GridView的封装类
 * 支持下拉刷新，上拉加载下一页。
 * @descr 包含页数参数处理，线程处理等。
 */
public class BasePullToRefreshScrollGridView implements
        PromptOnclickCallBack {

    protected ListCallBack callBack ;
    protected Context context ;


    //请求参数页

    protected PageMgrBean pageMgrBean ;
    //是否是最后一页
    private boolean isLastPage ;
    private GridView mListView;
    private PullToRefreshScrollView mPullRefreshScrollView;
    //是否第一页
    private boolean isStartRefresh;
    // 加载本地缓存后是否再从服务器刷新
    private boolean refreshCarchData ;
    /**
     * Zero means no custom background; any other value is applied to the prompt layout in
     * initProperty.
     */
    private int customLayoutColor = 0;
    /**
     * When this is non-empty and no emptyLayoutView was given, an empty result shows this text
     * through displayCustomEmpty instead of the default empty prompt.
     */
    private String customLayoutTag = "";
    /**
     * true lets parse handle replies here; false passes every successful reply to the callback's
     * startParseJson or endParseJson.
     */
    private boolean defaultParse;
    /**
     * Kept so that setStartParams can restore the pull mode given at construction.
     */
    private Mode mode;

    /**
     * The constructors differ only in which optional hooks they store before create. All of them
     * except the one taking whetherDefaultParse set defaultParse to true, and Mode.BOTH is used
     * when no mode is passed.
     */
    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack) {

        this.defaultParse = true;
        create(context, callBack,Mode.BOTH);

    }

    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack,Mode mode) {

        this.defaultParse = true;
        create(context, callBack,mode);

    }

    /**
     * 自定义提示布局背景色和空数据提示
     */
    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack, Mode mode,
                                           int customLayoutColor, String customLayoutTag) {
        this.defaultParse = true;
        // These must be set before create, because initProperty reads customLayoutColor while it
        // builds the prompt view.
        this.customLayoutColor = customLayoutColor;
        this.customLayoutTag = customLayoutTag;
        create(context, callBack,mode);
    }

    /**
     * @param context
     * @param callBack
     * 显示自己指定的布局
     * @param emptyLayoutView
     */
    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack, Mode mode , View emptyLayoutView) {

        this.defaultParse = true;
        this.emptyLayoutView  = emptyLayoutView ;
        create(context, callBack,mode);
    }

    /**
     * @param context
     * @param callBack
     * 显示自己指定的布局
     * @param emptyLayoutView
     */
    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack , Mode mode ,
                                           View emptyLayoutView, BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface) {
        this.defaultParse = true;
        this.emptyLayoutView  = emptyLayoutView ;
        this.otherRefreshInface = otherRefreshInface;
        create(context, callBack,mode);
    }



    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack , Mode mode , BasePullToRefreshScrollView.RefrshAfterControll refrshAfterControll) {
        this.afterControll = refrshAfterControll;
        this.defaultParse = true;
        create(context, callBack,mode);
    }


    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack , Mode mode , BasePullToRefreshScrollView.RefrshAfterControll refrshAfterControll, BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface) {
        this.afterControll = refrshAfterControll;
        this.otherRefreshInface  = otherRefreshInface;
        this.defaultParse = true;
        create(context, callBack,mode);
    }

    public BasePullToRefreshScrollGridView(Context context,
                                           ListCallBack callBack , Mode mode , LocalDateInterface localDateInterface) {

        this.localDateInterface = localDateInterface ;
        this.defaultParse = true;
        create(context, callBack,mode);
    }

	public BasePullToRefreshScrollGridView(Context context,
			ListCallBack callBack, Mode mode, boolean whetherDefaultParse) {
		this.defaultParse = whetherDefaultParse;
		create(context, callBack, mode);

	}

    /**
     * callBack and context are stored first because init looks up views through both. init must
     * run before initProperty, which configures the views that init found. handler and
     * refreshListener2 are field initializers, so they already exist when this runs.
     */
    private void create(Context context, ListCallBack callBack,Mode mode) {

        this.callBack = callBack;
        this.context = context;
        init();

        initProperty(mode);

    }


    /**
     * 设置自定义适配器
     *
     * @param adapter
     */
    public void setAdapter(com.pelvolix.mlds.common.base.adapter.ListAdapter adapter) {
        // A null adapter, or a grid that was not found, leaves the current adapter in place
        // without any error.
        if (mListView != null && adapter != null) {
            mListView.setAdapter(adapter);
        }

    }

    private void init() {
        // context must be an Activity whose content holds pullRefreshScrollView, or the cast
        // fails. The grid itself is found in the callback's base view instead.
        mPullRefreshScrollView = (PullToRefreshScrollView) ((Activity) context)
                .findViewById(R.id.pullRefreshScrollView);
        mListView = (GridView) callBack.getBaseView().findViewById(R.id.pull_refresh_grid);
    }

    /**
     *
     * //初始化属性
     */
    private void initProperty(Mode mode) {
        isLastPage =  false ;
        this.mode = mode;
        this.mPullRefreshScrollView.setMode(mode);
        isStartRefresh = true;
        setPageDefaultParams();
        mListView.setAdapter(callBack.getAdapter());
        promptView = new BasePromptView(context, this);

        if(customLayoutColor!=0){
            promptView.getLayoutPrompt().setBackgroundColor(customLayoutColor);
        }

        // The prompt view is the grid's empty view, so it is shown whenever the adapter has no
        // items.
        mListView.setEmptyView(promptView.getPromptView());
        refreshListener2();

    }

    private void setPageDefaultParams() {
        pageMgrBean = new PageMgrBean();
        pageMgrBean.setPageNumber(1);
        // Until the first page-1 reply replaces pageMgrBean, 100 is the page total that
        // setEndParams compares against.
        pageMgrBean.setTotalPage(100);
    }

    /**
     * Typed as BasePullToRefreshScrollView's nested interface; parse calls it at the end of every
     * default parse.
     */
    private BasePullToRefreshScrollView.RefrshAfterControll afterControll ;

    public interface RefrshAfterControll {
        public void refrshAfterContrl();
    }

    public interface OtherRefreshInface {
        public void otherRefresh();
    }

    /**
     * Called right after each request is queued in startRequest.
     */
    public BasePullToRefreshScrollView.OtherRefreshInface otherRefreshInface ;

    /**
     * 加载本地和刷新回调
     */
    private LocalDateInterface localDateInterface ;
    private View emptyLayoutView;
    private void refreshListener2() {
        mPullRefreshScrollView.setOnRefreshListener(refreshListener2);
    }

    public OnRefreshListener2 getRefreshListener2() {
        return refreshListener2;
    }

    /**
     * true代表网络打开 / false代表网络没打开
     */
    public boolean isNetworkOk() {
        // Besides returning the result, an offline check shows the network-error prompt, so every
        // caller gets that visible side effect.
        boolean isOk;
        if (!PhoneUtils.isNetworkOk(context)) {
            promptView.displayNetworkError();
            isOk = false;
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * 首次加载请求，无网络时加载本地缓存
     */
    public void fristLoadRequest() {
        // When offline, the cache loads on the calling thread and no message 9 follows, so
        // refreshing the adapter is left to the callback.
        if (isNetworkOk()) {
            startRequest();
        } else {
            callBack.loadLocalCache() ;
        }
    }

    /**
     * 首次加载请求（显示进度条）
     */
    public void fristLoadRequest(boolean refreshCarchData) {
        // Stored for the message 9 branch, which uses it to decide whether to refresh from the
        // server after showing the cached items.
        this.refreshCarchData = refreshCarchData ;
        promptView.displayLoad();
        // The cache load runs off the calling thread. Message 9 brings control back to the
        // handler, which then updates the grid and prompts.
        new Thread(new Runnable() {

            @Override
            public void run() {
                callBack.loadLocalCache();
                handler.sendEmptyMessage(9);

            }
        }).start();
    }

    public void otherLoadRequest() {
        if (isNetworkOk()) {
            startRequest();
        }
    }

    /**
     * Set by message 9 when the cache filled the list, and cleared by the next START, error or
     * SUCCESS message. While it is set, START skips the loading prompt and errors only end the
     * pull, so the cached items stay visible instead of an error prompt.
     */
    private boolean hasCarchData = false ;

    public void startRequest() {
        // The page number is read from pageMgrBean, so setStartParams or setEndParams must have
        // set it beforehand. Replies reach handler as RequestTask codes.
        RequestTask.task(callBack.requestTaskUrl(),
                callBack.requestTaskParams(BaseRequestParams.pageParams(pageMgrBean.getPageNumber())), handler);
        if(otherRefreshInface!=null){
            otherRefreshInface.otherRefresh();
        }
    }

    public void refreshCarchData(){
        // When online, message 16 restarts from page 1. When offline, the cached items count as
        // page 1: pageNumber 2 makes the next pull-up ask for the second page, and isStartRefresh
        // false makes that reply append.
        if(PhoneUtils.isNetworkOk(context)){
            handler.sendEmptyMessage(16);
        }else {
            pageMgrBean.setPageNumber(2);
            pageMgrBean.setTotalPage(100);
            isStartRefresh = false ;
            isLastPage = false ;
        }
    }


    /**
     * @Deses 消息
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        // Built without a Looper argument, the handler runs on the thread that constructed this
        // object, which is where all grid and prompt updates here happen.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RequestTask.START:
                    // 加载中
                    if(hasCarchData){
                        hasCarchData = false;
                    }else {
                        promptView.displayLoad();
                    }
                    break;
                case RequestTask.FAILURE:
                case RequestTask.SERVICE_ERROR:
                case RequestTask.TIMEOUT:
                    // 请求出错
                    if(hasCarchData){
                        hasCarchData = false;
                        mPullRefreshScrollView.onRefreshComplete();
                    }else {
                        doServiceError();
                    }
                    break;
                case RequestTask.SUCCESS:
                    // 请求成功
                    if(hasCarchData){
                        hasCarchData = false;
                    }
                    doSuccess(msg);
                    break;
                case 9:
                    // 本地缓存加载完成
                    hasCarchData = !ListUtils.isEmpty(callBack.getList()) ? true : false ;
                    if (hasCarchData) {
                        callBack.getAdapter().notifyDataSetChanged();
                        promptView.displayLayout(View.GONE);
                        if(refreshCarchData){
                            refreshCarchData();
                        }
                    }else {
                        // With no cached items, the first request goes out when online; otherwise
                        // only the network-error prompt is shown.
                        if(PhoneUtils.isNetworkOk(context)){
                            startRequest();
                        }else {
                            promptView.displayNetworkError();
                        }
                    }

                    break;
                case 16:
                    // 从第一页开始刷新
                    setStartParams();
                    // Puts the scroll view into its refreshing state and scrolls the grid back to
                    // its first item after the counters are reset.
                    mPullRefreshScrollView.setRefreshing(false);
                    mListView.setSelection(0);
                    break;
                // Codes not named above only end the pull indicator.
                default:
                    mPullRefreshScrollView.onRefreshComplete();
                    break;


            }
            return true;
        }
    });

    private void doServiceError() {
        promptView.displayServiceError();
        mPullRefreshScrollView.onRefreshComplete();
    }

    private void doSuccess(Message msg) {
        LogUtils.getLogger().i((String) msg.obj);
        // Start plus default parsing replaces the list and takes the paging from the reply. Start
        // plus custom parsing goes to startParseJson. A later page with default parsing is
        // appended. A later page with custom parsing goes to endParseJson. Only the default paths
        // advance pageNumber here.
        if (isStartRefresh && defaultParse) {

            parseJsonFormStart((String) msg.obj);
        } else if(isStartRefresh && !defaultParse){
            callBack.startParseJson((String) msg.obj);
        } else if (!isStartRefresh && defaultParse) {
            parseJsonFormEnd((String) msg.obj);
        } else if(!isStartRefresh && !defaultParse){
        	callBack.endParseJson((String) msg.obj);
        }
    }

    /**
     *
     * 首次加载数据
     *
     * @param json
     */
    private void parseJsonFormStart(String json) {
        // Clearing first makes a page-1 reply replace what was shown. pageMgrBean is then replaced
        // as a whole by the paging fields parsed from the same reply, so the totals come from the
        // server.
        callBack.getList().clear();
        pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
        parseJsonFormEnd(json);


    }

    public int getTotalRow(){
        return pageMgrBean.getTotalRow() ;
    }

    /**
     * 加载其它网络数据
     *
     * @param json
     * @param
     */
    private void parseJsonFormEnd(String json) {
        parse(json);

        // For example, a reply parsed as pageNumber 1 with totalPage 3 leaves pageNumber 2, ready
        // for the next pull-up.
        pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
    }

    private void parse(String json) {
        // Items are read from the reply's "list" key as callBack.parseClass() objects and appended
        // to the callback's list, which the adapter shows.
        callBack.getList().addAll(
                JsonUtils.parseToObjectList(
                        JsonUtils.getKeyResult(json, "list"),
                        callBack.parseClass()));
        callBack.getAdapter().notifyDataSetChanged();
        // On an empty list, a supplied emptyLayoutView takes precedence, then the custom tag text,
        // then the default empty prompt.
        if (ListUtils.isEmpty(callBack.getList())) {
            if(emptyLayoutView!=null ){
                emptyLayoutView.setVisibility(View.VISIBLE);
            }else if(!StringUtils.isEmpty(customLayoutTag)){
                promptView.displayCustomEmpty(customLayoutTag);
            }else {
                promptView.displayEmpty();
            }
        } else {
            if(emptyLayoutView!=null){
                emptyLayoutView.setVisibility(View.GONE);
            }
        }
        mPullRefreshScrollView.onRefreshComplete();
        // When the cache hook asks for it, the whole accumulated list is saved, not just this
        // page.
        if(localDateInterface!=null && localDateInterface.isNeedSave()){
            localDateInterface.save(callBack.getList());
        }
        if(afterControll!=null){
            afterControll.refrshAfterContrl();
        }

    }

    /**
     * 重置为从第一页加载
     */
    public void setStartParams() {
        pageMgrBean.setPageNumber(1);
        // The mode returns to the one the object was created with.
        mPullRefreshScrollView.setMode(mode);
        isStartRefresh = true;
        isLastPage = false;
    }

    public void setEndParams() {
        // Setting this before the request is sent makes the reply append rather than replace.
        isStartRefresh = false;
        // pageNumber is already one past the last page loaded, so pageNumber - 1 is the count of
        // pages loaded. After pages 1 to 3, pageNumber is 4; with totalPage 3, 3 >= 3 marks the
        // last page, and onPullUpToRefresh then sends no request.
        if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
            isLastPage = true;
        }
    }

    /**
     * @Deses 刷新listener
     */
    private OnRefreshListener2<ScrollView> refreshListener2 = new OnRefreshListener2<ScrollView>() {
        // 刷新调用方法
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            LogUtils.getLogger().i(pageMgrBean.toString());
            // 下拉 重新从第一页获取数据
            if (!PhoneUtils.isNetworkOk(context)) {
                promptView.displayNetworkError();
                // An empty message is posted instead of a request. Unless its code matches a named
                // case, the default branch ends the pull indicator.
                handler.obtainMessage().sendToTarget();
            } else {
                // Resetting first makes the request ask for page 1 and makes its reply replace the
                // list.
                setStartParams();
                otherLoadRequest();
            }

        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ScrollView> refreshView) {
            LogUtils.getLogger().i(pageMgrBean.toString());
            // 上拉 获取下一页
            if (!PhoneUtils.isNetworkOk(context)) {
                promptView.displayNetworkError();
                handler.obtainMessage().sendToTarget();
            } else {
                setEndParams();
                if (isLastPage) {
                    // On the last page no request goes out; the posted message only closes the
                    // pull indicator.
                    handler.obtainMessage().sendToTarget();
                } else {
                    otherLoadRequest();
                }
            }
        }

    };

    public PageMgrBean getPageMgrBean() {
        return pageMgrBean;
    }

    public void setPageMgrBean(PageMgrBean pageMgrBean) {
        this.pageMgrBean = pageMgrBean;
    }

    /**
     * @Deses 停止刷新
     */
    public void refreshComplete() {
        mPullRefreshScrollView.onRefreshComplete();
    }

    public GridView getListView() {
        return mListView;
    }


    @Override
    public void refresh(int showType) {
        // Starts again at page 1, replacing the list.
        isStartRefresh = true;
        isLastPage = false;
        pageMgrBean.setPageNumber(1);
        otherLoadRequest();
    }



    private BasePromptView promptView;

    public BasePromptView getPromptView() {
        return promptView;
    }

    /**
     * A true value set here survives setEndParams, which never clears it, until setStartParams or
     * refresh resets it to false.
     */
    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Shows the empty prompt and stops the pull without touching the list or the page counters.
     */
    public void setNoData() {
        promptView.displayEmpty();
        mPullRefreshScrollView.onRefreshComplete();
    }

    public PullToRefreshScrollView getmPullRefreshScrollView() {
        return mPullRefreshScrollView;
    }

	public boolean isHasCarchData() {
		return hasCarchData;
	}
}
