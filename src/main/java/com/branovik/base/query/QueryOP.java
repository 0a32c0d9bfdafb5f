/*
 * Comparison operators for query fields; equality is the only one.
 */
package com.branovik.base.query;

/**
 * 查询条件的比较方式。
 */
public enum QueryOP {
	EQUAL
}
