/*
 * Returns a new MyBatis-Plus IdWorker id as a decimal string.
 */
package com.branovik.base.util;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;

/**
 * 唯一 id。
 */
public class UniqueIdUtil {

	public static String getSuid() {
		return IdWorker.getIdStr();
	}
}
