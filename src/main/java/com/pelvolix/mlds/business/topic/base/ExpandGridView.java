/*
 * Grid that measures itself at full height, so every row shows and the outer scrolling parent does
 * the scrolling.
 */
package com.pelvolix.mlds.business.topic.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * ScrollView中的GridView：高度展开到全部行，由外层ScrollView滚动
 */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so shifting right by two gives the
		// largest size it can hold; with AT_MOST the grid takes the height of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
