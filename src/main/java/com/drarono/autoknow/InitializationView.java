package com.drarono.autoknow;

/**
 * 功能描述：初始化控件，初始化监听事件，初始化数据
 */
public interface InitializationView {

	/**
	 * 初始化界面
	 */
	public void initView();
	/**
	 * 初始化联网数据
	 */
	public void initNetData();
	/**
	 * 初始化非联网数据
	 */
	public void initData();
	/**
	 * 设置监听事件
	 */
	public void setEventListener();
}
