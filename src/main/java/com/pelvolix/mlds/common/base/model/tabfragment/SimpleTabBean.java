/*
 * Reads three parallel string arrays from resources once, in the constructor: titles, fragment
 * class names and fragment tags. Titles are copied into StringBuilders so the array handed out by
 * getTabTitles can be edited in place.
 */
package com.pelvolix.mlds.common.base.model.tabfragment;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 分页标签配置：标题、Fragment类名、Fragment标识都来自string-array资源，三者一一对应。
 * 类名不含"."时前面加上包名packName。
 */
public class SimpleTabBean {
	private String packName;
	/** 标题可原地修改（如目录页显示所选目录名） */
	private StringBuilder[] tabTitles;
	private String[] fragmentClass;
	private String[] fragmentTag;

	public SimpleTabBean(String packName, int tabsRes, int classRes, int tagRes) {
		this.packName = packName;
		String[] titles = ResourceUtils.getStringArray(tabsRes);
		tabTitles = new StringBuilder[titles.length];
		for (int i = 0; i < titles.length; i++) {
			tabTitles[i] = new StringBuilder(titles[i]);
		}
		fragmentClass = ResourceUtils.getStringArray(classRes);
		fragmentTag = ResourceUtils.getStringArray(tagRes);
	}

	public StringBuilder[] getTabTitles() {
		return tabTitles;
	}

	public String getFragmentClassName(int position) {
		String name = fragmentClass[position];
		// Example: with packName "a.b", "ListFrag" becomes "a.b.ListFrag", while "x.ListFrag" is
		// returned unchanged; a name with any dot in it counts as fully qualified.
		return name.contains(".") ? name : packName + "." + name;
	}

	public String getFragmentTag(int position) {
		// The tag array may be shorter than the class array; positions past its end yield an empty
		// string instead of an index error.
		return position < fragmentTag.length ? fragmentTag[position] : "";
	}
}
