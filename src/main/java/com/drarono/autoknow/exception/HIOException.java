/*
 * Defines a checked exception for I/O failures that, besides message and cause, holds a content
 * string that stays "N/A" until set. Each static create overload forwards to the constructor with
 * the same parameters.
 */
package com.drarono.autoknow.exception;

public class HIOException extends Exception {

	private static final long serialVersionUID = 7729676731472012868L;

	private String content = "N/A";

	public HIOException() {
	}

	public HIOException(String detailMessage) {
		super(detailMessage);
	}

	public HIOException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HIOException(Throwable throwable) {
		super(throwable);
	}

	public static HIOException create(String detailMessage, Throwable throwable) {
		return new HIOException(detailMessage, throwable);
	}

	public static HIOException create(String detailMessage) {
		return new HIOException(detailMessage);
	}

	public static HIOException create(Throwable throwable) {
		return new HIOException(throwable);
	}

	/**
	 * @return String 返回内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置内容
	 */
	public HIOException setContent(String content) {
		// Returns this, so a caller can write create(msg).setContent(text) inside a single throw
		// expression.
		this.content = content;
		return this;
	}

}
