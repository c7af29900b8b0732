/*
 * Drives a paged pull-to-refresh grid whose view, adapter, item list, request URL and item class
 * all come from a ListCallBack. Each constructor finds the grid in the callback's base view,
 * starts at page 1 with 40 items per page, attaches the adapter and a prompt view as the empty
 * view, and sends the first request at once. RequestTask reports back through the handler. On a
 * fresh load the handler replaces the list and the page state from the JSON; on a load-more it
 * appends. Either way it can instead hand the JSON to the callback. Pull-down restarts at page 1,
 * and pull-up asks for the next page until setEndParams marks the last one.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Implements PromptOnclickCallBack so the prompt view built in initProperty can call refresh on
 * this object.
 */
public class BasePullToRefreshGridView implements PromptOnclickCallBack {
    protected ListCallBack callBack;
    protected BasePromptView promptView;
    protected Context context;
    private PullToRefreshGridView mPullRefreshGridView;
    private PageMgrBean pageMgrBean;
    /**
     * True for the first load or a pull-down and false after a pull-up; the handler reads it to
     * choose between replacing the list and appending to it.
     */
    private boolean isStartRefresh;
    /**
     * Set by setEndParams or setLastPage and cleared only by initProperty and setStartParams, so
     * once it is true every pull-up skips its request until a pull-down.
     */
    private boolean isLastPage;

    /**
     * When false, responses go to the callback's startParseJson or endParseJson. This class then
     * neither advances the page number nor ends the refresh, so the callback must do that, for
     * example through setPageMgrBean and refreshComplete.
     */
    private boolean defaultParse = true;

    /**
     * Kept so that setStartParams can restore the refresh mode the grid was created with.
     */
    private PullToRefreshBase.Mode mode;

    /**
     * Built without a Looper argument, so messages are delivered on the looper of the thread that
     * constructs this object; that thread needs a looper, and because the branches touch views it
     * is normally the UI thread.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case RequestTask.SUCCESS:
                    LogUtils.getLogger().i((String) message.obj);
                    // The four branches cover every combination of the two flags, so exactly one
                    // parser runs per success.
                    if (isStartRefresh && defaultParse) {
                        parseJsonFormStart((String) message.obj);
                    } else if (isStartRefresh && !defaultParse) {
                        callBack.startParseJson((String) message.obj);
                    } else if (!isStartRefresh && defaultParse) {
                        parseJsonFormEnd((String) message.obj);
                    } else if (!isStartRefresh && !defaultParse) {
                        callBack.endParseJson((String) message.obj);
                    }
                    break;
                case RequestTask.FAILURE:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                // Only shows the loading prompt and leaves the refresh state for a later message
                // to end.
                case RequestTask.START:
                    promptView.displayLoad();
                    break;
                case RequestTask.SERVICE_ERROR:
                    promptView.displayServiceError();
                    mPullRefreshGridView.onRefreshComplete();
                    break;
                // Any other code only ends the refresh. The refresh listener posts messages with
                // what left at 0 to reach this point when it skips a request, provided no code
                // above is 0.
                default:
                    mPullRefreshGridView.onRefreshComplete();
                    break;
            }
            return true;
        }

    });

    /**
     * Sends the first request before returning, so the callback must already supply its base view,
     * adapter, list, URL and parameters.
     */
    public BasePullToRefreshGridView(
            Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        create(context, callBack, mode);
        // 开始请求
        startRequest();
    }

    /**
     * 创建对象
     *
     * @param callBack 监听回调接口
     */
    public BasePullToRefreshGridView(Context context, ListCallBack callBack) {
        // Mode.BOTH enables both pull-down refresh and pull-up paging.
        create(context, callBack, PullToRefreshBase.Mode.BOTH);
        // 开始请求
        startRequest();
    }

    /**
     * @param context       上下文
     * @param callBack      监听回调接口
     * @param mode          刷新模式
     * @param isDefaultPage 是否使用默认的分页解析
     */
    public BasePullToRefreshGridView(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode,
                                     boolean isDefaultPage) {
        // 设置是否使用默认的分页解析
        this.defaultParse = isDefaultPage;
        // 创建对象
        create(context, callBack, mode);
        // 开始请求
        startRequest();
    }

    /**
     * @param context  上下文
     * @param callBack 回调
     * @param mode     刷新模式
     */
    private void create(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        // These fields are assigned before init because init reads the base view from callBack and
        // initProperty builds the prompt view from context.
        this.callBack = callBack;
        this.context = context;
        // 初始化
        init();
        // 初始化控件属性
        initProperty(mode);
    }

    /**
     * Only replaces the adapter when both the grid and the argument are non-null; initProperty has
     * already attached the callback's adapter.
     */
    public void setAdapter(ListAdapter mAdapter) {
        if (mPullRefreshGridView != null && mAdapter != null) {
            mPullRefreshGridView.setAdapter(mAdapter);
        }
    }

    /**
     * The callback's base view must contain a PullToRefreshGridView with the id pull_refresh_grid
     * for this cast and every later call on the grid to work.
     */
    private void init() {
        // 初始化GridView
        this.mPullRefreshGridView = (PullToRefreshGridView) callBack
                .getBaseView().findViewById(
                        R.id.pull_refresh_grid);
    }

    private void initProperty(PullToRefreshBase.Mode mode) {
        isLastPage = false;
        // 设置刷新模式：上拉或者全向
        this.mode = mode;
        mPullRefreshGridView.setMode(mode);
        // 设置开始刷新标识
        isStartRefresh = true;
        // 设置开始刷新时的默认参数
        this.setPageDefaultParams();
        // 设置listAdapter适配器
        mPullRefreshGridView.getRefreshableView().setAdapter(
                callBack.getAdapter());
        // 设置提示控件
        this.promptView = new BasePromptView(context, this);
        // 添加提示控件
        mPullRefreshGridView.setEmptyView(promptView.getPromptView());

        // 设置刷新监听器
        this.refreshListener2();
    }

    /**
     * A total of 100 pages is provisional. On a default-parse fresh load, the PageMgrBean parsed
     * from the response replaces this object, including its totalPage.
     */
    private void setPageDefaultParams() {
        // 初始化分页参数属性对象
        pageMgrBean = new PageMgrBean();
        // 设置每页显示条数
        pageMgrBean.setPageSize(40);
        // 设置当前页、开始页 为1
        pageMgrBean.setPageNumber(1);
        // 设置结束页 为100
        pageMgrBean.setTotalPage(100);// 后面会重置
    }

    /**
     * 设置下拉刷新监听器
     */
    public void refreshListener2() {
        mPullRefreshGridView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        LogUtils.getLogger().i(pageMgrBean.toString());
                        // Without a network connection, only the prompt changes and a message is
                        // posted so the handler ends the pull animation; the paging state stays as
                        // it was.
                        if (!PhoneUtils.isNetworkOk(context)) {
                            // 无网络连接
                            promptView.displayNetworkError();
                            handler.obtainMessage().sendToTarget();
                            return;
                        }
                        // 下拉刷新 重头开始加载
                        setStartParams();
                        startRequest();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridView> refreshView) {
                        LogUtils.getLogger().i(pageMgrBean.toString());
                        if (!PhoneUtils.isNetworkOk(context)) {
                            // 无网络连接
                            promptView.displayNetworkError();
                            handler.obtainMessage().sendToTarget();
                            return;
                        }

                        // 设置上拉加载参数
                        setEndParams();
                        // setEndParams has just switched to append mode and may have set
                        // isLastPage. In that case no request goes out, and the posted message
                        // only ends the refresh.
                        if (isLastPage) {
                            // 最后一页
                            handler.obtainMessage().sendToTarget();
                            return;
                        }
                        // 不是最后一页 请求
                        startRequest();
                    }
                });
    }

    /**
     * 发送请求
     */
    public void startRequest() {
        // 判断网络
        if (!PhoneUtils.isNetworkOk(context)) {
            // 无网络连接
            promptView.displayNetworkError();
        } else {
            // The callback may adjust or replace the default paging map before RequestTask sends
            // it; results come back through handler.
            RequestTask.task(
                    callBack.requestTaskUrl(),
                    callBack.requestTaskParams(this.requestTaskParams()),
                    handler);
        }
    }

    public Map<String, Object> requestTaskParams() {
        Map<String, Object> requestTaskParams = new HashMap<String, Object>();
        // A saved UserBean row is required, since sid is read from the last one LitePal stores.
        // pageNumber is the page about to be fetched, and the parse step advances it afterwards.
        requestTaskParams.put("sid", DataSupport.findLast(UserBean.class).getSid());
        requestTaskParams.put("pageNumber", pageMgrBean.getPageNumber());
        requestTaskParams.put("pageSize", pageMgrBean.getPageSize());
        requestTaskParams.put("city_id", "");
        return requestTaskParams;
    }

    /**
     * 从开始模式解析Json
     */
    private void parseJsonFormStart(String json) {
        // A fresh load empties the shared list, then takes pageNumber and totalPage from the same
        // response before the items are appended and the page is incremented.
        callBack.getList().clear();
        this.pageMgrBean = JsonUtils.parseToObjectBean(json, PageMgrBean.class);
        // 分页数据解析完成 解析List数据
        parseJsonFormEnd(json);
    }

    /**
     * 从结束尾模式解析Json
     */
    private void parseJsonFormEnd(String json) {
        // 包含List的Json数据进行解析
        parse(json);
        // 解析结束后 页面+1
        pageMgrBean.setPageNumber(pageMgrBean.getPageNumber() + 1);
    }

    /**
     * 包含List的Json数据进行解析
     */
    private void parse(String json) {
        // Appends the items under the response's list key, parsed as callBack.parseClass(), then
        // notifies the adapter and ends the refresh.
        callBack.getList().addAll(
                JsonUtils.parseToObjectList(
                        JsonUtils.getKeyResult(json, "list"),
                        callBack.parseClass()));
        callBack.getAdapter().notifyDataSetChanged();
        // The empty prompt depends on the whole accumulated list, not on this page alone.
        if (ListUtils.isEmpty(callBack.getList())) {
            promptView.displayEmpty();
        }
        mPullRefreshGridView.onRefreshComplete();
    }

    /**
     * 设置开始参数
     */
    public void setStartParams() {
        // The mode returns to the one the grid was built with.
        this.pageMgrBean.setPageNumber(1);
        mPullRefreshGridView.setMode(mode);
        isStartRefresh = true;
        isLastPage = false;
    }

    /**
     * @return pageMgrBean
     */
    public PageMgrBean getPageMgrBean() {
        return pageMgrBean;
    }

    /**
     * @param pageMgrBean 要设置的 pageMgrBean
     */
    public void setPageMgrBean(PageMgrBean pageMgrBean) {
        this.pageMgrBean = pageMgrBean;
    }

    /**
     * 设置结束参数
     */
    public void setEndParams() {
        // Switches to append mode, then checks the next page. pageNumber already points one past
        // the last page loaded. With totalPage 3, after page 3 is parsed pageNumber is 4, and 4 -
        // 1 >= 3 shows the toast and sets isLastPage. Otherwise isLastPage keeps its old value.
        isStartRefresh = false;
        // 判断是否已超过总页数
        if (pageMgrBean.getPageNumber() - 1 >= pageMgrBean.getTotalPage()) {
            ToastUtils.show(context,
                    ResourceUtils.getString(R.string.pull_to_refresh_listview_prompt));
            isLastPage = true;
            return;
        }
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        // Lets a callback that parses responses itself end the pull animation.
        mPullRefreshGridView.onRefreshComplete();
    }

    /**
     * 获取GridView
     */
    public GridView getGridView() {
        return mPullRefreshGridView.getRefreshableView();
    }

    /**
     * Re-sends the request with the current page state; connectionType is not used.
     */
    @Override
    public void refresh(int connectionType) {
        LogUtils.getLogger().i("re start request ");
        startRequest();
    }

    /**
     * 获取提示控件
     *
     * @return the promptView
     */
    public BasePromptView getPromptView() {
        return promptView;
    }

    /**
     * A custom parser can mark the end here, and the next pull-up then skips its request.
     */
    public void setLastPage(boolean last) {
        isLastPage = last;
    }

}
