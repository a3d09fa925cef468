/*
 * An exception that carries an integer error code, appended to the superclass message, and keeps
 * the msg argument in a private field.
 */
package com.netease.mcount;

import text.codec.StringDecoder;

/** 带错误代码的异常 */
public final class ErrorCodeException extends Exception {
	private int errorCode;
	private String message;

	public ErrorCodeException(int code, String msg) {
		super(StringDecoder.decode("") + code);
		errorCode = code;
		message = msg;
	}
}
