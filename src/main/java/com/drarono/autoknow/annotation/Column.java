/*
 * Runtime field annotation that gives a field's column name in the required value and its column
 * type, which defaults to varchar.
 */
package com.drarono.autoknow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class：Column 
 * Description：注解：数据库表属性注解<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {
	String type() default "varchar";
	
	String value();
}
