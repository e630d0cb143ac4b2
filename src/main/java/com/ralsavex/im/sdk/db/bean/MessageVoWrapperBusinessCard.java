/*
 * Exposes a business-card message's fields by reading and writing columns of an existing
 * MessageVo, with no data of its own. Instances come only from the static getInstance, which
 * builds one just for a non-null message of type 11. The wrapper keeps a reference to that
 * message, so every setter changes it directly. Card fields map onto the reserve slots and onto
 * unrelated image and video columns, which therefore hold card text on these messages.
 */
package com.ralsavex.im.sdk.db.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Describe:名片信息包装器
 */
public class MessageVoWrapperBusinessCard {

    /**
     * Set once by the private constructor and never null, because getInstance checks before
     * constructing.
     */
    private MessageVo messageVo;

    /**
     * 消息类型为名片(11)时创建包装器，否则返回null
     */
    @Nullable
    public static MessageVoWrapperBusinessCard getInstance(MessageVo messageVo) {
        // The null check on getType must run first; comparing 11 with a null Integer would unbox
        // it and throw.
        if (messageVo != null && messageVo.getType() != null
                && 11 == messageVo.getType()) {
            return new MessageVoWrapperBusinessCard(messageVo);
        }
        return null;
    }

    private MessageVoWrapperBusinessCard(@NonNull MessageVo messageVo) {
        this.messageVo = messageVo;
    }

    public String getHeadImgUrl() {
        // Reads locationLon through reserve1. The type is checked only at creation, so a later
        // setType on the message does not stop these accessors from working.
        return messageVo.getReserve1();
    }

    public void setHeadImgUrl(String headImgUrl) {
        messageVo.setReserve1(headImgUrl);
    }

    public String getUserLevelImgUrl() {
        return messageVo.getReserve2();
    }

    public void setUserLevelImgUrl(String userLevelImgUrl) {
        messageVo.setReserve2(userLevelImgUrl);
    }

    public String getUserIdLabels() {
        return messageVo.getReserve3();
    }

    public void setUserIdLabels(String userIdLabels) {
        messageVo.setReserve3(userIdLabels);
    }

    public String getSalesInfo() {
        return messageVo.getReserve4();
    }

    public void setSalesInfo(String salesInfo) {
        messageVo.setReserve4(salesInfo);
    }

    public String getCatesInfo() {
        return messageVo.getVideoLocalPicPath();
    }

    public void setCatesInfo(String catesInfo) {
        messageVo.setVideoLocalPicPath(catesInfo);
    }

    public String getWechat() {
        return messageVo.getVideoMd5();
    }

    public void setWechat(String wechat) {
        messageVo.setVideoMd5(wechat);
    }

    public String getMobile() {
        return messageVo.getVideoPicMd5();
    }

    public void setMobile(String mobile) {
        messageVo.setVideoPicMd5(mobile);
    }

    public String getAvgScore() {
        return messageVo.getVideoPicUrl();
    }

    public void setAvgScore(String avgScore) {
        messageVo.setVideoPicUrl(avgScore);
    }

    public String getDescScore() {
        return messageVo.getVideoUrl();
    }

    public void setDescScore(String descScore) {
        messageVo.setVideoUrl(descScore);
    }

    public String getAttitudeScore() {
        return messageVo.getImgLocalPath();
    }

    public void setAttitudeScore(String attitudeScore) {
        messageVo.setImgLocalPath(attitudeScore);
    }

    public String getNickname() {
        return messageVo.getImgMd5();
    }

    public void setNickname(String nickname) {
        messageVo.setImgMd5(nickname);
    }

    public String getRaw() {
        return messageVo.getImgSize();
    }

    public void setRaw(String raw) {
        messageVo.setImgSize(raw);
    }
}
