package com.pelvolix.mlds.common.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置
 */
public class ImageLoaderHelper {

	/**
	 * @param loading 加载中显示的图片
	 * @param empty 地址为空时显示的图片
	 * @param fail 加载失败时显示的图片
	 */
	public static DisplayImageOptions configDisplay(int loading, int empty, int fail) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loading).showImageForEmptyUri(empty)
				.showImageOnFail(fail).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
