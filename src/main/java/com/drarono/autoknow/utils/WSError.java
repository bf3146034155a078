/*
 * Checked exception that keeps both a message and the failure that caused it.
 */
package com.drarono.autoknow.utils;

/**
 * A failed web-service request.
 */
public class WSError extends Exception {

	private static final long serialVersionUID = 1L;

	public WSError(String message, Throwable cause) {
		super(message, cause);
	}
}
