/*
 * Pushes a data source name onto the dynamic-datasource thread-local stack and returns a handle
 * whose close() pops it, so try-with-resources restores the previous source.
 */
package com.branovik.base.datasource;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;

import org.springframework.stereotype.Component;

/**
 * 切换当前线程的数据源；关闭返回的结果即切回。
 */
@Component
public class DatabaseContext {

	public DatabaseSwitchResult setDataSource(String dataSourceName) {
		DynamicDataSourceContextHolder.push(dataSourceName);
		return new DatabaseSwitchResult();
	}
}
