/*
 * Small view and page-transition animations. enlarge runs a scale animation on a view. inAnim and
 * outAnim set the window transition of an Activity.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 动画工具
 */
public class AnimUtils {

	/** 由小变大的出现动画 */
	public static void enlarge(Context context, View view) {
		// Scales both axes from 80% to full size, pivoting on the view's own center (0.5 of its
		// width and height).
		ScaleAnimation anim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(500);
		view.startAnimation(anim);
	}

	/** 进入页面动画 */
	public static void inAnim(Context context) {
		// overridePendingTransition only takes effect when called right after startActivity or
		// finish. For a context that is not an Activity, nothing happens.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
		}
	}

	/** 退出页面动画 */
	public static void outAnim(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
		}
	}
}
