/*
 * Summary of one download's progress: its file id, total size, bytes completed so far and source
 * URL.
 */
package com.pelvolix.mlds.component.download.back;

/**
 * 下载器的具体信息：文件大小与已完成大小
 */
public class MultiDownloading {
	private String downFile_id;
	/**
	 * Total size in bytes, stored as an int.
	 */
	private int fileSize;
	/**
	 * Bytes already downloaded, which is what a resumed download starts from.
	 */
	private int compeleteSize;
	private String url;

	public MultiDownloading(String downFile_id, int fileSize, int compeleteSize, String url) {
		this.downFile_id = downFile_id;
		this.fileSize = fileSize;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}

	public String getDownFile_id() {
		return downFile_id;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}
}
