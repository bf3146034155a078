/*
 * Adds a raw string payload to the status fields inherited from NR.
 */
package com.drarono.autoknow.commonview.model;

/**
 * 网络请求的结果， 包含对网络状态描述符
 * 
 * 
 */
public class NetResult extends NR {
	public String Data;
}
