/*
 * Defines a checked exception that carries an integer code alongside the usual message and cause,
 * plus a free-form content string that stays "N/A" until set. Every static create overload routes
 * to the three-argument constructor and passes null for whichever of message or cause is left out.
 */
package com.drarono.autoknow.exception;

public class HApiException extends Exception {

	private static final long serialVersionUID = -5143101071713313135L;
	private int mCode = -6789;
	private String content = "N/A";

	public HApiException(int code) {
		this.mCode = code;
	}

	public HApiException(int code, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.mCode = code;
	}

	public static HApiException create(int code, String detailMessage,
									   Throwable throwable) {
		return new HApiException(code, detailMessage, throwable);
	}

	public static HApiException create(int code,
									   String detailMessage) {
		return new HApiException(code, detailMessage, null);
	}

	public static HApiException create(int code,
									   Throwable throwable) {
		return new HApiException(code, null, throwable);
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
	public HApiException setContent(String content) {
		// Returns this, so content can be attached in the same expression that builds the
		// exception, as in create(code, msg).setContent(body).
		this.content = content;
		return this;
	}

	public int getCode() {
		return mCode;
	}

}
