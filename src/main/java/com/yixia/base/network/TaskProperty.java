/*
 * Runtime, class-level annotation marking a task for signing; executeRequest passes its s and m
 * values to the signing call and sends them as the s and m headers.
 */
package com.yixia.base.network;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskProperty {

    String host() default "";

    /**
     * 路径
     */
    String path() default "";

    String s() default "";

    String m() default "";
}
