package com.ralsavex.router.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotation for api modules
 */
@Inherited
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiModule {
    /**
     * Group and name are joined with each method's action by RouteUrlBuilder to form the route
     * URL.
     */
    String getGroup() default "";
    String getName() default "";

    /**
     * Other names of getGroup and getName; RouteUrlBuilder reads whichever is set.
     */
    String group() default "";
    String name() default "";
}
