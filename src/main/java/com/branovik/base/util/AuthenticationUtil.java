package com.branovik.base.util;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Stand-in for the platform's sign-in: the user center signs users in, which cannot be had here.
 * The tenant code of the current thread is the request's X-Tenant-Code header ("" outside a
 * request, i.e. the platform).
 */
public class AuthenticationUtil {

	public static String getThreadLocalTenantCode() {
		return header("X-Tenant-Code");
	}

	/**
	 * 当前请求的请求头，不在请求中时为空字符串。
	 */
	public static String header(String name) {
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		String value = attributes == null ? null : attributes.getRequest().getHeader(name);
		return value == null ? "" : value;
	}
}
