/*
 * Saves the current stickers of a live room in one call. batchSavePasters serialises a sticker
 * list into a JSON array string and sends it as the pasters parameter, together with liveid and a
 * role from LiveCommonHelper. It then reports a boolean to the callback, and failures also show a
 * danger toast. The two setters can also be chained directly when the caller already holds the
 * JSON string.
 */
package com.ralsavex.module.live.liveroom.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.interf.DataCallback;

import java.util.List;

/**
 * 保存贴纸数据请求
 */
public class BatchSavePastersRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "batchSavePasters";
    }

    public BatchSavePastersRequest setLiveId(String liveId) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
        }
        return this;
    }

    public BatchSavePastersRequest setPasters(String pasters) {
        if (entity != null) {
            entity.addParam("pasters", pasters);
        }
        return this;
    }

    /**
     * The callback receives true only from onSuccess. onFail and onError both show a toast and
     * then pass false, and every branch tolerates a null callback.
     */
    public static void batchSavePasters(Binder2 binder, String liveId, List<LiveStickerInfo> stickers,
                                        final DataCallback<Boolean> callback) {
        JsonArray pastersJson = new JsonArray();
        // A null list counts as size 0, so an empty array "[]" is still sent rather than the
        // request being skipped.
        int size = stickers == null ? 0 : stickers.size();
        for (int index = 0; index < size; index++) {
            LiveStickerInfo sticker = stickers.get(index);
            // Stickers with empty content are dropped: with two stickers whose contents are "a"
            // and "", only one object ends up in the array.
            if (TextUtils.isEmpty(sticker.getContent())) {
                continue;
            }
            JsonObject stickerJson = new JsonObject();
            stickerJson.addProperty("content", sticker.getContent());

            // Each geometry field falls back to the string "0" when empty, so every entry carries
            // widthInScreen, hwRatio, pointXPer and pointYPer. A sticker with only content "a"
            // becomes content "a", four "0" values, then isShow.
            if (!TextUtils.isEmpty(sticker.getWidthInScreen())) {
                stickerJson.addProperty("widthInScreen", sticker.getWidthInScreen());
            } else {
                stickerJson.addProperty("widthInScreen", "0");
            }

            if (!TextUtils.isEmpty(sticker.getHwRatio())) {
                stickerJson.addProperty("hwRatio", sticker.getHwRatio());
            } else {
                stickerJson.addProperty("hwRatio", "0");
            }

            if (!TextUtils.isEmpty(sticker.getPointXPer())) {
                stickerJson.addProperty("pointXPer", sticker.getPointXPer());
            } else {
                stickerJson.addProperty("pointXPer", "0");
            }

            if (!TextUtils.isEmpty(sticker.getPointYPer())) {
                stickerJson.addProperty("pointYPer", sticker.getPointYPer());
            } else {
                stickerJson.addProperty("pointYPer", "0");
            }

            // isShow is copied without an emptiness check, unlike the four fields above.
            stickerJson.addProperty("isShow", sticker.getIsShow());
            pastersJson.add(stickerJson);
        }
        // The role is read from LiveCommonHelper.getSharedSubtitle() at send time rather than
        // passed in by the caller.
        RequestBuilder.create()
                .createHandler(BatchSavePastersRequest.class)
                .setLiveId(liveId)
                .setPasters(pastersJson.toString())
                .setRole(LiveCommonHelper.getSharedSubtitle())
                .send(binder, new IReqWithEntityCaller<Object>() {

                    @Override
                    public void onSuccess(@Nullable Object entity, ReqInfo reqInfo) {
                        if (callback != null) {
                            callback.onComplete(true);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo respInfo, ReqInfo reqInfo) {
                        String msg = respInfo == null ? null : respInfo.getMessage();
                        // A null response or a blank message falls back to the fixed text "服务异常"
                        // for the toast.
                        msg = TextUtils.isEmpty(msg) ? "服务异常" : msg;
                        ToastUtil.makeText(msg, ToastStyle.DANGER).show();
                        if (callback != null) {
                            callback.onComplete(false);
                        }
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        ToastUtil.makeText("网络异常", ToastStyle.DANGER).show();
                        if (callback != null) {
                            callback.onComplete(false);
                        }
                    }

                });

    }
}
