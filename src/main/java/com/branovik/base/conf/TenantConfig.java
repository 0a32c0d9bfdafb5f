/*
 * Spring bean that reads tenant.connectionPrefix once at startup, using an empty string when the
 * property is absent; TenantDatasourceUtil prepends it to tenant codes.
 */
package com.branovik.base.conf;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 租户设置：租户数据源名的前缀（tenant.connectionPrefix）。
 */
@Component
public class TenantConfig {

	@Value("${tenant.connectionPrefix:}")
	private String connectionPrefix;

	public String getConnectionPrefix() {
		return connectionPrefix;
	}
}
