/*
 * Runs blocking GET and form POST requests through one shared Apache HttpClient and returns the
 * response body as text. When a JsonParser is passed, it turns that body into the caller's result
 * type. Every call goes through execute, which registers the request with the optional
 * CancelableHttpTask, sends it and reads the whole body as UTF-8. Any status other than 200 is
 * turned into an HApiException. The plain doGet(url) variant runs without a task and rewraps every
 * failure as WSError.
 */
package com.drarono.autoknow.net.http;

import android.os.SystemClock;

import com.drarono.autoknow.exception.HApiException;
import com.drarono.autoknow.utils.WSError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP calls of the net/api classes; run them off the UI thread. The client takes the
 * JVM proxy settings. A request is registered with the task first, so the task's cancel() aborts it.
 */
public class NetworkHelper {

	/**
	 * One client is shared by every call and every thread, so connection reuse and the custom
	 * retry handler apply to all requests. It is never closed here.
	 */
	private static final CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
			.setRetryHandler(new KssHttpRequestRetryHandler()).build();

	/**
	 * The parser receives the raw body. That body is null when the response has no entity, so a
	 * parser used here must cope with null.
	 */
	public static <T> T doGet(CancelableHttpTask task, String url, JsonParser<T> parser) throws Exception {
		return parser.parseJsonToResult(doGet(task, url));
	}

	public static String doGet(CancelableHttpTask task, String url) throws Exception {
		return execute(task, new HttpGet(url));
	}

	/**
	 * It passes a null task, so the request cannot be cancelled. Any failure, including a non-200
	 * HApiException, reaches the caller as a WSError that wraps the original exception and keeps
	 * its message.
	 */
	public static String doGet(String url) throws WSError {
		try {
			return doGet(null, url);
		} catch (Exception e) {
			throw new WSError(e.getMessage(), e);
		}
	}

	/** formBody is already URL-encoded: "a=1&b=2". */
	public static <T> T doPost(CancelableHttpTask task, String url, String formBody, JsonParser<T> parser) throws Exception {
		HttpPost post = new HttpPost(url);
		// The body is sent exactly as given, with the form content type and UTF-8. Values inside
		// it must already be escaped, for example through encode.
		post.setEntity(new StringEntity(formBody, ContentType.APPLICATION_FORM_URLENCODED.withCharset(Consts.UTF_8)));
		return parser.parseJsonToResult(execute(task, post));
	}

	/**
	 * UTF-8 is always supported, so the checked exception cannot really occur. It is rethrown
	 * unchecked only to satisfy the compiler.
	 */
	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Any status but 200 throws HApiException with that code and the body as content. */
	private static String execute(CancelableHttpTask task, HttpRequestBase request) throws Exception {
		// The request is registered before it is sent. Cancelling the task can then abort a call
		// that is already blocked in client.execute; without this step, cancel would only affect
		// later requests.
		if (task != null) {
			task.addRequest(request);
		}
		HttpClientContext context = HttpClientContext.create();
		// The start time, in milliseconds since boot, is stored in a context created fresh for
		// this one request. That keeps the stamps of concurrent calls apart.
		context.setAttribute("kss.connect_start", SystemClock.elapsedRealtime());
		CloseableHttpResponse response = client.execute(request, context);
		try {
			HttpEntity entity = response.getEntity();
			// The body is read before the status is checked. An error response therefore still
			// carries its text into the exception.
			String body = entity == null ? null : EntityUtils.toString(entity, Consts.UTF_8);
			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK) {
				throw HApiException.create(code, response.getStatusLine().toString()).setContent(body);
			}
			return body;
		} finally {
			// The response is closed on success and on failure alike, which frees the connection
			// for reuse by the shared client.
			response.close();
		}
	}
}
