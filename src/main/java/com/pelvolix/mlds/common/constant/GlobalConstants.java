/*
 * Returns the course download directory path. It prefers app-specific external storage and falls
 * back to the internal files directory when getExternalFilesDir returns null, such as when storage
 * is unavailable. The directory itself is not created.
 */
package com.pelvolix.mlds.common.constant;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.File;

/**
 * 全局常量
 */
public class GlobalConstants {

	/** 课程下载目录（以 / 结尾） */
	public static String saveDownedCourseDir() {
		File dir = ZXYApplication.mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = ZXYApplication.mContext.getFilesDir();
		}
		return dir.getAbsolutePath() + "/course/";
	}
}
