/*
 * Abstract entity base extending the MyBatis-Plus active-record Model, with no members of its own.
 */
package com.branovik.base.entity;

import com.baomidou.mybatisplus.extension.activerecord.Model;

/**
 * 实体基类。
 */
public abstract class BaseModel<T extends Model<?>> extends Model<T> {

	private static final long serialVersionUID = 1L;
}
