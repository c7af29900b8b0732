/*
 * Downloads one file on a new background thread and reports the outcome on the main thread. The
 * data goes to a sibling .tmp file and is renamed to the target path only when the transfer
 * succeeds. Each call to startDownload starts its own thread and cannot be cancelled.
 */
package com.pelvolix.mlds.component.download.front;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 前台下载一个文件：先写到 path.tmp，长度相符（fileSize 大于0时）再改名为 path，结果在主线程回调
 */
public class FrontDownload {

	public interface FrontDownloadImpl {
		void downloadSuccess();

		void downloadFail();
	}

	private FrontDownloadImpl impl;
	/**
	 * Bound to the main looper, so the callbacks run on the UI thread whichever thread started the
	 * download.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public FrontDownload(Context context, FrontDownloadImpl impl) {
		this.impl = impl;
	}

	public void startDownload(final String url, final String path, final int fileSize) throws Exception {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker thread until the transfer finishes or fails.
				final boolean ok = download(url, path, fileSize);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							impl.downloadSuccess();
						} else {
							impl.downloadFail();
						}
					}
				});
			}
		}).start();
	}

	private boolean download(String url, String path, int fileSize) {
		File tmp = new File(path + ".tmp");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			HttpURLConnectionUtils.addHeader(connection);
			connection.setConnectTimeout(30000);
			// Any status other than 200 fails before the temporary file is created.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int total = 0;
			// total counts the bytes received so that they can be checked against fileSize.
			for (int n; (n = in.read(buf)) > 0; total += n) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			connection.disconnect();
			// A fileSize of 0 or less skips the length check. Otherwise, for example, 998 bytes
			// received with fileSize 1000 returns false and leaves the .tmp file in place. A
			// failed rename also returns false.
			return (fileSize <= 0 || total == fileSize) && tmp.renameTo(new File(path));
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the partial temporary file is deleted.
			tmp.delete();
			return false;
		}
	}
}
