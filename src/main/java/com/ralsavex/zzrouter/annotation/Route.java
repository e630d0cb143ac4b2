package com.ralsavex.zzrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The route path "/tradeLine/pageType/action" a page answers to. Routes are registered in the
 * app's {@code RouteRegistry}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String tradeLine();

    String pageType();

    /**
     * Defaults to "jump", so most pages declare only tradeLine and pageType.
     */
    String action() default "jump";
}
