/*
 * Runs a blocking HTTP GET on a URL through NetworkHelper and turns the response body into a typed
 * result with a caller-supplied ResponseMapper. The result is kept in the result field for
 * getResult to read. The URL and the mapper must both be set, by the constructor or the setters,
 * before executeRequest is called.
 */
package com.drarono.autoknow.utils.quickkv;

import android.text.TextUtils;

import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.utils.WSError;

/**
 * 网络请求模版，处理get网络请求的快捷方式
 */
public class NetworkRequestParserTemplate<T> {

	public static interface ResponseMapper<V> {
		public V parse(String responseContent) throws Exception;
	}

	protected String url;

	protected ResponseMapper<T> mapper;

	protected T result;

	public NetworkRequestParserTemplate(String url, ResponseMapper<T> mapper) {
		super();
		this.url = url;
		this.mapper = mapper;
	}

	public NetworkRequestParserTemplate() {
		super();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public T getResult() {
		return result;
	}

	public void setMapper(ResponseMapper<T> mapper) {
		this.mapper = mapper;
	}

	/**
	 * 执行网络请求，请确保在子线程中调用，此方法为阻塞方法。
	 * 
	 * @throws WSError
	 */
	public void executeRequest() throws WSError {
		// Cleared first so that a failed, empty or unparsed response leaves getResult returning
		// null. Exceptions raised in the try block are printed and not rethrown.
		result = null;
		try {
			String response = NetworkHelper.doGet(url);
			if (!TextUtils.isEmpty(response)) {
				result = mapper.parse(response);
			}
		} catch (WSError ws) {
			ws.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
