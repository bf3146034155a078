package com.drarono.autoknow.net.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * kss重试处理器
 */
public class KssHttpRequestRetryHandler implements HttpRequestRetryHandler {
	/** 重试次数*/
	private final int retryCount;
	/** 已发送的请求是否重试*/
	private final boolean requestSentRetryEnabled;
	/** 单次连接异常超时（SocketException）*/
	private final int errorTimeOut;

	/**
	 * errorTimeOut is in milliseconds, to match SystemClock.elapsedRealtime() below. With 0, the
	 * SocketException window almost never applies.
	 */
	public KssHttpRequestRetryHandler(final int retryCount, final boolean requestSentRetryEnabled, final int errorTimeOut) {
		super();
		this.retryCount = retryCount;
		this.requestSentRetryEnabled = requestSentRetryEnabled;
		this.errorTimeOut = errorTimeOut;
	}

	/**
	 * Default constructor: 3 retries, no retry of sent requests, no
	 * SocketException time window.
	 */
	public KssHttpRequestRetryHandler() {
		this(3, false, 0);
	}

	/**
	 * Used <code>retryCount</code> and <code>requestSentRetryEnabled</code> to determine
	 * if the given method should be retried.
	 */
	public boolean retryRequest(final IOException exception, int executionCount, final HttpContext context) {

		if (exception == null) {
			throw new IllegalArgumentException("Exception parameter may not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("HTTP context may not be null");
		}
		
		// This is checked before any exception type, so even a dropped connection stops being
		// retried once executionCount passes retryCount.
		if (executionCount > this.retryCount) {
	    // Do not retry if over max retry count
			return false;
		}
		if (exception instanceof NoHttpResponseException) { 
		// Retry if the server dropped connection on us
			return true;
		}
		// Socket and connect timeouts are InterruptedIOException subclasses, so they are never
		// retried.
		if (exception instanceof InterruptedIOException) {
	    // Timeout
			return false;
		}
		if (exception instanceof UnknownHostException) { 
		// Unknown host
			return false;
		}
		if (exception instanceof SSLHandshakeException) { 
		// SSL handshake exception
			return false;
		}

		// kss.connect_start is read as the elapsedRealtime() at which connecting began. If it is
		// absent, t1 is 0 and the window is measured from boot.
		final Boolean b = (Boolean)context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		final Long tStart = (Long)context.getAttribute("kss.connect_start");
		
		final boolean sent = (b != null && b.booleanValue());
		final long t1 = (tStart != null ? tStart.longValue() : 0L);
		final long t2 = SystemClock.elapsedRealtime();
		
		// A SocketException within errorTimeOut of connect start is retried even after the request
		// was sent. Example: started at 10000 ms, failed at 10400, errorTimeOut 500; 400 <= 500,
		// so it retries.
		if ( !sent || this.requestSentRetryEnabled || 
		      (exception instanceof SocketException && (t2 - t1) <= errorTimeOut)) { 
		// Retry if the request has not been sent fully or if it's OK to retry methods that have been sent
			return true;
		}
		// otherwise do not retry
		return false;
	}

	/**
	 * @return <code>true</code> if this handler will retry methods that have
	 *         successfully sent their request, <code>false</code> otherwise
	 */
	public boolean isRequestSentRetryEnabled() {
		return requestSentRetryEnabled;
	}

	/**
	 * @return the maximum number of times a method will be retried
	 */
	public int getRetryCount() {
		return retryCount;
	}
}
