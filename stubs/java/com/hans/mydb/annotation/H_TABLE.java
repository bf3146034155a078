// Replacement for the outside com.hans.mydb ORM: names the SQLite table of a model class.
package com.hans.mydb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface H_TABLE {
	String name();
}
