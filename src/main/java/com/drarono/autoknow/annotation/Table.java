/*
 * Runtime annotation on a type that carries its table name in the required value, readable by
 * reflection while the app runs.
 */
package com.drarono.autoknow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class：Table 
 * Description：注解：数据库表名注解<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {
	String value();
}
