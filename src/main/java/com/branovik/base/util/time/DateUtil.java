/*
 * Formats the current local date-time with a caller-supplied pattern; an invalid pattern throws
 * IllegalArgumentException.
 */
package com.branovik.base.util.time;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 时间工具。
 */
public class DateUtil {

	public static String getCurrentTime(String pattern) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}
}
