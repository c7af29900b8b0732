package com.pelvolix.mlds.common.myview.popupwindow;

import android.widget.PopupWindow;

/**
 * 下拉列表弹出窗口
 */
public class ListPopupWindow extends PopupWindow {
}
