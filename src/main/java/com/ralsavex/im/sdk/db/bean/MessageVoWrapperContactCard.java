/*
 * Views a contact-card message of type 10 through named fields stored in columns of a shared
 * MessageVo. getInstance returns a wrapper only for a non-null message of that type. After that,
 * every accessor reads or writes the wrapped message directly: the contact kind goes to
 * pokeSceneType, and the name and tips go to reserve slots 1 to 4.
 */
package com.ralsavex.im.sdk.db.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Describe:联系方式包装器
 */
public class MessageVoWrapperContactCard {
    /**
     * 微信
     */
    public static final String TYPE_WECHAT = "wechat";
    /**
     * 手机
     */
    public static final String TYPE_MOBILE = "mobile";
    /**
     * QQ
     */
    public static final String TYPE_QQ = "qq";

    private MessageVo messageVo;

    /**
     * 消息类型为联系方式卡片(10)时创建包装器，否则返回null
     */
    @Nullable
    public static MessageVoWrapperContactCard getInstance(MessageVo messageVo) {
        if (messageVo != null && messageVo.getType() != null
                && 10 == messageVo.getType()) {
            return new MessageVoWrapperContactCard(messageVo);
        }
        return null;
    }

    private MessageVoWrapperContactCard(@NonNull MessageVo messageVo) {
        this.messageVo = messageVo;
    }

    /**
     * Stores the kind in pokeSceneType without checking it against the TYPE_ constants, so any
     * string is accepted.
     */
    public void setType(String type) {
        messageVo.setPokeSceneType(type);
    }

    public String getType() {
        return messageVo.getPokeSceneType();
    }

    public void setName(String name) {
        messageVo.setReserve1(name);
    }

    public String getName() {
        return messageVo.getReserve1();
    }

    public void setRiskTip(String riskTip) {
        messageVo.setReserve2(riskTip);
    }

    public String getRiskTip() {
        return messageVo.getReserve2();
    }

    public void setReceiveTip(String receiveTip) {
        messageVo.setReserve3(receiveTip);
    }

    public String getReceiveTip() {
        return messageVo.getReserve3();
    }

    public void setSendTip(String sendTip) {
        messageVo.setReserve4(sendTip);
    }

    /**
     * Reads locationName through reserve4, the same slot the business-card sales info and
     * quick-hint answers use.
     */
    public String getSendTip() {
        return messageVo.getReserve4();
    }
}
