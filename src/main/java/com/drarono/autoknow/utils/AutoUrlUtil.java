/*
 * Turns a parameter map into an "a=1&b=2" query string, URL-encoding every key and value as UTF-8,
 * and attaches that string to a URL. Pairs keep the map's iteration order, so a LinkedHashMap is
 * needed when the order matters.
 */
package com.drarono.autoknow.utils;

import com.drarono.autoknow.net.http.NetworkHelper;

import java.util.Map;

/**
 * Builds request URLs and form bodies. Callers add their own common parameters (ProductId,
 * AppVersion) and signatures, so nothing is added here; parameters keep the map's order.
 */
public class AutoUrlUtil {

	public static String getUrlString(String url, Map<String, String> params) {
		String query = getParameters(params);
		// A null or empty map returns the URL untouched, without a trailing '?'.
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	public static String getUrlString(String url) {
		return url;
	}

	/** "k=v&..." with keys and values URL-encoded (UTF-8); a null value is sent empty. */
	public static String getParameters(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A separator goes before every pair except the first, so the result never starts
				// or ends with '&'.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		// Mapping null to "" turns a null value into "k=". A null key also becomes empty, which
		// gives "=v".
		return s == null ? "" : NetworkHelper.encode(s);
	}
}
