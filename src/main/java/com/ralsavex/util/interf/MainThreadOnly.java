package com.ralsavex.util.interf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解方法，表明需要放在主线程中执行
 */
@Retention(RetentionPolicy.RUNTIME)//注解会在class字节码文件中存在，在运行时可以通过反射获取到
@Target(ElementType.METHOD)//目标是方法
public @interface MainThreadOnly {
    /**
     * 是否在主线程中
     */
    boolean isMainThread() default false;
}
