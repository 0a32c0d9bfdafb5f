/*
 * Emptiness test across common types, checked in order: null, strings (blank counts as empty via
 * StringUtil), collections, maps, Jackson nodes and arrays; any other object, such as a number, is
 * never empty.
 */
package com.branovik.base.util;

import com.fasterxml.jackson.databind.JsonNode;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象判空：null、空字符串、空集合、空 Map、空数组、空的 JSON 节点。
 */
public class BeanUtils {

	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return StringUtil.isEmpty((String) o);
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		if (o instanceof JsonNode) {
			JsonNode node = (JsonNode) o;
			// A JSON null, a missing node, or an object or array with no entries is empty; a JSON
			// empty string is not.
			return node.isNull() || node.isMissingNode() || (node.isContainerNode() && node.size() == 0);
		}
		return o.getClass().isArray() && Array.getLength(o) == 0;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}
}
