/*
 * LitePal-persisted record of an exam in progress: the answer JSON and the remaining seconds,
 * stored alongside the org, user and exam id. ExamTopView parses canUsedTime as an integer, and
 * ExamViewPager reads answerJson as a JSON object keyed by question id.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import org.litepal.crud.DataSupport;

/**
 * 本地缓存的考试答案(按机构、用户、考试区分)
 */
public class CarchMyAnswerBean extends DataSupport {
	private String orgName;
	private String user_id;
	private String exam_id;
	private String answerJson;// 我的答案 {题目id:选项id}
	/**
	 * Kept as text; when it is not a valid integer, ExamTopView keeps the time taken from
	 * ExamMainInfoBean.
	 */
	private String canUsedTime;// 剩余时间(秒)

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getAnswerJson() {
		return answerJson;
	}

	public void setAnswerJson(String answerJson) {
		this.answerJson = answerJson;
	}

	public String getCanUsedTime() {
		return canUsedTime;
	}

	public void setCanUsedTime(String canUsedTime) {
		this.canUsedTime = canUsedTime;
	}
}
