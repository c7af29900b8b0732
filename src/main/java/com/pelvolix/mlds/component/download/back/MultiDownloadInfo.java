/*
 * LitePal row describing one download thread's byte range and its progress. It is stored so that a
 * paused download can resume, and MultiDownloadDao looks it up by organization, user and file id.
 */
package com.pelvolix.mlds.component.download.back;

import org.litepal.crud.DataSupport;

/**
 * 每个下载线程的分段信息（存数据库，用于断点续传）
 */
public class MultiDownloadInfo extends DataSupport {
	/**
	 * orgName, user_id and downFile_id are the columns that MultiDownloadDao filters on.
	 */
	private String orgName;
	private String user_id;
	private String downFile_id;
	private int threadId;
	/**
	 * The range and progress are ints, so no offset can go beyond Integer.MAX_VALUE.
	 */
	private int startPos;
	private int endPos;
	/**
	 * Bytes this thread has written so far. MultiDownloadDao.updataInfos overwrites it.
	 */
	private int compeleteSize;
	private String url;
	private String course_id;

	/**
	 * LitePal uses this no-argument constructor to build objects from query results.
	 */
	public MultiDownloadInfo() {
	}

	public MultiDownloadInfo(String orgName, String user_id, String downFile_id, int threadId,
			int startPos, int endPos, int compeleteSize, String url, String course_id) {
		this.orgName = orgName;
		this.user_id = user_id;
		this.downFile_id = downFile_id;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.course_id = course_id;
	}

	public String getDownFile_id() {
		return downFile_id;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}

	public String getCourse_id() {
		return course_id;
	}
}
