/*
 * Defines a checked exception for parse failures that holds no state beyond message and cause.
 * Each of the three static create overloads forwards to the constructor with the same parameters,
 * and the no-argument constructor is the only one without a factory.
 */
package com.drarono.autoknow.exception;

public class HParseException extends Exception {

	private static final long serialVersionUID = 3132128578218204998L;

	public HParseException() {
	}

	public HParseException(String detailMessage) {
		super(detailMessage);
	}

	public HParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public HParseException(Throwable throwable) {
		super(throwable);
	}

	public static HParseException create(String detailMessage,
			Throwable throwable) {
		return new HParseException(detailMessage, throwable);
	}

	public static HParseException create(String detailMessage) {
		return new HParseException(detailMessage);
	}

	public static HParseException create(Throwable throwable) {
		return new HParseException(throwable);
	}

}
