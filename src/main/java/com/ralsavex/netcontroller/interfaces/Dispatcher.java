/*
 * Entry point for running a request with its success and error callbacks; ExecutorFactory builds
 * implementations from the class registered in RequestChainBuilder.
 */
package com.ralsavex.netcontroller.interfaces;

import com.ralsavex.netcontroller.zzlogic.RequestChainBuilder;

public interface Dispatcher {
    <T> void execute(ReqInfo reqInfo, SuccessCallback<T> respCaller, ErrorCallback errorCallback);

    class ExecutorFactory {
        private static Class<? extends Dispatcher> defaultExecutorClass;

        public static Dispatcher getDefaultExecutor() {
            synchronized (ExecutorFactory.class) {
                // The class is cached once non-null; later changes in RequestChainBuilder are not
                // seen.
                if (defaultExecutorClass == null) {
                    defaultExecutorClass = RequestChainBuilder.getDefaultExecutorClass();
                }
            }
            if (defaultExecutorClass == null) {
                throw new NullPointerException("defaultImplClz 还没有初始化");
            }
            try {
                // Each call makes a new instance, which needs an accessible no-argument
                // constructor; otherwise the IllegalStateException below is thrown.
                return defaultExecutorClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw new IllegalStateException("defaultImplClz 不正确:" + defaultExecutorClass);
        }
    }
}
