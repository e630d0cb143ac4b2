/*
 * Declares the IM start, close and stop-with-error-code operations; Provider hands out one shared
 * DefaultService, created when Provider is first loaded.
 */
package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.DefaultService;

/**
 * IM对外方法的主接口
 */
public interface KeepAliveService {

    /**
     * 开启 IM
     */
    void start();

    /**
     * 关闭 IM
     */
    void close();

    /**
     * 停止 IM，参数为错误码
     */
    void stop(final int code);

    class Provider {
        private static KeepAliveService service = new DefaultService();

        public static KeepAliveService getService() {
            return service;
        }
    }
}
