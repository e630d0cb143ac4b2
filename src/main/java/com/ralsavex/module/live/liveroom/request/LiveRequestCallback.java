package com.ralsavex.module.live.liveroom.request;

/**
 * 直播请求的结果回调
 */
public interface LiveRequestCallback<T> {
    /**
     * 请求成功
     *
     * @param result 结果
     */
    void onSuccess(T result);

    /**
     * 请求失败
     *
     * @param msg 失败原因
     */
    void onFail(String msg);
}
