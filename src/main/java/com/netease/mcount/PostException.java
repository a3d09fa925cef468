/*
 * Checked exception whose text is kept in the public message field rather than passed to
 * Exception.
 */
package com.netease.mcount;

public final class PostException extends Exception {
	public String message;

	public PostException() {
		message = "";
	}

	public PostException(String message) {
		this.message = message;
	}
}
