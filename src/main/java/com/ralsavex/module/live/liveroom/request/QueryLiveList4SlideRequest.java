/*
 * Fetches a page of live rooms for swiping between rooms. Chained setters add liveid, offset,
 * limit, queryparam and infoID, skipping empty strings where checked. queryAnchorLive uses it to
 * look up one room. The anchor id travels as a request extra and is read back from ReqInfo when
 * the response arrives. It is then matched against each returned room's merchantUid before the
 * result goes to a LiveInfoCallback.
 */
package com.ralsavex.module.live.liveroom.request;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.LiveInfoReqResult;
import com.ralsavex.module.live.liveroom.vo.LiveRoomInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 拉取直播间列表
 */

public class QueryLiveList4SlideRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "queryLiveList4Slide";
    }

    public QueryLiveList4SlideRequest setLiveId(String liveId) {
        if (entity != null) {
            // Empty ids are left out, so the server receives no liveid key at all.
            if (!TextUtils.isEmpty(liveId)) {
                entity.addParam("liveid", liveId);
            }
        }
        return this;
    }

    public QueryLiveList4SlideRequest setOffset(String offset) {
        if (entity != null) {
            entity.addParam("offset", offset);
        }
        return this;
    }

    public QueryLiveList4SlideRequest setLimit(int limit) {
        if (entity != null) {
            entity.addParam("limit", String.valueOf(limit));
        }
        return this;
    }

    public QueryLiveList4SlideRequest setQueryParam(String queryParam) {
        if (entity != null) {
            if (!TextUtils.isEmpty(queryParam)) {
                entity.addParam("queryparam", queryParam);
            }
        }
        return this;
    }

    /**
     * 业务ID
     *
     * @param infoId 业务ID
     * @return {@link QueryLiveList4SlideRequest}
     */
    public QueryLiveList4SlideRequest setInfoId(String infoId) {
        if (entity != null) {
            if (!TextUtils.isEmpty(infoId)) {
                // The key here is infoID, with an upper-case D.
                entity.addParam("infoID", infoId);
            }
        }
        return this;
    }

    /**
     * 查询主播 ID 对应的直播间信息；未匹配到时回调列表中的最后一项
     */
    public static void queryAnchorLive(Binder2 binder, LiveRoomInfo roomInfo, String initFrom,
                                       final LiveInfoCallback callback) {
        // A null room returns without calling the callback, so the caller gets no notification in
        // that case.
        if (roomInfo == null) {
            return;
        }
        RequestBuilder.create()
                .addExtra("anchorId", roomInfo.merchantUid)
                .createHandler(QueryLiveList4SlideRequest.class)
                .setLiveId(roomInfo.roomId)
                .setLimit(1)
                .setInitFrom(initFrom)
                .send(binder, new IReqWithEntityCaller<LiveInfoReqResult>() {
                    @Override
                    public void onSuccess(@Nullable LiveInfoReqResult entity, ReqInfo reqInfo) {
                        handleAnchorResult(entity, reqInfo);
                    }

                    private void handleAnchorResult(@Nullable LiveInfoReqResult entity, ReqInfo reqInfo) {
                        Bundle extras = reqInfo.getExtras();
                        String anchorId = null;
                        if (extras != null) {
                            anchorId = extras.getString("anchorId");
                        }
                        List<LiveInfo> list = entity == null ? null : entity.data;
                        // A null entity gives a null list. The size is taken from the string
                        // provider, and a zero size sends the callback to the null branch below.
                        int size = AppUtils.getStringProvider().getSize(list);
                        LiveInfo targetInfo = null;
                        // A known anchor id and a non-empty list are both required; otherwise
                        // onLiveFound receives null.
                        if (!TextUtils.isEmpty(anchorId) && size != 0) {
                            for (int index = 0; index < size; index++) {
                                // targetInfo is assigned before the match check, so when nothing
                                // matches it holds the last list item. For rooms with merchantUid
                                // A and B and anchor C, the callback gets B, and it gets null if
                                // that entry itself is null.
                                targetInfo = list.get(index);
                                if (targetInfo != null && targetInfo.roomInfo != null
                                        && AppUtils.getCommonHelper().isEqual(targetInfo.roomInfo.merchantUid, anchorId)) {
                                    break;
                                }
                            }
                            if (callback != null) {
                                callback.onLiveFound(targetInfo);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLiveFound(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo respInfo, ReqInfo reqInfo) {
                        if (callback != null) {
                            // The server response code and message are forwarded unchanged.
                            callback.onLiveError(respInfo.getRespCode(), respInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (callback != null) {
                            // Network errors are reported with code -1 and a fixed retry message.
                            callback.onLiveError(-1, "网络错误，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Result channel for queryAnchorLive. Each of the three response handlers calls just one of
     * these methods, and onLiveFound may receive null when no room or anchor id is available.
     */
    public interface LiveInfoCallback {

        /**
         * 寻找到直播间
         *
         * @param liveInfo 直播间
         */
        void onLiveFound(LiveInfo liveInfo);

        /**
         * 寻找直播间发生错误
         *
         * @param errorCode 错误码
         * @param msg       错误信息
         */
        void onLiveError(int errorCode, String msg);

    }

}
