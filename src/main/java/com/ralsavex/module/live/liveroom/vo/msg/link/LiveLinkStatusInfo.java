/*
 * Carries a link status message's fields, including nested icon and success parts, and derives a
 * coarse status code from the detailed one. The nested Icon and Success classes only hold data.
 * The one method reuses LinkMicStatusInfo's division rule, so both message types reduce a status
 * the same way.
 */
package com.ralsavex.module.live.liveroom.vo.msg.link;

import androidx.annotation.Keep;

import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicStatusInfo;

@Keep
public class LiveLinkStatusInfo {
    public String timestamp;
    /**
     * 连麦推流id
     */
    public String linkRemoteId;
    public String tipMsg;
    /**
     * Detailed status code; getSimpleCode divides it by 100.
     */
    public int status;

    /**
     * 连麦类型
     */
    public int linkType;

    /**
     * 主播的uid
     */
    public String anchorUid;

    /**
     * 申请连麦用户的uid
     */
    public String applyUid;

    /**
     * 申请连麦用户的昵称
     */
    public String applyUserName;

    /**
     * 显示区域
     */
    public Icon icon;
    /**
     * Success的内容
     */
    public Success success;

    /**
     * icon的属性信息
     */
    @Keep
    public static class Icon{
        /**
         * 头像url
         */
        public String userPic;
        /**
         * 跳转地址
         */
        public String url;
    }
    /**
     * success 的内容
     */
    @Keep
    public static class Success{
        /**
         * 用户昵称
         */
        public String applyUserName;
        /**
         * 关闭时显示的弹窗内容
         */
        public LiveDialogInfo closePop;
    }

    /**
     * Returns status / 100 through LinkMicStatusInfo, so a status of 301 gives 3.
     */
    public int getSimpleCode() {
        return LinkMicStatusInfo.getSimpleCode(status);
    }
}
