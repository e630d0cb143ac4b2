/*
 * Holds the data for a link mic invitation prompt: anchor and inviter images and names, the texts
 * shown in the grid, a countdown length, the dialog buttons and the related anchor's stream
 * addresses. It has no logic, and every field is public and set directly.
 */
package com.ralsavex.module.live.liveroom.vo.msg.linkmic;

import androidx.annotation.Keep;

import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;

import java.util.List;

@Keep
public class LinkMicVerifyWithAudienceInfo {
    /**
     * 宫格上面的头像
     */
    public String anchorPic;
    /**
     * 宫格中间的文案
     */
    public String title;
    /**
     * 连麦类型
     */
    public int linkType;
    /**
     * 邀请者的名称
     */
    public String userNickName;
    /**
     * 邀请者的头像
     */
    public String userPic;
    /**
     * 宫格底部的文案
     */
    public String applyContent;
    /**
     * 申请者申请的图片地址
     */
    public String applyImg;
    /**
     * 倒计时总时长
     */
    public long waitSeconds;
    /**
     * 按钮集合
     */
    public List<LiveDialogInfo.Button> button;
    /**
     * 关系主播的原画地址
     */
    public String liveUrl;
    /**
     * 关系主播的加速道地址
     */
    public String accelUrl;
}
