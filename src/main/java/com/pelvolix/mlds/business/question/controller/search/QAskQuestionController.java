/*
 * Provides two helpers for the question screens. It sends a question-detail request through a
 * handler the caller supplies, and it flattens a map of selected image paths into a list. The
 * constructor ignores its Context and keeps no state.
 */
package com.pelvolix.mlds.business.question.controller.search;

import android.content.Context;

import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提问相关:问题详情请求、已选图片整理
 */
public class QAskQuestionController {
    public QAskQuestionController(Context context) {
    }

    /**
     * 请求问题详情，tag原样回到onSuccess
     */
    public void RequestDetail(String question_id, BaseLoadRequestHandler handler, Map<String, Object> tag) {
        // The tag map goes to the handler unchanged, so the caller's onSuccess can tell this reply
        // apart from its other requests.
        handler.sendRequest(RequestTask.getUrl("question/questionDetail"), QuestionRequestParams.getQuestionDetail(question_id), tag);
    }

    /**
     * 已选图片的路径
     */
    public ArrayList<String> covertMapToArrayList(Map<String, String> map) {
        // Only the values are copied, in the map's iteration order, and the keys are dropped; an
        // empty map gives an empty list.
        return new ArrayList<String>(map.values());
    }
}
