/*
 * Menu entry that holds only the text for one popup row, fixed at construction.
 */
package com.pelvolix.mlds.business.community.bean;

/**
 * PopupWindowTitle 中的一项
 */
public class PopupWindowItem {

	private String title;

	public PopupWindowItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
