/*
 * Abstract base for REST controllers: a subclass binds a manager type M, which Spring autowires
 * into baseService, and inherits a POST /query endpoint that passes the JSON request body straight
 * to that manager's paged query and returns its PageList.
 */
package com.branovik.base.controller;

import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 控制器基类：注入对应的管理器，并提供分页查询。
 */
public abstract class BaseController<M extends BaseManager<T>, T> {

	@Autowired
	protected M baseService;

	@PostMapping(value = "/query", produces = "application/json; charset=utf-8")
	public PageList<T> query(@RequestBody QueryFilter<T> queryFilter) {
		return baseService.query(queryFilter);
	}
}
