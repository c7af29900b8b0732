/*
 * Single shared logger over android.util.Log. d and i(Object) log under the fixed tag, and the
 * other methods log under the caller's tag. String.valueOf turns a null message into "null".
 */
package com.pelvolix.mlds.common.utils;

import android.util.Log;

/**
 * 日志工具：LogUtils.getLogger().i(...)
 */
public class LogUtils {
	private static final String TAG = "mlds";
	/**
	 * Created when the class loads, so getLogger never returns null.
	 */
	private static final LogUtils logger = new LogUtils();

	public static LogUtils getLogger() {
		return logger;
	}

	public void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
