/*
 * Builds the training-module request maps. Most endpoints need only the sid and one id, so they
 * share idParams, which puts the value under the key "id" whatever the caller calls it. sign,
 * canAssessment and canExam add their extra keys on top of that map.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

/**
 * 培训模块请求参数
 */
public class TrianRequestParams {

    private static Map<String, Object> idParams(String id) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("id", id);
        return map;
    }

    /**
     * 培训班列表
     */
    public static Map<String, Object> classList(int pageNumber) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        // Paging here goes out as strings with a page size of 20, unlike pageParams' Integer
        // values and size 10; page 3 is sent as "3" and "20".
        map.put("pageNumber", pageNumber + "");
        map.put("pageSize", "20");
        return map;
    }

    /**
     * 培训班详情
     */
    public static Map<String, Object> classDetail(String id) {
        return idParams(id);
    }

    /**
     * 报名
     */
    public static Map<String, Object> signUp(String id) {
        return idParams(id);
    }

    /**
     * 日程列表
     */
    public static Map<String, Object> scheduleList(String classId) {
        // The class id goes out under "id", not under a class-specific key.
        return idParams(classId);
    }

    /**
     * 日程详情
     */
    public static Map<String, Object> scheduleDetail(String id) {
        return idParams(id);
    }

    /**
     * 培训班签到
     */
    public static Map<String, Object> sign(String id, String type) {
        Map<String, Object> map = idParams(id);
        map.put("type", type);
        return map;
    }

    /**
     * 线下活动签到
     */
    public static Map<String, Object> active_sign(String classCourseId, String classId) {
        // Uses sidParams directly, since its two ids go under classCourseId and classId rather
        // than id.
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("classCourseId", classCourseId);
        map.put("classId", classId);
        return map;
    }

    /**
     * 是否能填写问卷
     */
    public static Map<String, Object> canSurvey(String id) {
        return idParams(id);
    }

    /**
     * 是否能参加测评
     */
    public static Map<String, Object> canAssessment(String id, String class_id, String type, String business_id, String course_id) {
        Map<String, Object> map = idParams(id);
        map.put("class_id", class_id);
        map.put("type", type);
        map.put("business_id", business_id);
        map.put("course_id", course_id);
        return map;
    }

    /**
     * 是否能参加考试
     */
    public static Map<String, Object> canExam(String id, String exam_type) {
        Map<String, Object> map = idParams(id);
        map.put("exam_type", exam_type);
        return map;
    }

    /**
     * 直播详情
     */
    public static Map<String, Object> liveDetail(String id) {
        return idParams(id);
    }
}
