/*
 * One filter condition: a column name, a value and a comparison that defaults to EQUAL, the only
 * operator BaseManagerImpl turns into SQL.
 */
package com.branovik.base.query;

/**
 * 一个查询条件：列名、值、比较方式。
 */
public class QueryField {

	private String property;
	private Object value;
	/**
	 * Defaulting to EQUAL means JSON that omits operation still yields a condition; the
	 * three-argument constructor can set null, which BaseManagerImpl then skips.
	 */
	private QueryOP operation = QueryOP.EQUAL;

	public QueryField() {
	}

	public QueryField(String property, Object value, QueryOP operation) {
		this.property = property;
		this.value = value;
		this.operation = operation;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public QueryOP getOperation() {
		return operation;
	}

	public void setOperation(QueryOP operation) {
		this.operation = operation;
	}
}
