package com.ralsavex.zzrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Jump sources allowed to open a page, as a bit mask (see {@code AuthCenter}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteAuth {
    /**
     * Several allowed sources are combined in one value with bitwise or.
     */
    long auth();
}
