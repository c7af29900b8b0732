/*
 * Reads network state, SDK level and screen metrics from the system. The network methods share one
 * lookup of the active network.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 手机信息工具
 */
public class PhoneUtils {

	private static NetworkInfo info(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no connectivity service or no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 网络是否可用 */
	public static boolean isNetworkOk(Context context) {
		NetworkInfo info = info(context);
		// The network must actually be connected, not just present.
		return info != null && info.isConnected();
	}

	/** 网络类型："WIFI"、"MOBILE"，无网络时为 "" */
	public static String getNetworkType(Context context) {
		NetworkInfo info = info(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected network other than WiFi, such as ethernet, is reported as "MOBILE".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getScreenWidth(Context context) {
		// Width in pixels for the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's own dimension resource. If it is not found the id is 0 and the
		// height returned is 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
