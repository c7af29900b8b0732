package com.pelvolix.mlds.common.myview.popupwindow;

import android.widget.PopupWindow;

/**
 * 旧版评分窗口，已由NewScorePopupWindow代替
 */
public class ScorePopupWindow extends PopupWindow {
}
