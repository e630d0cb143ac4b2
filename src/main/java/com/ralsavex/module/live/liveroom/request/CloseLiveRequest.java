/*
 * Tells the server that a live room is closed. closeLive builds the request with the room id, role
 * and source page, then sends it with a null binder and empty handlers, so the result is never
 * observed.
 */
package com.ralsavex.module.live.liveroom.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;

/**
 * 关闭直播间接口
 */
public class CloseLiveRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "closeLive";
    }

    public CloseLiveRequest setLiveId(String liveId) {
        if (entity != null) {
            // A null id is sent as an empty string, so the liveid key is present whenever the
            // entity exists.
            entity.addParam("liveid", liveId == null ? "" : liveId);
        }
        return this;
    }

    public static void closeLive(String liveId, String role, String fromPage) {
        // An empty or null id returns before any request is built.
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        // Role and fromPage go through the base setters, which drop null values.
        RequestBuilder.create()
                .createHandler(CloseLiveRequest.class)
                .setLiveId(liveId)
                .setRole(role)
                .setInitFrom(fromPage)
                .send(null, new IReqWithEntityCaller<Object>() {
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
