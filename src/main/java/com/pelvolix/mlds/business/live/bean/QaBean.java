/*
 * Mutable holder for one live question and its optional answer, filled with the values from
 * LiveDetailActivity's onQa callback and rendered by DiscussAdapter.
 */
package com.pelvolix.mlds.business.live.bean;

/**
 * 直播问答
 */
public class QaBean {
	private String questionId, question, questionOwner;
	private String answerId, answer, answerOwner;
	/**
	 * Given in seconds: DiscussAdapter multiplies questionTime by 1000 before it formats the time.
	 */
	private int questionTime, answerTime;
	/**
	 * Compared with the viewer's UserInfo id so that the viewer's own questions appear on the
	 * right.
	 */
	private long qaOwnerId;
	private boolean cancel;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestionOwner() {
		return questionOwner;
	}

	public void setQuestionOwner(String questionOwner) {
		this.questionOwner = questionOwner;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	/**
	 * A null or empty answer means the question is unanswered, and DiscussAdapter then shows the
	 * question alone.
	 */
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerOwner() {
		return answerOwner;
	}

	public void setAnswerOwner(String answerOwner) {
		this.answerOwner = answerOwner;
	}

	public int getQuestionTime() {
		return questionTime;
	}

	public void setQuestionTime(int questionTime) {
		this.questionTime = questionTime;
	}

	public void setAnswerTime(int answerTime) {
		this.answerTime = answerTime;
	}

	public long getQaOwnerId() {
		return qaOwnerId;
	}

	public void setQaOwnerId(long qaOwnerId) {
		this.qaOwnerId = qaOwnerId;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
