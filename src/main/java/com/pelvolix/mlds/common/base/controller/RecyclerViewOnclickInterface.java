/*
 * Callback for a clicked list item, giving its view, a tag string and its position.
 */
package com.pelvolix.mlds.common.base.controller;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface RecyclerViewOnclickInterface {
	void Click(View view, String tag, int position);
}
