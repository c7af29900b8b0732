/*
 * Polls the camera for frames while the screen is in the foreground and returns the first decoded
 * QR text to the caller. The scan Runnable tries one frame; with no frame or no readable code it
 * reposts itself on the main-thread Handler 500 ms later. onResume starts the loop and onPause
 * removes the pending run, so nothing polls while the screen is paused.
 */
package com.pelvolix.mlds.component.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelvolix.mlds.component.qr.camera.CameraManager;
import com.qdg.mlds.business.main.R;

/**
 * 扫描二维码：不断从相机取帧解码，解出后以 extra "result" 返回 RESULT_OK，返回键取消
 */
public class MipcaActivityCapture extends Activity {
	private Handler handler = new Handler();

	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			LuminanceSource frame = CameraManager.getFrame();
			if (frame != null) {
				try {
					String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(frame))).getText();
					setResult(RESULT_OK, new Intent().putExtra("result", text));
					finish();
					return;
				} catch (Exception e) {
					// 本帧没有可识别的二维码，继续取下一帧
				}
			}
			// Reached only when no frame came or decoding failed; a successful decode returned
			// above and ended the loop.
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_activity_capture);
		setTitle(R.string.qr_scan_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scan.run();
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(scan);
		super.onPause();
	}
}
