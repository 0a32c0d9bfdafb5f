/*
 * JSON response envelope of state, message and value, built either by constructor or fluently,
 * e.g. CommonResult.ok().message("done").value(list). Instances made with no arguments or with
 * only a message have state true.
 */
package com.branovik.base.model;

/**
 * 接口返回结果：{state, message, value}。
 */
public class CommonResult<E> {

	private boolean state = true;
	private String message;
	private E value;

	public CommonResult() {
	}

	public CommonResult(String message) {
		this.message = message;
	}

	public CommonResult(boolean state, String message) {
		this.state = state;
		this.message = message;
	}

	public CommonResult(boolean state, String message, E value) {
		this(state, message);
		this.value = value;
	}

	@SuppressWarnings("rawtypes")
	public static CommonResult ok() {
		return new CommonResult(true, "");
	}

	@SuppressWarnings("rawtypes")
	public static CommonResult error() {
		return new CommonResult(false, "");
	}

	@SuppressWarnings("unchecked")
	public CommonResult<E> value(Object value) {
		this.value = (E) value;
		return this;
	}

	public CommonResult<E> message(String message) {
		this.message = message;
		return this;
	}

	public boolean getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}

	public E getValue() {
		return value;
	}

	public void setValue(E value) {
		this.value = value;
	}
}
