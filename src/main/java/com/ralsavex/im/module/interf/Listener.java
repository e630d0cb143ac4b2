package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.message.base.BaseResponse;

/**
 * 监听接口
 */
public interface Listener<T extends BaseResponse> {

    /**
     * 接收解析后的具体数据
     *
     * @param obj 监听的bean对象
     */
    boolean accept(final T obj);

    /**
     * 错误回调
     *
     * @param error 错误的通用异常
     */
    void onError(final IException error);
}
