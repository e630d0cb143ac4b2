/*
 * Gives a goods-info message of type 6 named accessors that delegate to a shared MessageVo.
 * getInstance returns null unless the message is non-null with type 6; after that, each call goes
 * straight to the wrapped message. Most goods fields pass through to MessageVo's own goods
 * columns. The hunter and button payloads sit in reserve3 and reserve2, and the metric sits in
 * locationLon via getGoodsMetric.
 */
package com.ralsavex.im.sdk.db.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Describe:商品信息包装器
 */
public class MessageVoWrapperGoodsInfo {
    private MessageVo messageVo;

    /**
     * 消息类型为商品信息(6)时创建包装器，否则返回null
     */
    @Nullable
    public static MessageVoWrapperGoodsInfo getInstance(MessageVo messageVo) {
        if (messageVo != null && messageVo.getType() != null
                && 6 == messageVo.getType()) {
            return new MessageVoWrapperGoodsInfo(messageVo);
        }
        return null;
    }

    private MessageVoWrapperGoodsInfo(@NonNull MessageVo messageVo) {
        this.messageVo = messageVo;
    }

    /**
     * Uses reserve3 (locationZoom), the same slot that the quick-hint question and reply type use
     * on MessageVo.
     */
    public String getHunterRaw() {
        return messageVo.getReserve3();
    }

    public void setHunterRaw(String hunterRaw) {
        messageVo.setReserve3(hunterRaw);
    }

    public String getComBtnRaw() {
        return messageVo.getReserve2();
    }

    public void setComBtnRaw(String comBtnRaw) {
        messageVo.setReserve2(comBtnRaw);
    }

    public String getGoodsTitle() {
        return messageVo.getGoodsTitle();
    }

    public void setGoodsTitle(String goodsTitle) {
        messageVo.setGoodsTitle(goodsTitle);
    }

    public String getGoodsPic() {
        return messageVo.getGoodsPic();
    }

    public void setGoodsPic(String goodsPic) {
        messageVo.setGoodsPic(goodsPic);
    }

    public String getGoodsPrice() {
        return messageVo.getGoodsPrice();
    }

    public void setGoodsPrice(String goodsPrice) {
        messageVo.setGoodsPrice(goodsPrice);
    }

    /**
     * This pair maps to goodsPriceCent, separate from getGoodsPrice; neither value is derived from
     * the other.
     */
    public String getGoodsPrice_f() {
        return messageVo.getGoodsPriceCent();
    }

    public void setGoodsPrice_f(String str) {
        messageVo.setGoodsPriceCent(str);
    }

    public String getGoodsId() {
        return messageVo.getGoodsId();
    }

    public void setGoodsId(String goodsId) {
        messageVo.setGoodsId(goodsId);
    }

    public String getGoodsMetric() {
        return messageVo.getGoodsMetric();
    }

    public void setGoodsMetric(String goodsMetric) {
        messageVo.setGoodsMetric(goodsMetric);
    }
}
