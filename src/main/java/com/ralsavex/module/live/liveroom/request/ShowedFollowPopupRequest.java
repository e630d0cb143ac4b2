/*
 * Sends the room id as liveid to showedFollowPopup on the tool-logic URL; the chained setter is
 * skipped when the entity is null.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 设置关注主播对话框已经显示过
 */
public class ShowedFollowPopupRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.toolLogicUrl + "showedFollowPopup";
    }

    /**
     * @param liveId 直播ID
     * @return {@link ShowedFollowPopupRequest}
     */
    public ShowedFollowPopupRequest setLiveId(String liveId) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
        }
        return this;
    }

}
