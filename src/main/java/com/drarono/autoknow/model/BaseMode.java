/*
 * Response envelope holding a typed Data payload with an error code, an error message and a
 * success flag.
 */
package com.drarono.autoknow.model;

public class BaseMode<T> {
	public T Data;
	public int ErrorCode;
	public String ErrorMessage;
	public boolean IsSuccess;
}
