/*
 * Overlay data for one product, either a fixed-price or a price-drop pop-up, held as public
 * fields.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.login.vo.UserLoginInfo;

/**
 * 商品浮层信息，可直接显示在UI上，包括（一口价浮层+降价浮层）
 */
@Keep
public class LiveProductPopInfo {
    public String type;           // 类型(1一口价，2降价)
    public String popTitle;       // 浮层文字(type==1时显示)
    public String popSubTitle;    // 浮层文字(type==1时显示，标题下方辅文案)
    public String pic;            // 商品图片
    public String infoId;         // 商品信息id
    public String uid;            // 竞拍者id
    public String buttonUrl;      // 按钮跳转地址
    public String offerTimes;     //已报价次数
    public String countSeconds;   //倒计时

    public boolean isSelf() {
        // True only when uid is non-empty and equals the logged-in user's uid, so an empty uid
        // never counts as the current user.
        return !TextUtils.isEmpty(uid) && uid.equals(UserLoginInfo.getInstance().getUid());
    }
}
