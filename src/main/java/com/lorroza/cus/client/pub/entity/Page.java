/*
 * Holds paging values as strings, so callers must parse them before doing arithmetic.
 */
package com.lorroza.cus.client.pub.entity;

/**
 * 分页信息
 */
public class Page {

	/** 当前页 */
	private String currentPage;
	/** 每页条数 */
	private String pageRecordCount;
	/** 总条数 */
	private String allRecordCount;
	/** 总页数 */
	private String pageCount;

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPageRecordCount() {
		return pageRecordCount;
	}

	public void setPageRecordCount(String pageRecordCount) {
		this.pageRecordCount = pageRecordCount;
	}

	public String getAllRecordCount() {
		return allRecordCount;
	}

	/**
	 * pageCount can be written here but has no getter, and allRecordCount has a getter but no
	 * setter.
	 */
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
}
