package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

/**
 * 直播间优惠信息
 */
@Keep
public class StorePacketInfo {
    //领取金额
    public String money;
    //红包正文
    public String limit;
    //商品图片
    public String img;
    //商品用途
    public String productUseType;
    // 领取按钮
    public String buttonContent;
}
