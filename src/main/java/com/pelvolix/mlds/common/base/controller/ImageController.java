/*
 * Loads cover images through the image loader held statically by ZXYApplication, so that loader
 * must be set up before the first call.
 */
package com.pelvolix.mlds.common.base.controller;

import android.widget.ImageView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;

/**
 * 图片加载
 */
public class ImageController {

	/** 加载封面，加载中、为空、失败时都显示默认图 */
	public static void loadingCoverUrl(ImageView view, String url, int defaultRes) {
		ZXYApplication.imageLoader.displayImage(url, view,
				ImageLoaderHelper.configDisplay(defaultRes, defaultRes, defaultRes));
	}
}
