/*
 * Paging state for list requests. The page number starts at 1 and the page size at 10, while the
 * total page and row counts stay 0 until a setter fills them. toString lists all four values.
 */
package com.pelvolix.mlds.common.base.bean;

/**
 * 分页信息
 */
public class PageMgrBean extends BaseBean {
	/**
	 * Pages are counted from 1, not 0.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private int totalPage;
	private int totalRow;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	@Override
	public String toString() {
		return "PageMgrBean [pageNumber=" + pageNumber + ", pageSize=" + pageSize + ", totalPage=" + totalPage
				+ ", totalRow=" + totalRow + "]";
	}
}
