/*
 * Formats the current time, and reformats a date string that TimeUtils.toMillis can parse.
 */
package com.pelvolix.mlds.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {
	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentDate() {
		// A new SimpleDateFormat is created on every call because SimpleDateFormat instances are
		// not thread-safe to share.
		return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
	}

	/** 把日期文本（或毫秒数）转成 format 格式，无法解析时原样返回 */
	public static String dateStrToStr(String date, String format) {
		// toMillis returns -1 for empty or unparseable input, and in that case the original text
		// is returned unchanged.
		long time = TimeUtils.toMillis(date);
		return time < 0 ? date : new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
	}
}
