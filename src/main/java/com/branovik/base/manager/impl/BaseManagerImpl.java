/*
 * Generic manager that delegates CRUD to MyBatis-Plus ServiceImpl and answers paged queries by
 * converting the QueryFilter's PageBean into a Page and its fields into a QueryWrapper, then
 * wrapping the resulting IPage in a PageList. Subclasses can override either converter.
 */
package com.branovik.base.manager.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.manager.BaseManager;
import com.branovik.base.query.PageBean;
import com.branovik.base.query.PageList;
import com.branovik.base.query.QueryField;
import com.branovik.base.query.QueryFilter;
import com.branovik.base.query.QueryOP;

import java.io.Serializable;

/**
 * 管理器基类实现。
 */
public class BaseManagerImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseManager<T> {

	@Override
	public T get(Serializable id) {
		return getById(id);
	}

	@Override
	public void create(T entity) {
		save(entity);
	}

	@Override
	public void createOrUpdate(T entity) {
		saveOrUpdate(entity);
	}

	@Override
	public T getDetail(Serializable id) {
		// Here it returns the same entity as get; a subclass can override it to return more.
		return get(id);
	}

	@Override
	public PageList<T> query(QueryFilter<T> queryFilter) {
		return new PageList<T>(page(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter, currentModelClass())));
	}

	protected IPage<T> convert2IPage(PageBean pageBean) {
		// Page numbers are 1-based, matching PageBean's default of 1; page 2 with size 10 asks for
		// rows 11 to 20.
		return new Page<T>(pageBean.getPage(), pageBean.getPageSize());
	}

	protected Wrapper<T> convert2Wrapper(QueryFilter<T> queryFilter, Class<T> clazz) {
		QueryWrapper<T> wrapper = new QueryWrapper<T>();
		// Only EQUAL fields become conditions, joined with AND, e.g. two fields give col1 = v1 AND
		// col2 = v2; property is used as the column name exactly as given.
		for (QueryField field : queryFilter.getQuerys()) {
			if (field.getOperation() == QueryOP.EQUAL) {
				wrapper.eq(field.getProperty(), field.getValue());
			}
		}
		return wrapper;
	}
}
