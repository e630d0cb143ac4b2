/*
 * Carries only the ID of the live session a close message refers to.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

@Keep
public class LiveCloseInfo {
    public String liveId;
}
