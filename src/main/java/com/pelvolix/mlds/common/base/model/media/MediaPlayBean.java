/*
 * Serializable playback request passed between activities as the "serializeEntity" extra. It holds
 * the media address, the title and, for lesson playback, the course and item ids with a start
 * offset.
 */
package com.pelvolix.mlds.common.base.model.media;

import java.io.Serializable;

/**
 * 播放实体：地址、标题，课程节播放时还有课程、节与开始位置
 */
public class MediaPlayBean implements Serializable {
	/**
	 * The player uses this as a video path, and PDFActivity opens it as a local file path.
	 */
	private String mideaUrl;
	private String mediaTitle;
	private String course_id;
	private String item_id;
	/** 开始播放位置（秒） */
	private int lesson_location;

	public String getMideaUrl() {
		return mideaUrl;
	}

	public void setMideaUrl(String mideaUrl) {
		this.mideaUrl = mideaUrl;
	}

	public String getMediaTitle() {
		return mediaTitle;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public int getLesson_location() {
		return lesson_location;
	}

	public void setLesson_location(int lesson_location) {
		this.lesson_location = lesson_location;
	}
}
