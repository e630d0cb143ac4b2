/*
 * Marks a field with the view ID that ViewInjector looks up and assigns, and whether the owner
 * becomes its click listener.
 */
package com.ralsavex.uilib.dialog.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface InjectView {
    int viewId();

    boolean clickable() default false;
}
