/*
 * Checks whether external storage is mounted, and deletes the course document cache folder
 * recursively.
 */
package com.pelvolix.mlds.common.utils;

import android.os.Environment;

import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/** 存储卡是否可用 */
	public static boolean isSDcardOK() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 删除课程中打开过的文档缓存 */
	public static void deleteCourseDocDownload() {
		// "carch" is appended directly to the directory string returned by GlobalConstants.
		delete(new File(GlobalConstants.saveDownedCourseDir() + "carch"));
	}

	/**
	 * Children are deleted before their parent because File.delete fails on a non-empty folder.
	 * For a plain file, listFiles returns null and the file is deleted directly. Failed deletions
	 * are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File f : children) {
				delete(f);
			}
		}
		file.delete();
	}
}
