/*
 * Marks a method as an event handler, kept at runtime for reflection, with a thread mode that
 * defaults to POSTING.
 */
package com.yixia.base.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {

    //指定在什么线程运行
    ThreadMode threadMode() default ThreadMode.POSTING;
}
