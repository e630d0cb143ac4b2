package com.ralsavex.router.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotation for api method
 */
@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiMethod {
    String action();
    /**
     * During registration this value is stored unchanged as ApiMethodInvoker's async flag.
     */
    boolean isMainThread() default false;

    /**
     * Other name of isMainThread; either one set to true makes the method async.
     */
    boolean workThread() default false;
}
