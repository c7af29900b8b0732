/*
 * One chapter of a course directory: its id, course id, name and sections.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程目录-章
 */
public class DetailChapterBean implements Serializable {
	private String my_id;
	private String course_id;
	private String name;
	/**
	 * Declared as ArrayList, which is Serializable, so a chapter serializes together with its
	 * sections.
	 */
	private ArrayList<DetailSectionBean> itemlist;

	public String getMy_id() {
		return my_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<DetailSectionBean> getItemlist() {
		return itemlist;
	}
}
