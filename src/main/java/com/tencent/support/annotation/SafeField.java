/*
 * Runtime-retained field annotation that ties a field to a target class and carries one optional
 * value per primitive kind and String, all readable through reflection while the program runs.
 */
package com.tencent.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 核心注解，Reflect get/set into actual field
 * lend to target object
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SafeField
{
	Class<?> target();
	
	/**
	 * Each typed value is set only where a use names it; for example int32 = 43 leaves bool false
	 * and int64, float32, float64 at 0.
	 */
	boolean bool() default false;
	
	int int32() default 0;
	
	long int64() default 0;
	
	float float32() default 0;
	
	double float64() default 0;
	
	String string() default "";
}
