package com.drarono.autoknow.exception;

/**
 * Constant message strings; the NON-NLS markers keep them out of string externalization.
 */
public interface HE {
	/**
	 * 数据库异常
	 */
	public static final String IO_SQLITE = "数据库异常"; //$NON-NLS-1$
	/**
	 * 网络异常
	 */
	public static final String IO_NET = "网络异常"; //$NON-NLS-1$
	/**
	 * 类型转换异常
	 */
	public static final String PARSE_TYPE_CONVERT = "类型转换异常"; //$NON-NLS-1$
	public static final String PARSE_JSON = "Json解析异常"; //$NON-NLS-1$
}
