/*
 * Turns a custom IM message into a typed object. Each message type string maps to the full generic
 * Gson Type of IMDataPackager wrapped around that message's payload class. fetchData looks the
 * type up and hands the raw data and that Type to the app's common parse helper, which reports
 * through the callback. The map is filled once in the static initializer and is only read
 * afterwards.
 */
package com.ralsavex.module.live.liveroom.core.listener;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralsavex.module.live.liveroom.vo.LiveBannerInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBannerInfo2;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBubbleInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveCloseInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveCustomToastInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuListInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGiftEffectInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGradeInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveGreetInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveHalfMPageInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyCardCancel;
import com.ralsavex.module.live.liveroom.vo.msg.LiveIdentifyResultInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveLotteryInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductPopInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveRedPacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveWelfareInfo;
import com.ralsavex.module.live.liveroom.vo.msg.MsgActivityInfo;
import com.ralsavex.module.live.liveroom.vo.msg.MsgRoomInfo;
import com.ralsavex.module.live.liveroom.vo.msg.StorePacketInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkApplyTipInfo;
import com.ralsavex.module.live.liveroom.vo.msg.link.LiveLinkStatusInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicStatusInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LiveLinkMicAnswerWithAnchorInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LiveLinkMicButtonInfo;
import com.ralsavex.module.live.model.IMDataPackager;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 业务层消息解析类型的总汇
 */
public class IMDataTypes {
    /**
     * Keys are matched exactly and case-sensitively, so "DANMU" finds
     * IMDataPackager<LiveDanmuInfo> but "danmu" finds nothing. Each anonymous TypeToken subclass
     * keeps the generic argument that erasure would drop, so the parser knows the payload class
     * inside the wrapper. Several keys share one payload: CANCELPRODUCT, PRIVATEPRODUCT and
     * PRODUCT all decode to LiveProductInfo. A repeated put with an existing key replaces the
     * earlier entry. BANNER uses LiveBannerInfo from the vo package, while LEADATTENTION uses
     * LiveBannerInfo2 from vo.msg; these are distinct classes.
     */
    private static HashMap<String, Type> typeMap = new HashMap<>();

    static {
        //直播间信息
        typeMap.put("ROOMINFO", new TypeToken<IMDataPackager<MsgRoomInfo>>() {
        }.getType());
        //信息卡-下架
        typeMap.put("CANCELPRODUCT", new TypeToken<IMDataPackager<LiveProductInfo>>() {
        }.getType());
        //信息卡-私信
        typeMap.put("PRIVATEPRODUCT", new TypeToken<IMDataPackager<LiveProductInfo>>() {
        }.getType());
        //信息卡
        typeMap.put("PRODUCT", new TypeToken<IMDataPackager<LiveProductInfo>>() {
        }.getType());
        //信息卡-推送
        typeMap.put("PRODUCTPOP", new TypeToken<IMDataPackager<LiveProductPopInfo>>() {
        }.getType());

        //弹幕
        typeMap.put("DANMU", new TypeToken<IMDataPackager<LiveDanmuInfo>>() {
        }.getType());
        //欢迎信息
        typeMap.put("WELCOME", new TypeToken<IMDataPackager<LiveGreetInfo>>() {
        }.getType());
        //弹幕列表
        typeMap.put("DANMULIST", new TypeToken<IMDataPackager<LiveDanmuListInfo>>() {
        }.getType());
        //结束直播
        typeMap.put("CLOSELIVE", new TypeToken<IMDataPackager<LiveCloseInfo>>() {
        }.getType());

        //红包
        typeMap.put("REDPACKET", new TypeToken<IMDataPackager<LiveRedPacketInfo>>() {
        }.getType());
        //引导关注
        typeMap.put("LEADATTENTION", new TypeToken<IMDataPackager<LiveBannerInfo2>>() {
        }.getType());
        //店铺红包
        typeMap.put("SHOPCOUPON", new TypeToken<IMDataPackager<StorePacketInfo>>() {
        }.getType());
        //活动
        typeMap.put("LIVEACTIVE", new TypeToken<IMDataPackager<MsgActivityInfo>>() {
        }.getType());
        //弹框通知
        typeMap.put("LIVENOTIFY", new TypeToken<IMDataPackager<LiveDialogInfo>>() {
        }.getType());

        //成长值
        typeMap.put("GROWUPVALUE", new TypeToken<IMDataPackager<LiveGradeInfo>>() {
        }.getType());

        //连麦状态
        typeMap.put("LINKREMOTESTATUS", new TypeToken<IMDataPackager<LinkMicStatusInfo>>() {
        }.getType());
        //连麦按钮
        typeMap.put("LINKREMOTEBUTTON", new TypeToken<IMDataPackager<LiveLinkMicButtonInfo>>() {
        }.getType());
        //主播收到观众的连麦申请
        typeMap.put("LINKREMOTEANCHORREQUEST", new TypeToken<IMDataPackager<LinkMicVerifyWithAudienceInfo>>() {
        }.getType());
        //观众收到主播的连麦应答
        typeMap.put("LINKREMOTEAUDIENCEACCESS", new TypeToken<IMDataPackager<LiveLinkMicAnswerWithAnchorInfo>>() {
        }.getType());
        //福利
        typeMap.put("LIVEWELFARE", new TypeToken<IMDataPackager<LiveWelfareInfo>>() {
        }.getType());
        //banner消息
        typeMap.put("BANNER", new TypeToken<IMDataPackager<LiveBannerInfo>>() {
        }.getType());
        //抽奖
        typeMap.put("LIVELOTTERY", new TypeToken<IMDataPackager<LiveLotteryInfo>>() {
        }.getType());
        //鉴定结果
        typeMap.put("IDENTIFYRESULT", new TypeToken<IMDataPackager<LiveIdentifyResultInfo>>() {
        }.getType());
        // The cancel message has its own payload class, LiveIdentifyCardCancel. It is separate
        // from the LiveIdentifyResultInfo used for IDENTIFYRESULT just above.
        typeMap.put("CANCELIDENTIFY", new TypeToken<IMDataPackager<LiveIdentifyCardCancel>>() {
        }.getType());
        //自定义toast提示
        typeMap.put("LIVECUSTOMTOAST", new TypeToken<IMDataPackager<LiveCustomToastInfo>>() {
        }.getType());
        //礼物动画效果
        typeMap.put("LIVEGIFT", new TypeToken<IMDataPackager<LiveGiftEffectInfo>>() {
        }.getType());

        //气泡消息
        typeMap.put("BUBBLE", new TypeToken<IMDataPackager<LiveBubbleInfo>>() {
        }.getType());

        //半屏M页面通知
        typeMap.put("HALFMPAGE", new TypeToken<IMDataPackager<LiveHalfMPageInfo>>() {
        }.getType());

        //连麦相关的消息
        typeMap.put("LINK_STATUS", new TypeToken<IMDataPackager<LiveLinkStatusInfo>>() {
        }.getType());
        //连麦申请提示
        typeMap.put("LINKAPPLYTIP", new TypeToken<IMDataPackager<LiveLinkApplyTipInfo>>() {
        }.getType());
    }

    /**
     * 消息解析的入口
     */
    public static void fetchData(String dataType, String data, DataCallback<IMDataPackager> callback) {
        // Null and empty type strings are answered with a null result straight away and never
        // reach the parser. A null callback in this branch just means nothing is reported.
        if (TextUtils.isEmpty(dataType)) {
            if (callback != null) {
                callback.onComplete(null);
            }
            return;
        }
        // A type string that is not registered yields null here, and that null Type is still
        // passed on. What happens then is decided by the parse helper.
        Type type = typeMap.get(dataType);
        // For example, fetchData("CLOSELIVE", json, cb) resolves IMDataPackager<LiveCloseInfo> and
        // parses json into it. Unlike the empty-type branch, the callback is forwarded here
        // without a null check.
        AppUtils.getCommonHelper().parse(data, type, callback);
    }
}
