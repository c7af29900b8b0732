/*
 * Sets the request headers shared by download connections; call it before connecting, because
 * HttpURLConnection rejects request properties once connected.
 */
package com.pelvolix.mlds.component.http;

import java.net.HttpURLConnection;

/**
 * HttpURLConnection 请求头设置
 */
public class HttpURLConnectionUtils {

	/** 下载用的公共请求头：不压缩，保证长度与 Range 按原始字节计算 */
	public static void addHeader(HttpURLConnection connection) {
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setRequestProperty("User-Agent", "mlds-android");
	}
}
