/*
 * Parses time strings to epoch milliseconds and compares them with the current clock.
 */
package com.pelvolix.mlds.common.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间判断工具
 */
public class TimeUtils {
	private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	/** 毫秒数或日期文本转毫秒，无法解析返回 -1 */
	public static long toMillis(String time) {
		if (StringUtils.isEmpty(time)) {
			return -1;
		}
		time = time.trim();
		// A string of only digits is taken as milliseconds. Digit strings too long for a long
		// throw NumberFormatException, because this branch has no catch.
		if (time.matches("\\d+")) {
			return Long.parseLong(time);
		}
		// The longest pattern is tried first because SimpleDateFormat.parse ignores trailing text.
		// If "yyyy-MM-dd" came first, a full date-time string would lose its time part.
		for (String f : FORMATS) {
			try {
				return new SimpleDateFormat(f, Locale.getDefault()).parse(time).getTime();
			} catch (Exception e) {
				// 尝试下一种格式
			}
		}
		return -1;
	}

	/** 是否已到开始前半小时（可签到） */
	public static boolean halfOfHour(String beginTime) {
		// The threshold is the start time minus 1,800,000 ms. An unparseable time gives -1, which
		// puts the threshold in the past, so the result is true.
		return System.currentTimeMillis() >= toMillis(beginTime) - 30 * 60 * 1000L;
	}

	/** 是否已过结束时间 */
	public static boolean overdue(String endTime) {
		long end = toMillis(endTime);
		// The end >= 0 check makes an unparseable end time give false.
		return end >= 0 && System.currentTimeMillis() > end;
	}
}
