/*
 * Live-room settings: ranking, product and level page URLs, quick replies, welcome colors and chat
 * colors. getLiveRankUrl returns the anchor URL only when the viewer is an anchor looking at
 * another anchor's room.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.module.live.liveroom.vo.msg.LiveColorInfo;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;
import java.util.Random;

@Keep
public class LiveConfig {

    /**
     * 直播榜单页面地址
     */
    private String liveRankUrl;

    private String liveRankUrl4Anchor;

    public String getLiveRankUrl(boolean isAnchor, boolean isAnchorMe) {
        if(isAnchor && !isAnchorMe) {
            return liveRankUrl4Anchor;
        }
        return liveRankUrl;
    }

    /**
     * 发商品页面
     */
    public String sendProductUrl;

    /**
     * 直播等级页面
     */
    public String liveLevelUrl;

    /**
     * 快捷回复语句
     */
    public List<String> quickComments;

    public LiveColorInfo welcomeColor;


    private List<LiveColorInfo> imTheme;

    public LiveRecordTipInfo getLiveRecordTipInfo() {
        return record;
    }

    private LiveRecordTipInfo record;

    /**
     * Picks a random theme, for example an index from 0 to 2 when there are three, then falls back
     * to imColor and then to a new instance. Empty color fields are filled with defaults, and this
     * writes into the chosen object itself, so the defaults stay in the list or in imColor.
     */
    public LiveColorInfo getIMColorInfo() {
        LiveColorInfo result = null;
        int listSize = AppUtils.getStringProvider().getSize(imTheme);
        if(listSize > 0) {
            result = AppUtils.getStringProvider().<LiveColorInfo>getItem(imTheme, new Random().nextInt(listSize));
        }

        if(result == null) {
            result = imColor;
        }

        if(result == null) {
            result = new LiveColorInfo();
        }

        if(TextUtils.isEmpty(result.backgroundColor)) {
            result.backgroundColor = "#4D000000";
        }

        if(TextUtils.isEmpty(result.contentColor)) {
            result.contentColor = "#FFFFFF";
        }

        if(TextUtils.isEmpty(result.nameColor)) {
            result.nameColor = "#FFCD55";
        }
        return result;
    }

    private LiveColorInfo imColor;

}
