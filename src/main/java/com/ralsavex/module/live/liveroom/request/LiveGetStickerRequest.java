/*
 * Loads the stickers saved for a live room from getPasters. fetchStickers sends liveid with the
 * shared role and decodes the response into ResultInfo. The pasters list from ResultInfo is handed
 * to a DataCallback; failures can show a toast and pass null.
 */
package com.ralsavex.module.live.liveroom.request;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.util.interf.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取服务端贴纸信息
 */

public class LiveGetStickerRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "getPasters";
    }

    public LiveGetStickerRequest setLiveId(String liveId) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
        }
        return this;
    }

    /**
     * showTips controls only whether the fail and error paths show a toast; the callback is
     * invoked either way.
     */
    public static void fetchStickers(Binder2 binder, String liveId, boolean showTips,
                                     final DataCallback<List<LiveStickerInfo>> callback) {
        RequestBuilder.create()
                .createHandler(LiveGetStickerRequest.class)
                .setLiveId(liveId)
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .send(binder, new IReqWithEntityCaller<ResultInfo>() {

                    @Override
                    public void onSuccess(@Nullable ResultInfo entity, ReqInfo reqInfo) {
                        handleResult(entity, reqInfo);
                    }

                    private void handleResult(@Nullable ResultInfo entity, ReqInfo reqInfo) {
                        // Success never yields null, because a missing entity or pasters list
                        // becomes a new empty list. A null result at the callback therefore means
                        // the request failed.
                        List<LiveStickerInfo> stickerList = new ArrayList<>();
                        if (entity != null && entity.pasters != null) {
                            stickerList = entity.pasters;
                        }
                        if (callback != null) {
                            callback.onComplete(stickerList);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo respInfo, ReqInfo reqInfo) {
                        // The server message and the fallback text "服务异常" are both passed to
                        // LiveCommonHelper.showToast.
                        if (showTips) {
                            LiveCommonHelper.showToast(respInfo.getMessage(), "服务异常");
                        }
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        if (showTips) {
                            // The network-error toast passes no server message, only the fixed
                            // fallback text.
                            LiveCommonHelper.showToast(null, "网络异常");
                        }
                        if (callback != null) {
                            callback.onComplete(null);
                        }
                    }
                });

    }


    @Keep
    public static class ResultInfo {

        public List<LiveStickerInfo> pasters;

    }

}
