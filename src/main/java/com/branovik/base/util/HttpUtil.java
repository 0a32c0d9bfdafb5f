/*
 * Minimal blocking HTTP helper on HttpURLConnection that sends an optional UTF-8 body and returns
 * the response body as UTF-8 text.
 */
package com.branovik.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP(S) 请求工具。
 */
public class HttpUtil {

	/**
	 * 以 method 请求 url，params 非空时作为请求体发送；返回响应体文本。
	 */
	public static String sendHttpsRequest(String url, String params, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		// A blank params sends no body at all, as for a GET.
		if (StringUtil.isNotEmpty(params)) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(params.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Status 400 and above read the error stream instead of throwing, so callers get the error
		// body as a normal string; a missing stream yields "".
		try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
