/*
 * Closing this handle pops the thread's current data source, undoing one push, so close it once
 * per switch.
 */
package com.branovik.base.datasource;

import com.baomidou.dynamic.datasource.toolkit.DynamicDataSourceContextHolder;

/**
 * 数据源切换的结果，close() 切回原数据源。
 */
public class DatabaseSwitchResult implements AutoCloseable {

	@Override
	public void close() {
		DynamicDataSourceContextHolder.poll();
	}
}
