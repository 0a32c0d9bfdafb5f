/*
 * Paging request with a 1-based page number; page 1 and size 10 apply when the request omits these
 * fields.
 */
package com.branovik.base.query;

/**
 * 分页信息，page 从 1 开始。
 */
public class PageBean {

	private long page = 1;
	private long pageSize = 10;

	public long getPage() {
		return page;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public long getPageSize() {
		return pageSize;
	}

	public void setPageSize(long pageSize) {
		this.pageSize = pageSize;
	}
}
