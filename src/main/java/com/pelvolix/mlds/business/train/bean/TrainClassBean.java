/*
 * Training class list entry: the class detail fields plus the dates and counts shown in the list,
 * all kept as strings.
 */
package com.pelvolix.mlds.business.train.bean;

/**
 * 培训班列表实体
 */
public class TrainClassBean extends TrainClassDetail
{

	private static final long serialVersionUID = 1L;
	private String begin_time;	//开始时间
	private String end_time;	//结束时间
	private String applied_count;	//报名人数
	private String training_count;	//培训人数

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getApplied_count() {
		return applied_count;
	}

	public String getTraining_count() {
		return training_count;
	}

	//列表的状态即班级状态(1:未开始,2:报名中,3:进行中,4:已结束)
	public String getStatus() {
		return getClass_status();
	}
}
