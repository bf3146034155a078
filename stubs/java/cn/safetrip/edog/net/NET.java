// Replacement for the outside cn.safetrip.edog.net HTTP client: GET/POST over HttpURLConnection
// (so the JVM proxy settings apply); async results are posted to the main thread.
package cn.safetrip.edog.net;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NET {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public static String getSync(String url, RequestParams params) throws NetException {
		return request(withQuery(url, params), null).body;
	}

	public static String postSync(String url, RequestParams params) throws NetException {
		return request(url, params == null ? "" : params.encode()).body;
	}

	public static void getAsync(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					final Response r = request(withQuery(url, params), null);
					result = new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(r.status, r.headers, r.body);
						}
					};
				} catch (final NetException e) {
					result = new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e, e.content);
						}
					};
				}
				new Handler(Looper.getMainLooper()).post(result);
			}
		}, "NET.getAsync").start();
	}

	/** Appends the query, with '?' or '&' as the URL needs. */
	private static String withQuery(String url, RequestParams params) {
		String query = params == null ? "" : params.encode();
		if (query.length() == 0) {
			return url;
		}
		if (url.endsWith("?") || url.endsWith("&")) {
			return url + query;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	private static class Response {
		int status;
		Header[] headers;
		String body;
	}

	/** GET when formBody is null, else POST of the form body. */
	private static Response request(String url, String formBody) throws NetException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (formBody != null) {
				byte[] bytes = formBody.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			Response r = new Response();
			r.status = conn.getResponseCode();
			boolean ok = r.status >= 200 && r.status < 300;
			r.body = read(ok ? conn.getInputStream() : conn.getErrorStream(), charset(conn.getContentType()));
			if (!ok) {
				throw new NetException("HTTP " + r.status + " for " + url, r.body);
			}
			List<Header> headers = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				if (e.getKey() != null) {
					for (String v : e.getValue()) {
						headers.add(new BasicHeader(e.getKey(), v));
					}
				}
			}
			r.headers = headers.toArray(new Header[headers.size()]);
			return r;
		} catch (IOException e) {
			throw new NetException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Non-ASCII characters and spaces of the URL as UTF-8 %XX escapes, as the platform's HTTP stack sends them. */
	private static String ascii(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			if (b < 0 || b == ' ') {
				sb.append(String.format("%%%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String read(InputStream in, String charset) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toString(charset);
		} finally {
			in.close();
		}
	}
}
