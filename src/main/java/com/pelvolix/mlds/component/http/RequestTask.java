/*
 * Sends POST requests through HttpUtils and turns loopj's callbacks into Handler messages whose
 * what codes are the constants below. Both task overloads wrap the caller's Handler in the same
 * response handler, so plain maps and multipart forms report the same way. The Handler's looper
 * decides which thread the messages are handled on.
 */
package com.pelvolix.mlds.component.http;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 网络请求，结果以 Message 发给 handler：
 * 1开始，3成功（obj为返回的字符串），4失败，5结束，6取消，7业务错误（obj为BaseJson），8超时
 */
public class RequestTask {
	public static final int START = 1;
	public static final int SUCCESS = 3;
	public static final int FAILURE = 4;
	public static final int FINISH = 5;
	public static final int CANCEL = 6;
	public static final int SERVICE_ERROR = 7;
	public static final int TIMEOUT = 8;

	/** 接口完整地址：单位服务器地址 + "/" + path */
	public static String getUrl(String path) {
		// getMlds is the stored org server address; with base B and path "a/b" the result is
		// "B/a/b", so path should have no leading slash or the slash doubles.
		return PreferencesDB.getInstance().getMlds() + "/" + path;
	}

	public static void task(String url, Map<String, Object> map, Handler handler) {
		HttpUtils.post(url, map, responseHandler(handler));
	}

	/** 表单（含文件）请求 */
	public static void task(String url, com.loopj.android.http.RequestParams params, Handler handler) {
		HttpUtils.httpParams(url, params, responseHandler(handler));
	}

	private static AsyncHttpResponseHandler responseHandler(final Handler handler) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				send(handler, START, null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				send(handler, SUCCESS, text(body));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				LogUtils.getLogger().e("RequestTask", statusCode + " " + error);
				if (statusCode == 400) { // 业务错误，返回 {"msg": ...}
					// If the body doesn't parse, an empty BaseJson is sent, so a SERVICE_ERROR
					// message never has a null obj.
					BaseJson json = JsonUtils.parseToObjectBean(text(body), BaseJson.class);
					if (json == null) {
						json = new BaseJson();
					}
					send(handler, SERVICE_ERROR, json);
				} else if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
					// Connect and read timeouts get their own code with no payload; every other
					// failure passes the body text, which may be empty.
					send(handler, TIMEOUT, null);
				} else {
					send(handler, FAILURE, text(body));
				}
			}

			@Override
			public void onCancel() {
				send(handler, CANCEL, null);
			}

			@Override
			public void onFinish() {
				send(handler, FINISH, null);
			}
		};
	}

	private static String text(byte[] body) {
		try {
			// Returns "" for a missing body or a decoding error, so SUCCESS and FAILURE payloads
			// are never null.
			return body == null ? "" : new String(body, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void send(Handler handler, int what, Object obj) {
		// With a null handler the callbacks still run but nothing is delivered.
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}
