/*
 * Callback base whose onException ignores errors; subclasses implement onReceive.
 */
package com.drarono.autoknow.net.http;

public abstract class DefaultHttpCallback<Result> implements HttpCallBack<Result> {
	@Override
	public void onException(Exception ex) {
		
	}
}
