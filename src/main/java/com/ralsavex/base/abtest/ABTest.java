package com.ralsavex.base.abtest;

import androidx.annotation.Keep;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * a/b test 配置注解
 */
 @Documented
 @Inherited
 @Retention(RetentionPolicy.CLASS)
 @Target({ElementType.FIELD})
 @Keep
 public @interface ABTest {
    // This is the sentinel for an unset defaultValue or desc. A real value equal to this string
    // cannot be told apart from "unset". With CLASS retention, the annotation is not readable
    // through runtime reflection.
    static final String DEFAULT_NULL_STRING = "DEFAULT_NULL_STRING";

    /**
     * the key string， used to retrieve the corresponding value.
     * key must set with a valid value, this is essential part for abtest.
     */
    String key();

    /**
     * the default value, used when failed to retrieve the corresponding key's value.
     */
    String defaultValue() default DEFAULT_NULL_STRING;

    /**
     * candidates to be set and used when fetching property value
     */
    String[] candidates() default {};

    /**
     * test description
     */
    String desc() default DEFAULT_NULL_STRING;
}
