/*
 * Message wrapper that carries one updated live activity object.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

import com.ralsavex.module.live.liveroom.vo.LiveActivityInfo;

/**
 * 直播活动更新
 */
@Keep
public class MsgActivityInfo {
    public LiveActivityInfo liveActivity;
}
