/*
 * Base for the live-room requests, adding the role and init_from parameters shared by subclasses
 * and a fire-and-forget send. Subclasses supply url() and their own chained setters, writing into
 * the entity inherited from RequestLoader.
 */
package com.ralsavex.module.live.liveroom.request;

import androidx.annotation.Nullable;

import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

/**
 * 直播间请求基类
 */

public abstract class BaseLiveRequest extends RequestLoader {

    /**
     * 设置角色
     *
     * @param value 角色
     * @return {@link BaseLiveRequest}
     */
    public BaseLiveRequest setRole(String value) {
        // A null entity and a null value are both skipped, so a missing role leaves the parameter
        // off instead of sending an empty one.
        if (entity != null && value != null) {
            entity.addParam("role", value);
        }
        return this;
    }

    /**
     * 外部记录来源页面
     *
     * @param value 来源页面code
     * @return {@link BaseLiveRequest}
     */
    public BaseLiveRequest setInitFrom(String value) {
        if (entity != null && value != null) {
            entity.addParam("init_from", value);
        }
        return this;
    }

    /**
     * 发送请求，不处理结果
     */
    public void sendQuietly(Binder2 binder) {
        // Empty success, fail and error handlers are passed, so the outcome of the call is
        // discarded.
        send(binder, new IReqWithEntityCaller<Object>() {
            @Override
            public void onSuccess(@Nullable Object entity, ReqInfo reqInfo) {

            }

            @Override
            public void onFail(ResponseInfo respInfo, ReqInfo reqInfo) {

            }

            @Override
            public void onError(ReqError error, ReqInfo reqInfo) {

            }
        });
    }

}
