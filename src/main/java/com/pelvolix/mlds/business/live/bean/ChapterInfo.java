/*
 * Serializable chapter entry with a title and a start time string, carried inside a LiveBean and
 * shown by LiveChaptersAdapter.
 */
package com.pelvolix.mlds.business.live.bean;

import java.io.Serializable;

/**
 * 直播章节：标题和开始时间
 */
public class ChapterInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String time;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
