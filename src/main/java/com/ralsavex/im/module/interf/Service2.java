package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.DefaultService;

/**
 * IM对外方法的主接口
 */
public interface Service2 {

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

    /**
     * One DefaultService is created when Provider loads. The field is private, so it can only be
     * read through getService.
     */
    class Provider {
        private static Service2 service = new DefaultService();

        public static Service2 getService() {
            return service;
        }
    }
}
