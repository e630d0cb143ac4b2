package com.ralsavex.module.live.liveroom.vo.msg;

/**
 * 直播间欢迎消息：以吊牌样式展示的引导内容
 */
public class LiveWelcomeInfo extends LiveBannerInfo2 {
}
