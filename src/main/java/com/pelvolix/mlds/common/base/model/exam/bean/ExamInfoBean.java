/*
 * Response holder for the exam info request: a status code and messages, the paper id and type,
 * the remaining seconds, the paper, and a nested ExamInfoDto with the exam's name, length, result
 * rules and end time. Every field has a getter and no setter.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 获取考试信息的返回
 */
public class ExamInfoBean {
	private String code;
	private String msg;
	private String errorMsg;
	private String paperType;
	private String paperPoolId;// 试卷id
	/**
	 * Remaining time in seconds, while the nested testTime is in minutes.
	 */
	private int surplusTime;
	private ExamRightAnswerPagerBean paper;
	private ExamInfoDto examInfoDto;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getPaperType() {
		return paperType;
	}

	public String getPaperPoolId() {
		return paperPoolId;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	public ExamRightAnswerPagerBean getPaper() {
		return paper;
	}

	public ExamInfoDto getExamInfoDto() {
		return examInfoDto;
	}

	/**
	 * Nested exam description; its my_id and name sit beside the outer paper fields.
	 */
	public static class ExamInfoDto {
		private String my_id;
		private String name;
		private int testTime;// 分钟
		private String viewResultStyle;
		private String showResultRule;
		private String endTime;

		public String getMy_id() {
			return my_id;
		}

		public String getName() {
			return name;
		}

		public int getTestTime() {
			return testTime;
		}

		public String getViewResultStyle() {
			return viewResultStyle;
		}

		public String getShowResultRule() {
			return showResultRule;
		}

		public String getEndTime() {
			return endTime;
		}
	}
}
