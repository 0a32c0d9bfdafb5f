/*
 * Deserialized request body for paged queries; all three parts start non-null, so omitted JSON
 * sections give page 1 of size 10 with no conditions. Each addFilter call appends one condition,
 * and BaseManagerImpl joins them with AND.
 */
package com.branovik.base.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询请求：{pageBean:{page,pageSize}, querys:[{property,value,operation}], params:{}}。
 * property 为列名，如 message_receiver.RECEIVER_ID_。
 */
public class QueryFilter<T> {

	private PageBean pageBean = new PageBean();
	private List<QueryField> querys = new ArrayList<QueryField>();
	private Map<String, Object> params = new HashMap<String, Object>();

	public void addFilter(String property, Object value, QueryOP operation) {
		querys.add(new QueryField(property, value, operation));
	}

	public PageBean getPageBean() {
		return pageBean;
	}

	public void setPageBean(PageBean pageBean) {
		this.pageBean = pageBean;
	}

	public List<QueryField> getQuerys() {
		return querys;
	}

	/**
	 * BaseManagerImpl iterates querys directly, so it must not be null when the filter reaches
	 * query.
	 */
	public void setQuerys(List<QueryField> querys) {
		this.querys = querys;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
