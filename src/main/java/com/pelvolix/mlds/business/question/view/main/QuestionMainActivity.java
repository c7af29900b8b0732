/*
 * Lists questions from the server and opens a question's detail when a row is tapped. One
 * BaseLoadRequestHandler sends both requests. onSuccess routes each reply by its callback tag: tag
 * 1 is the list, and any other tag (4 here) is a detail. A detail reply is parsed into
 * QQuestionDetailActivity's static field before that activity starts. The list reloads on every
 * resume unless keyword is null, which lets a subclass hold back loading.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolix.mlds.business.question.adapter.search.QQuestionListAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 问答首页:问题列表，点击进入问题详情
 */
public class QuestionMainActivity extends SimpleActivity implements LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {
    protected ListView listView;
    /**
     * The adapter is built over this same list instance, so reloads clear and refill it instead of
     * replacing it.
     */
    protected List<Object> list = new ArrayList<Object>();
    protected QQuestionListAdapter adapter;
    protected BaseLoadRequestHandler requestHandle;
    private QAskQuestionController controller;
    /**
     * 列表的搜索词，为null时不加载
     */
    protected String keyword = "";

    @Override
    public int getLayout() {
        return R.layout.question_activity_main;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.question_list);
    }

    @Override
    protected void initEvent() {
        requestHandle = new BaseLoadRequestHandler(this, this);
        controller = new QAskQuestionController(this);
        adapter = new QQuestionListAdapter(this, list);
        listView.setAdapter(adapter);
        // The empty view shows whenever the list has no rows, including before the first reply.
        listView.setEmptyView(findViewById(R.id.question_empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the default "" the list reloads on every resume, including a return from the detail
        // screen; a null keyword skips the load.
        if (keyword != null) {
            loadList();
        }
    }

    protected void loadList() {
        // Tag 1 routes the reply to the list branch of onSuccess.
        requestHandle.sendRequest(RequestTask.getUrl("question/questionList"), QuestionRequestParams.getQuestionList(keyword), MapParamsUtils.callbackTag(1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's own backing list, so the row and the bean match. Tag
        // 4 routes the reply to the detail branch.
        controller.RequestDetail(((QAsktitleBean) list.get(position)).getMy_id(), requestHandle, MapParamsUtils.callbackTag(4));
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        // Any tag other than 1 is treated as a detail reply.
        if (MapParamsUtils.getTag(params) == 1) {
            list.clear();
            // Clearing first keeps a reload from duplicating rows. The rows come from the reply's
            // "list" value, parsed as QAsktitleBean.
            list.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "list"), QAsktitleBean.class));
            adapter.notifyDataSetChanged();
        } else {
            // The bean is stored before the start so the detail views can read it when they are
            // built.
            QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
            ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void onDestroy() {
        requestHandle.removeHandler(false);
        super.onDestroy();
    }
}
