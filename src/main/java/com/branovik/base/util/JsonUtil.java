/*
 * Shared Jackson mapper plus helpers; the mapper registers modules found on the classpath, ignores
 * unknown properties when reading, tolerates empty beans, and writes dates as text instead of
 * numeric timestamps.
 */
package com.branovik.base.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * JSON 工具（Jackson）。
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
			.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);

	public static String toJson(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (IOException e) {
			// Serialization failures are rethrown unchecked, so callers need no try block.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 字符串按 JSON 解析，JsonNode 原样返回，其他对象转为节点。
	 */
	public static JsonNode toJsonNode(Object o) throws IOException {
		if (o instanceof String) {
			// A String is always parsed as JSON, so plain non-JSON text raises an IOException
			// rather than becoming a text node.
			return MAPPER.readTree((String) o);
		}
		if (o instanceof JsonNode) {
			return (JsonNode) o;
		}
		return MAPPER.valueToTree(o);
	}

	public static <T> T toBean(String json, Class<T> clazz) throws IOException {
		return MAPPER.readValue(json, clazz);
	}

	public static String getString(JsonNode node, String key) {
		return getString(node, key, "");
	}

	public static String getString(JsonNode node, String key, String defaultValue) {
		// Returns the default for a null node, an absent key or an explicit JSON null; other
		// values are turned into text, e.g. 5 becomes "5".
		return node != null && node.hasNonNull(key) ? node.get(key).asText() : defaultValue;
	}
}
