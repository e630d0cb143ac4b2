/*
 * Requests the quick comments offered in a live room from getquickcommentwithlive, keyed by
 * liveid.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 直播快捷评论接口
 */
public class LiveQuickCommentRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "getquickcommentwithlive";
    }

    /**
     * 直播ID
     *
     * @param liveId 直播ID
     * @return {@link LiveQuickCommentRequest}
     */
    public LiveQuickCommentRequest setLiveId(String liveId) {
        if (entity != null) {
            // Only null is filtered; an empty id is still sent as liveid.
            if (liveId != null) {
                entity.addParam("liveid", liveId);
            }
        }
        return this;
    }

}
