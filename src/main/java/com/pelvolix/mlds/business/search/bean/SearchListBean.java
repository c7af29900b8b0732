/*
 * Holds one result type from the search reply: its type code, the matching total and the loaded
 * rows. It also carries the keyword, which SearchActivity sets so a "more" request can repeat the
 * search. type has no setter and is filled only by parsing.
 */
package com.pelvolix.mlds.business.search.bean;

import java.util.List;

/**
 * 搜索结果中的一种类型：类型码、该类型的总条数和已加载的行
 */
public class SearchListBean {

	private String type;// 类型：1课程 3文档 4问答 5社区

	private String keyword;// 搜索词（加载更多时再次使用）

	/**
	 * Compared with the list size to decide whether "more" is shown.
	 */
	private int totalCount;// 该类型匹配的总条数

	private List<NewSearchTypeBean> list;// 已加载的行

	public String getType() {
		return type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<NewSearchTypeBean> getList() {
		return list;
	}

	public void setList(List<NewSearchTypeBean> list) {
		this.list = list;
	}
}
