/*
 * Formats an exam time for display, giving "" for empty input and returning unparseable text
 * unchanged.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 考试时间显示
 */
public class TimeUtil {

	/** 考试时间（毫秒数或日期文本）转为 yyyy-MM-dd HH:mm */
	public String switchExamTime(String time) {
		return StringUtils.isEmpty(time) ? "" : DateUtils.dateStrToStr(time, "yyyy-MM-dd HH:mm");
	}
}
