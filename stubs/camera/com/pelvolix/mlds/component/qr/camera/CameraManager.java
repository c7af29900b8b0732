/*
 * Stand-in for the device camera behind the QR scanner (MipcaActivityCapture): there is no camera
 * here. It holds the frame the camera would see, as ARGB pixels, and hands it to the capture screen
 * as a zxing luminance source. A test (or the start) puts a frame in with setFrame.
 */
package com.pelvolix.mlds.component.qr.camera;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

public class CameraManager {
	private static int width, height;
	private static int[] pixels;

	/** What the camera sees now: width x height ARGB pixels, row by row; null for nothing. */
	public static synchronized void setFrame(int w, int h, int[] argb) {
		width = w;
		height = h;
		pixels = argb;
	}

	/** The current frame, or null when the camera sees nothing. */
	public static synchronized LuminanceSource getFrame() {
		return pixels == null ? null : new RGBLuminanceSource(width, height, pixels);
	}
}
