/*
 * Unchecked business exception that carries only a message.
 */
package com.branovik.base.exception;

/**
 * 业务异常。
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}
}
