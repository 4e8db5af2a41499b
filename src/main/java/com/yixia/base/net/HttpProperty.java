/*
 * Annotation for classes, kept at run time and inherited by subclasses so it can be read with
 * getAnnotation; only path is required, the string members default to empty except v ("1.0.0"),
 * short channel defaults on, long channel off, cmdID -1.
 */
package com.yixia.base.net;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface HttpProperty {
    String s() default "";

    String path();

    String v() default "1.0.0";

    String i() default "";

    String f() default "";

    String k() default "";

    String m() default "";

    String t() default "";

    boolean shortChannelSupport() default true;

    boolean longChannelSupport() default false;

    int cmdID() default -1;
}
