/*
 * Player layout that behaves the same as VitamioPlayerLayout. Its own static isPlayVedioNow hides
 * the parent's field, so inherited play and stop update the parent's flag, not this one.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;

/**
 * 系统播放器的播放布局（与 VitamioPlayerLayout 相同，播放状态单独记录）
 */
public class MP4PlayLayout extends VitamioPlayerLayout {
	/** 是否正在播放 */
	public static boolean isPlayVedioNow;

	public MP4PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
