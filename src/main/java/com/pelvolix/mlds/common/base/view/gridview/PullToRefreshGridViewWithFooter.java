/*
 * Drives a paged pull-to-refresh grid built on GridViewWithHeaderAndFooter, with a footer row kept
 * under the items while more pages remain. Construction inflates the footer, finds the grid in the
 * callback's base view, and starts at page 1 with 40 items per page. It then adds the footer, the
 * adapter and a prompt view as the empty view, and sends the first request. After each successful
 * response is parsed, here or by the callback, isLastPage() removes the footer on the last page or
 * puts it back if it is missing. Pull-down restarts at page 1, and pull-up fetches the next page
 * until the last one is reached.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
public class PullToRefreshGridViewWithFooter implements PromptOnclickCallBack {
    protected ListCallBack callBack;
    protected BasePromptView promptView;
    protected Context context;
    /**
     * Its refreshable view must be a GridViewWithHeaderAndFooter, because every footer operation
     * casts getGridView() to that type.
     */
    PullToRefreshAdapterGridViewWithFooter mPullRefreshGridView;
    PageMgrBean pageMgrBean;
    /**
     * Set from the response in parseJsonFormEnd, by setEndParams, or by setLastPage; after every
     * success the handler reads it to show or hide the footer.
     */
    boolean isLastPage;

    /**
     * Replaced by a freshly inflated view whenever isLastPage() re-adds the footer, so the add and
     * remove calls always use the current instance.
     */
    private View mFooterView;
    private TextView mTvFooterTips;

    /**
     * True for the first load or a pull-down and false after a pull-up; it selects between
     * replacing the list and appending to it.
     */
    private boolean isStartRefresh;

    /**
     * When false, the callback parses responses and must also move the page number, call
     * refreshComplete and call setLastPage, since only the footer update still runs here.
     */
    private boolean defaultParse = true;

    private PullToRefreshBase.Mode mode;

    /**
     * Built without a Looper argument, so messages are delivered on the constructing thread's
     * looper, which must exist; the branches touch views, so this is normally the UI thread.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case RequestTask.SUCCESS:
                    LogUtils.getLogger().i((String) message.obj);
                    if (isStartRefresh && defaultParse) {
                        parseJsonFormStart((String) message.obj);
                    } else if (isStartRefresh && !defaultParse) {
                        callBack.startParseJson((String) message.obj);
                    } else if (!isStartRefresh && defaultParse) {
                        parseJsonFormEnd((String) message.obj);
                    } else if (!isStartRefresh && !defaultParse) {
                        callBack.endParseJson((String) message.obj);
                    }
                    // Runs after both parse paths, so the footer follows isLastPage as left by
                    // this class or by the callback.
                    isLastPage();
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
                // what left at 0 to reach this point, provided no code above is 0.
                default:
                    mPullRefreshGridView.onRefreshComplete();
                    break;
            }
            return true;
        }

    });

    public PullToRefreshGridViewWithFooter(
            Context context, ListCallBack callBack, PullToRefreshBase.Mode mode) {
        // Sends the first request before returning, so the callback must already supply its base
        // view, adapter, list, URL and parameters.
        create(context, callBack, mode);
        // 开始请求
        startRequest();
    }

    /**
     * 创建对象
     *
     * @param callBack 监听回调接口
     */
    public PullToRefreshGridViewWithFooter(Context context, ListCallBack callBack) {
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
    public PullToRefreshGridViewWithFooter(Context context, ListCallBack callBack, PullToRefreshBase.Mode mode,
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
        // context must be set before init, because initFooterView inflates the footer layout with
        // it.
        this.callBack = callBack;
        this.context = context;
        // 初始化
        init();
        // 初始化控件属性
        initProperty(mode);
    }

    /**
     * The tip text is reset each time, so a newly attached adapter starts with the load-more hint.
     */
    public void setAdapter(ListAdapter mAdapter) {
        if (mPullRefreshGridView != null && mAdapter != null) {
            // The footer is added only when the grid has none yet (initProperty adds one).
            mTvFooterTips.setText("上拉加载更多...");
            if (((GridViewWithHeaderAndFooter) getGridView()).getFooterViewCount() == 0) ((GridViewWithHeaderAndFooter) getGridView()).addFooterView(mFooterView);
            mPullRefreshGridView.setAdapter(mAdapter);
        }
    }

    /**
     * The footer is inflated before the grid lookup; both must exist before initProperty adds the
     * footer to the grid.
     */
    protected void init() {
        // 初始化底部View
        initFooterView();
        // 初始化GridView
        this.mPullRefreshGridView = (PullToRefreshAdapterGridViewWithFooter) callBack
                .getBaseView().findViewById(
                        R.id.pull_refresh_grid);
    }

    /**
     * Unlike setAdapter and isLastPage(), this adds the footer without checking the footer count,
     * so it relies on running once per grid.
     */
    private void initProperty(PullToRefreshBase.Mode mode) {
        isLastPage = false;
        // 设置刷新模式：上拉或者全向
        this.mode = mode;
        mPullRefreshGridView.setMode(mode);
        // 设置开始刷新标识
        isStartRefresh = true;
        // 设置开始刷新时的默认参数
        this.setPageDefaultParams();
        mTvFooterTips.setText("上拉加载更多...");
        ((GridViewWithHeaderAndFooter) getGridView()).addFooterView(mFooterView);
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
     * from the response replaces this object.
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
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        LogUtils.getLogger().i(pageMgrBean.toString());
                        // Without a network connection, only the prompt changes and a message is
                        // posted to end the pull animation; the paging state and the footer stay
                        // as they were.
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
                            PullToRefreshBase refreshView) {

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
        // pageNumber is the page about to be fetched.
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
        // response.
        callBack.getList().clear();
        // Example: the response gives pageNumber 3 and totalPage 3. parseJsonFormEnd then sets
        // isLastPage, because 3 == 3, and moves pageNumber to 4. The handler's isLastPage() call
        // then removes the footer.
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
        // 当前页等于总页数即为最后一页
        isLastPage = pageMgrBean.getPageNumber() == pageMgrBean.getTotalPage();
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
        // The mode returns to the one the constructor was given. Clearing isLastPage lets
        // isLastPage() add the footer back after the next response.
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
        // Switches to append mode, then checks the next page. With totalPage 3 and pageNumber
        // already advanced to 4, 4 - 1 >= 3 shows the toast and sets isLastPage. Otherwise
        // isLastPage keeps the value the last parse gave it.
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
     * 设置是否最后一页
     */
    public void setLastPage(boolean last) {
        // The footer only changes after the next successful response passes through the handler's
        // isLastPage() call.
        isLastPage = last;
    }

    /**
     * 初始化底部View
     */
    private void initFooterView() {
        // Inflated with no parent view; the tip text view is looked up inside this same instance,
        // so both fields always belong together.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.view_grid_view_footer, null);
        mTvFooterTips = (TextView) mFooterView.findViewById(R.id.tv_footer_tips);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });
    }

    /**
     * 最后一页时移除底部View，否则在没有底部View时重新添加
     */
    private void isLastPage() {
        // While isLastPage holds, every success removes the footer. Re-adding happens only when
        // the grid has no footer and uses a new inflation, whose tip text comes from the layout
        // rather than from the load-more text set in initProperty and setAdapter.
        if (isLastPage) {
            ((GridViewWithHeaderAndFooter) getGridView()).removeFooterView(mFooterView);
        } else if (((GridViewWithHeaderAndFooter) getGridView()).getFooterViewCount() == 0) {
            initFooterView();
            ((GridViewWithHeaderAndFooter) getGridView()).addFooterView(mFooterView);
        }
    }
}
