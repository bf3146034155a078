/*
 * Declares a single cancel operation for work that can be stopped.
 */
package com.drarono.autoknow.net.http;

public interface Cancelable {
	public void cancel();
}
