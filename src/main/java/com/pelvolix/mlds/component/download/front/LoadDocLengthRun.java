/*
 * Runnable that reads a document's Content-Length on its own thread. It shows the activity's
 * loading dialog first. It then calls getDocSize and then startDownloadDoc on the UI thread, in
 * that order, so the size is already known when the download starts.
 */
package com.pelvolix.mlds.component.download.front;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在线程中取文档长度：显示加载框，取到后（失败为0）在主线程回调 getDocSize 和 startDownloadDoc
 */
public class LoadDocLengthRun implements Runnable {

	public interface DocDownloadImpl {
		void getDocSize(int fileSize);

		void startDownloadDoc();
	}

	private BaseActivity activity;
	private DocDownloadImpl impl;
	private String url;

	public LoadDocLengthRun(BaseActivity activity, DocDownloadImpl impl, String url) {
		this.activity = activity;
		this.impl = impl;
		this.url = url;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread because run executes on a background thread.
				activity.loadDialog.loadDialogShow();
			}
		});
		// Stays 0 when the status is not 200 or when the request throws.
		int length = 0;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			HttpURLConnectionUtils.addHeader(connection);
			connection.setConnectTimeout(30000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength returns -1 when the response has no length header, and that -1
				// is passed to the callback unchanged.
				length = connection.getContentLength();
			}
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A final copy is needed so the anonymous Runnable can capture the value.
		final int size = length;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The callbacks run even after a failure, with a size of 0.
				impl.getDocSize(size);
				impl.startDownloadDoc();
			}
		});
	}
}
