/*
 * Loads the initial live-room info from the `getlivechatinitinfo` endpoint. It remembers the room
 * id given to `setRoomId` and wraps the caller's callback so the returned `RoomInfo` gets that id
 * stamped on it before delivery. Failures and errors are passed through unchanged.
 */
package com.ralsavex.module.live.request;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.model.RoomInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.netcontroller.entity.ResponseInfo;

/**
 * 直播间信息请求
 */
public class RoomInfoRequest extends RequestLoader<RoomInfo> {
    /**
     * Kept so the successful response can be tagged with the room it was requested for.
     */
    private String roomId;

    @Override
    public String url() {
        return LiveApiConfig.serverUrl + "getlivechatinitinfo";
    }

    public RoomInfoRequest setRoomId(final String roomId) {
        if (entity == null) {
            return this;
        }
        // The id is stored only when an entity exists, so a request without an entity delivers
        // null as the room id.
        this.roomId = roomId;
        entity.addParam("roomid", roomId);
        return this;
    }

    @Override
    public void sendWithType(Binder2 binder2, final IReqWithEntityCaller<RoomInfo> callback) {
        // The wrapper sits between the base loader and the caller so the room id is set before the
        // caller sees the result.
        super.sendWithType(binder2, new IReqWithEntityCaller<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo, ReqInfo reqInfo) {
                // A null `RoomInfo` is not forwarded, so the caller gets neither a success nor a
                // failure in that case.
                if (callback != null && roomInfo != null) {
                    roomInfo.setRoomID(roomId);
                    callback.onSuccess(roomInfo, reqInfo);
                }

            }

            @Override
            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                // Failures and errors reach the caller unchanged whenever a callback was given.
                if (callback != null) {
                    callback.onFail(responseInfo, reqInfo);
                }
            }

            @Override
            public void onError(ReqError reqError, ReqInfo reqInfo) {
                if (callback != null) {
                    callback.onError(reqError, reqInfo);
                }
            }
        });
    }
}
