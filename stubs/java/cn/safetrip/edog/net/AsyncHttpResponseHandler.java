// Replacement for the outside cn.safetrip.edog.net HTTP client: receives the result of NET.getAsync
// on the main thread; subclasses override what they need.
package cn.safetrip.edog.net;

import org.apache.http.Header;

public class AsyncHttpResponseHandler {
	public void onSuccess(int statusCode, Header[] headers, String content) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
