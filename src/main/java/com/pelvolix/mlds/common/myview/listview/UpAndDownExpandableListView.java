/*
 * ExpandableListView for use inside a scrolling parent. When measured with an UNSPECIFIED height,
 * it swaps in an AT_MOST spec large enough that the list measures every row.
 */
package com.pelvolix.mlds.common.myview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在可滚动父控件中的ExpandableListView：高度展开到全部内容
 */
public class UpAndDownExpandableListView extends ExpandableListView {

	public UpAndDownExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Shifting right by 2 keeps the size within the 30 bits a MeasureSpec uses for size,
			// since the top two bits encode the mode.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
