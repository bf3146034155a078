package com.drarono.autoknow.annotation;

/**
 * Class：Groupable 
 * Description：接口 ：车系品牌分组<br>
 */
public interface Groupable {

	/**
	 * 返回分组名
	 */
	String getGroupName();
}
