package com.ralsavex.util.interf;

import java.lang.reflect.Method;

@Deprecated
public interface MethodFilter {

    /**
     * Deprecated; decides for each reflected Method whether it may be called.
     */
    boolean isCallable(Method method);

    /**
     * Caller name of {@link #isCallable}: false only for a method marked
     * {@code @MainThreadOnly(isMainThread = false)}.
     */
    default boolean runsOnMainThread(Method method) {
        return isCallable(method);
    }
}
