/*
 * Builds survey request maps; submitSurvey starts from surveyDetail, so a submission carries the
 * sid and the survey id plus the answers string as given.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

/**
 * 调查问卷请求参数
 */
public class SurveyRequestParams {

    /**
     * 问卷详情
     */
    public static Map<String, Object> surveyDetail(String id) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("id", id);
        return map;
    }

    /**
     * 提交问卷, answers为{题目ID:选项ID(多选以逗号分隔)}
     */
    public static Map<String, Object> submitSurvey(String id, String answers) {
        Map<String, Object> map = surveyDetail(id);
        map.put("answers", answers);
        return map;
    }
}
