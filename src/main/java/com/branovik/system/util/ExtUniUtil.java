/*
 * Strips markup from text for channels that need plain text.
 */
package com.branovik.system.util;

/**
 * 文本工具。
 */
public class ExtUniUtil {

	/**
	 * 去掉 HTML 标签。
	 */
	public static String takeOutHtmlTab(String html) {
		// Removes every span from '<' to the next '>'. For example, "<p>内容</p>" becomes "内容".
		return html == null ? null : html.replaceAll("<[^>]*>", "");
	}
}
