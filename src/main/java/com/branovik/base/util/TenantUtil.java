/*
 * Resolves the current tenant from the request header, collapsing blank, absent and "platform"
 * codes to an empty string that stands for the main data source.
 */
package com.branovik.base.util;

/**
 * 租户工具。
 */
public class TenantUtil {

	/**
	 * 空编码与 "platform" 表示平台（主数据源）。
	 */
	public static boolean isPlatform(String tenantCode) {
		return StringUtil.isEmpty(tenantCode) || "platform".equals(tenantCode);
	}

	/**
	 * 当前租户，平台为空字符串。
	 */
	public static String getCurrentTenantId() {
		String tenantCode = AuthenticationUtil.getThreadLocalTenantCode();
		return isPlatform(tenantCode) ? "" : tenantCode;
	}
}
