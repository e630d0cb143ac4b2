package com.ralsavex.util.interf;

import java.lang.reflect.Method;

@Deprecated
public interface MethodFilter {

    /**
     * Deprecated; decides for each reflected Method whether it may be called.
     */
    boolean isCallable(Method method);
}
