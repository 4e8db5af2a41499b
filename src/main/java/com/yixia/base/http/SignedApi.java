/*
 * Runtime class annotation, inherited by subclasses, that turns on signing in executeRequest. Its
 * service and method values go to the signer.
 */
package com.yixia.base.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Target(ElementType.TYPE)
public @interface SignedApi {

  String service() default "";

  String method() default "";
}
