/*
 * Blank-aware string checks in which whitespace-only counts as empty, e.g. "  " is empty.
 */
package com.branovik.base.util;

/**
 * 字符串工具。
 */
public class StringUtil {

	/**
	 * null 或只含空白为空。
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
