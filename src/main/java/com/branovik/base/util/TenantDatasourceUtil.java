/*
 * Builds the data source name as prefix plus tenant code, e.g. prefix "t_" and code "abc" push
 * "t_abc"; pair each call with one poll.
 */
package com.branovik.base.util;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;
import com.branovik.base.conf.TenantConfig;

/**
 * 租户数据源切换：数据源名为连接前缀加租户编码，调用方用 DynamicDataSourceContextHolder.poll() 切回。
 */
public class TenantDatasourceUtil {

	public static void switchDataSource(String tenantCode) {
		DynamicDataSourceContextHolder.push(AppUtil.getBean(TenantConfig.class).getConnectionPrefix() + tenantCode);
	}
}
