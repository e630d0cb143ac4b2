/*
 * Holds a link mic answer with another anchor, and checks that the fields needed to connect are
 * present.
 */
package com.ralsavex.module.live.liveroom.vo.msg.linkmic;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class LiveLinkMicAnswerWithAnchorInfo {
    /**
     * 拉取关系主播的原画直播流地址
     */
    public String liveUrl;
    /**
     * 连麦标示
     */
    public String linkRemoteId;
    /**
     * 连麦通信地址
     */
    public String feedbackUrl;
    /**
     * 连麦者的头像
     */
    public String userPic;
    /**
     * 连麦者的昵称
     */
    public String userNickName;
    /**
     * 连麦类型
     */
    public int linkType;
    /**
     * 主播的头像
     */
    public String anchorPic;

    /**
     * Requires linkRemoteId, liveUrl and feedbackUrl to be non-null and non-empty; the pictures,
     * nickname and linkType are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(linkRemoteId) &&
                !TextUtils.isEmpty(liveUrl) &&
                !TextUtils.isEmpty(feedbackUrl);
    }

    /**
     * Prints only the three connection fields that isValid checks.
     */
    @Override
    public String toString() {
        return "{"
                + "liveUrl=" + liveUrl
                + ",linkRemoteId=" + linkRemoteId
                + ",feedbackUrl=" + feedbackUrl
                + "}";
    }
}
