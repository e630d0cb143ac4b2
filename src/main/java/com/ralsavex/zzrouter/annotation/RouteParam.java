package com.ralsavex.zzrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose fields take route params, and each such field.
 * Read at run time by {@code RouteBusFactory.injectParams}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface RouteParam {
    /**
     * Param key; empty means the field name.
     */
    String name() default "";

    /**
     * On a class: also fill annotated superclasses in the same package.
     */
    boolean checkSuper() default false;
}
