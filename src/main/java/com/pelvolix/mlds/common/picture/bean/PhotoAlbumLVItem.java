/*
 * Read-only row for the album list: a folder path (or a display label for the combined row), how
 * many images it holds, and the path of its first image.
 */
package com.pelvolix.mlds.common.picture.bean;

/**
 * 相册列表项:文件夹路径、图片数、第一张图片
 */
public class PhotoAlbumLVItem {
	private String pathName;
	private int fileCount;
	/**
	 * Null only for the combined row when no image was found at all.
	 */
	private String firstImagePath;

	public PhotoAlbumLVItem(String pathName, int fileCount, String firstImagePath) {
		this.pathName = pathName;
		this.fileCount = fileCount;
		this.firstImagePath = firstImagePath;
	}

	public String getPathName() {
		return pathName;
	}

	public int getFileCount() {
		return fileCount;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}
}
