package com.ralsavex.netcontroller.interfaces;

import androidx.annotation.Nullable;

import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;

/**
 * 返回以实体形式存在的 回调
 *
 */
public interface IReqWithEntityCaller<T> {
    /**
     * 执行成功回调
     *
     * @param respData                        当服务器返回的应答码为0时，返回该对象
     * @param reqInfo For log and error
     */
    void onSuccess(@Nullable T respData, ReqInfo reqInfo);

    /**
     * 执行失败回调
     *
     * @param responseInfo 服务器返回的应答码不表示成功时返回
     * @param reqInfo For log and error
     */
    void onFail(ResponseInfo responseInfo, ReqInfo reqInfo);

    /**
     * 请求失败回调
     *
     * @param error 产生的错误
     * @param reqInfo For log and error
     */
    void onError(ReqError error, ReqInfo reqInfo);
}
