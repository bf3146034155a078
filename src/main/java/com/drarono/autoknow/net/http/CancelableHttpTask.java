/*
 * A Cancelable that also collects the HTTP requests it runs.
 */
package com.drarono.autoknow.net.http;

import org.apache.http.client.methods.HttpUriRequest;

public interface CancelableHttpTask extends Cancelable{
	public void addRequest(HttpUriRequest request);
}
