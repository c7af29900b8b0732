/*
 * TextView capped at MAX_LINES lines that toggles between that cap and Integer.MAX_VALUE on each
 * click; expanded tracks which state is current.
 */
package com.pelvolix.mlds.common.myview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 默认显示MAX_LINES行，点击展开全部，再点击收起
 */
public class ExpandableTextView2 extends TextView implements View.OnClickListener {
	private static final int MAX_LINES = 4;
	private boolean expanded;

	public ExpandableTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(MAX_LINES);
		// The view is its own click listener, so calling setOnClickListener elsewhere replaces the
		// toggle.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
	}
}
