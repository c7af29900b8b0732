/*
 * One exam question with its type, text, score, options and correct option indexes, plus mutable
 * answering state: the text answer, the answer card index, the answered flag and the chosen
 * option. ExamViewPager picks the page view by typeId and, for text questions, keeps
 * questionContent and answered in step with the edit box.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目
 */
public class ExamQuestionBean {
	private String my_id;
	private String typeId;// 1单选 2多选 3判断 5问答
	private String content;
	private int score;
	/**
	 * Both lists start empty rather than null, and the getters return these same lists, not
	 * copies.
	 */
	private List<ExamOptionBean> options = new ArrayList<ExamOptionBean>();
	private List<Integer> answer = new ArrayList<Integer>();// 正确选项的下标
	private String questionContent = "";// 问答题的作答内容
	private int index;// 答题卡中的序号
	/**
	 * For text questions, true exactly when questionContent is non-empty.
	 */
	private boolean answered;
	private ExamOptionBean selectOption;

	public String getMy_id() {
		return my_id;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getContent() {
		return content;
	}

	public int getScore() {
		return score;
	}

	public List<ExamOptionBean> getOptions() {
		return options;
	}

	public List<Integer> getAnswer() {
		return answer;
	}

	public String getQuestionContent() {
		return questionContent;
	}

	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	public ExamOptionBean getSelectOption() {
		return selectOption;
	}

	public void setSelectOption(ExamOptionBean selectOption) {
		this.selectOption = selectOption;
	}
}
