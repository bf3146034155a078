/*
 * Receives the result of an asynchronous HTTP task with one of the state codes below, plus any
 * exception recorded during the request.
 */
package com.drarono.autoknow.net.http;

/** 
 * 异步http 请求回调函数
 * 
 */
public interface HttpCallBack<Result> {
	
	/** 来自本地 */
	public static final int STATE_LOCAL = 0;

	/** 已足够数据 */
	public static final int STATE_ENOUGH_DATA = 1;

	/** 无更多数据 */
	public static final int STATE_NO_MORE = 2;

	/** 可获取新数据 */
	public static final int STATE_FROM_NET = 3;
	
	/** 网络无返回数据 */
	public static final int NET_NO_DATA = 4;
	
	public void onReceive(Result result, int state);
	
	public void onException(Exception ex);
}
