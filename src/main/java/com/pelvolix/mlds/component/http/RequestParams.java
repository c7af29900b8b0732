/*
 * Builds the parameter maps for course, exam, learning-path, document and live requests. Every
 * method starts from BaseRequestParams.sidParams, so each map carries the current user's sid
 * (empty when no user is stored), then adds its own keys under the names the server expects.
 * Values go in as given, with no null filtering or conversion.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

/**
 * 各接口的请求参数，均带当前用户的sid
 */
public class RequestParams {

	/** 课程考试历史成绩 */
	public static Map<String, Object> getCourseExamHistoryScore(String course_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("course_id", course_id);
		return map;
	}

	/** 课程章节学习记录 */
	public static Map<String, Object> getCourseHistory(String course_id, String my_id, String item_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("course_id", course_id);
		map.put("my_id", my_id);
		map.put("item_id", item_id);
		return map;
	}

	/** 课程目录（进入课程详情） */
	public static Map<String, Object> getCourseScormCategory(String course_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("course_id", course_id);
		return map;
	}

	/** 考试信息 */
	public static Map<String, Object> getExamInfo(String exam_type, String exam_id, String identity) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("exam_type", exam_type);
		map.put("exam_id", exam_id);
		map.put("identity", identity);
		return map;
	}

	/** 提交试卷，answer为答案JSON */
	public static Map<String, Object> getSubExam(String exam_id, String paper_id, Object answer, String exam_type) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("exam_id", exam_id);
		map.put("paper_id", paper_id);
		// The answer is stored as the caller's object and is not serialized here.
		map.put("answer", answer);
		map.put("exam_type", exam_type);
		return map;
	}

	/** 考试结果 */
	public static Map<String, Object> getResultExamInfo(String exam_type, String exam_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("exam_type", exam_type);
		map.put("exam_id", exam_id);
		return map;
	}

	/** 路径放弃学习 */
	public static Map<String, Object> getPathAbandonStudy(String path_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("path_id", path_id);
		return map;
	}

	/** 路径评论发表 */
	public static Map<String, Object> getPathCommendPublish(String path_id, String content) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("path_id", path_id);
		map.put("content", content);
		return map;
	}

	/** 路径考试历史成绩 */
	public static Map<String, Object> getPathExamHistoryScore(String path_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("path_id", path_id);
		return map;
	}

	/** 路径评分 */
	public static Map<String, Object> getPathScore(String path_id, int score, String content) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("path_id", path_id);
		// score is boxed to an Integer; apart from the answer object in getSubExam, every other
		// value these builders add is a String.
		map.put("score", score);
		map.put("content", content);
		return map;
	}

	/** 路径报名学习 */
	public static Map<String, Object> getPathStudy(String path_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("path_id", path_id);
		return map;
	}

	/** 文档详情 */
	public static Map<String, Object> get_Doc_Detail(String doc_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("doc_id", doc_id);
		return map;
	}

	/** 直播播放标志上报 */
	public static Map<String, Object> getUpdateLiveFlag(String flag, String live_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		// The flag is taken as a string, the same form as the "1" and "0" that ZXYChangeLiveFlag
		// carries.
		map.put("flag", flag);
		map.put("live_id", live_id);
		return map;
	}
}
