/*
 * Turns a response string into a typed result; the constants name the success, error and data keys
 * of replies.
 */
package com.drarono.autoknow.net.http;

/** 
 * Json解析接口
 * 
 */
public interface JsonParser<Result> {
	public static final String IS_SUCCESS = "IsSuccess";
	
	public static final String ERROR_CODE = "ErrorCode";
	
	public static final String ERROR_MESSAGE = "ErrorMessage";
	
	public static final String DATA = "Data";
	
	public Result parseJsonToResult(String json) throws Exception;
}
