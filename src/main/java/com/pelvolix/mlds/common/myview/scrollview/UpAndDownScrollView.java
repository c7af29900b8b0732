/*
 * ScrollView that reports the direction of each vertical scroll to a ScrollListener.
 * scrollOritention fires on every vertical change, while scrollOnceOritention fires only when the
 * direction differs from the last one reported.
 */
package com.pelvolix.mlds.common.myview.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动方向的ScrollView：SCROLL_UP(16)内容向上滚动，SCROLL_DOWN(1)内容向下滚动
 */
public class UpAndDownScrollView extends ScrollView {
	public static final int SCROLL_DOWN = 1;
	public static final int SCROLL_UP = 16;

	public interface ScrollListener {
		/** 每次滚动 */
		void scrollOritention(int oritention);

		/** 滚动方向改变时 */
		void scrollOnceOritention(int oritention);
	}

	private ScrollListener scrollListener;
	/**
	 * Starts at 0, which matches neither constant, so the first vertical scroll always fires
	 * scrollOnceOritention.
	 */
	private int lastOritention;

	public UpAndDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Horizontal-only changes (t == oldt) report nothing.
		if (scrollListener == null || t == oldt) {
			return;
		}
		// A growing offset means the content moves up, e.g. oldt 100 to t 140 gives SCROLL_UP.
		int oritention = t > oldt ? SCROLL_UP : SCROLL_DOWN;
		scrollListener.scrollOritention(oritention);
		if (oritention != lastOritention) {
			lastOritention = oritention;
			scrollListener.scrollOnceOritention(oritention);
		}
	}
}
