/*
 * Holds a waiting count and a bubble tip text, with no logic.
 */
package com.ralsavex.module.live.liveroom.vo.msg.link;

import androidx.annotation.Keep;

@Keep
public class LiveLinkApplyTipInfo {
    public int waitingCount;
    public String bubbleTip;
}
