/*
 * Unchecked BaseException subtype carrying only a message, so handlers that catch BaseException
 * also catch it.
 */
package com.branovik.base.exception;

/**
 * 缺少必填参数。
 */
public class RequiredException extends BaseException {

	private static final long serialVersionUID = 1L;

	public RequiredException(String message) {
		super(message);
	}
}
