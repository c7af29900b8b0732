/*
 * Requests a question's details and pages through its attention list, which sits inside a
 * pull-to-refresh scroll view. The screen calls setUIDao with its list and adapter first, then
 * requestListData, which builds a DisListView and loads page 1. The DisListView handler appends
 * each page's JSON rows to the shared list, clearing it on page 1, then redraws and sets the
 * ListView to the full height of its rows so the scroll view shows them all. Its refresh listener
 * is handed out through getRefreshListener2 rather than attached here.
 */
package com.pelvolix.mlds.business.question.controller.question;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.qdg.mlds.business.main.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 问题详情:详情请求与关注员工列表的分页加载
 */
public class QQuestionDetailController {
    private Activity activity;
    private List<Object> list;
    private BaseAdapter adapter;
    private ListView listView;
    private DisListView disListView;

    public QQuestionDetailController(Activity activity) {
        this.activity = activity;
    }

    public QQuestionDetailController(Fragment fragment, Object fragTag) {
        this.activity = fragment.getActivity();
    }

    /**
     * 请求问题详情，结果回调到handler的onSuccess
     */
    public void requestQuestionDetail(BaseLoadRequestHandler handler, String question_id) {
        handler.sendRequest(RequestTask.getUrl("question/questionDetail"), QuestionRequestParams.getQuestionDetail(question_id));
    }

    public QQuestionDetailBean parseQuestionDetail(String json) {
        return JsonUtils.parseToObjectBean(json, QQuestionDetailBean.class);
    }

    public void setUIDao(List<Object> list, BaseAdapter adapter, View baseView) {
        this.list = list;
        this.adapter = adapter;
        // Finds the list inside the given base view; fitListHeight later measures this ListView.
        listView = (ListView) baseView.findViewById(R.id.pullRefreshScrollListView);
        listView.setAdapter(adapter);
    }

    /**
     * 列表请求条件:当前问题id
     */
    public String getDao() {
        // Reads the static detail bean on QQuestionDetailActivity, so the detail must be loaded
        // before this is called.
        return QQuestionDetailActivity.detailBean.getMy_id();
    }

    public void requestListData(String question_id, View emptyView) {
        // Replaces any earlier DisListView and starts again from page 1.
        disListView = new DisListView(question_id, emptyView);
        disListView.request(1);
    }

    public DisListView getDisListView() {
        return disListView;
    }

    /**
     * 滚动视图中的列表:下拉重新加载第一页，上拉加载下一页
     */
    public class DisListView {
        private String question_id;
        private View emptyView;
        /**
         * Paging state comes from the last response; both start at 1, so a pull-up before any data
         * finds no further page.
         */
        private int pageNumber = 1;
        private int totalPage = 1;
        private PullToRefreshScrollView pullView;

        DisListView(String question_id, View emptyView) {
            this.question_id = question_id;
            this.emptyView = emptyView;
            // Looked up in the activity, not in the base view, so the activity layout must contain
            // it.
            pullView = (PullToRefreshScrollView) activity.findViewById(R.id.pullRefreshScrollView);
            pullView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        void request(int page) {
            RequestTask.task(RequestTask.getUrl("question/attentionList"), QuestionRequestParams.getAttentionList(question_id, page), handler);
        }

        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == RequestTask.SUCCESS) {
                    try {
                        JSONObject json = new JSONObject((String) msg.obj);
                        // The optInt defaults keep a missing paging field from throwing; a reply
                        // without them counts as page 1 of 1.
                        pageNumber = json.optInt("pageNumber", 1);
                        totalPage = json.optInt("totalPage", 1);
                        // Page 1 replaces the rows and later pages append; after two pages of 10
                        // rows, pulling down leaves only the new first 10.
                        if (pageNumber == 1) {
                            list.clear();
                        }
                        JSONArray rows = json.optJSONArray("list");
                        // A missing list array adds no rows, but the code still redraws and
                        // updates the empty view.
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            list.add(rows.getJSONObject(i));
                        }
                        adapter.notifyDataSetChanged();
                        fitListHeight();
                        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every message except START ends the refresh indicator, so a failed request does
                // not leave it spinning.
                if (msg.what != RequestTask.START) {
                    pullView.onRefreshComplete();
                }
                return true;
            }
        });

        public PullToRefreshBase.OnRefreshListener2<ScrollView> getRefreshListener2() {
            return refreshListener2;
        }

        private PullToRefreshBase.OnRefreshListener2<ScrollView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                request(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: at pageNumber 2 of totalPage 3 this requests page 3; at 3 of 3 no
                // request is made.
                if (pageNumber < totalPage) {
                    request(pageNumber + 1);
                } else {
                    // No request is sent; an empty message with what 0 goes to the handler
                    // instead.
                    handler.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * 列表在ScrollView中，高度按全部行计算
     */
    private void fitListHeight() {
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row gets a fresh view, and measure(0, 0) measures it with UNSPECIFIED specs, so
            // its height follows its content.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            // Adds one divider per row: 3 rows of 100 with a divider of 2 give 306.
            height += item.getMeasuredHeight() + listView.getDividerHeight();
        }
        // An exact height lets the enclosing scroll view show every row, since the list does not
        // scroll on its own here.
        listView.getLayoutParams().height = height;
        listView.requestLayout();
    }
}
