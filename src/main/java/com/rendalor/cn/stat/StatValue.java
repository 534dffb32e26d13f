/*
 * Runtime field annotation giving a Stat id its event label, read by Stat through reflection.
 */
package com.rendalor.cn.stat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StatValue {
	String value() ;

	int length() default -1;
}
