/*
 * Extends MyBatis-Plus IService with thin CRUD wrappers and a paged query that turns a QueryFilter
 * into a PageList.
 */
package com.branovik.base.manager;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

import java.io.Serializable;

/**
 * 管理器基类接口。
 */
public interface BaseManager<T> extends IService<T> {

	T get(Serializable id);

	void create(T entity);

	/**
	 * 主键为空时新增（ASSIGN_ID 生成主键），否则更新。
	 */
	void createOrUpdate(T entity);

	T getDetail(Serializable id);

	PageList<T> query(QueryFilter<T> queryFilter);
}
