/*
 * Read-only paging result copied from a MyBatis-Plus IPage: records become rows, current becomes
 * page, size becomes pageSize, and total is the full match count before paging.
 */
package com.branovik.base.query;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

/**
 * 分页结果：{rows, total, page, pageSize}。
 */
public class PageList<T> {

	private List<T> rows;
	private long total;
	private long page;
	private long pageSize;

	public PageList(IPage<T> page) {
		this.rows = page.getRecords();
		this.total = page.getTotal();
		this.page = page.getCurrent();
		this.pageSize = page.getSize();
	}

	public List<T> getRows() {
		return rows;
	}

	public long getTotal() {
		return total;
	}

	public long getPage() {
		return page;
	}

	public long getPageSize() {
		return pageSize;
	}
}
