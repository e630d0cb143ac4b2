/*
 * Chain step that rejects a request that is null or has an empty group id, uid or user signature.
 * On rejection it reports code -1 to the callback only while the chain is active and returns false
 * without proceeding; otherwise it logs success, proceeds and returns true.
 */
package com.ralsavex.module.live.liveroom.core.im;

import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.log.LiveRoomLog;

public class ImLoginStep implements ImHandler {
    @Override
    public boolean intercept(ImContext chain) {
        TimRequest timRequest = chain.getRequest();
        if (timRequest == null || TextUtils.isEmpty(timRequest.getGroupId())
                || TextUtils.isEmpty(timRequest.getUid()) || TextUtils.isEmpty(timRequest.getUserSig())) {
            if (chain.isActive()) {
                chain.getCallback().onError(-1, "直播间参数异常", "直播间参数异常");
                ZLog.warn("LiveRoomHelper  init failed , params empty!");
                LiveRoomLog.logTimRequest("liveTimLoginCheckParams", timRequest,
                        0,
                        "直播间参数异常");
            }
            return false;
        }
        ZLog.warn("LiveRoomHelper checkParams success! ");
        LiveRoomLog.logTimRequest("liveTimLoginCheckParams", timRequest,
                1, null);
        chain.proceed();
        return true;
    }
}
