/*
 * Carries the four common fields of a status response: a numeric id, a numeric status, a message
 * and a method name. Fields are protected so that subclasses can read and set them directly. Only
 * status and message have getters here.
 */
package com.drarono.autoknow.model;

/**
 * The ID, Status, Message and Method every status response carries (see StatusParser).
 */
public class Status {

	/**
	 * Both ints default to 0 and both strings to null until their setters run. A 0 status
	 * therefore cannot be told apart from a status that was never set.
	 */
	protected int mId;
	protected int mStatus;
	protected String mMessage;
	protected String mMethod;

	public void setId(int id) {
		this.mId = id;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public void setMethod(String method) {
		this.mMethod = method;
	}
}
