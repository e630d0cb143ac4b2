/*
 * Carries only the ID of the identification card to cancel.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

@Keep
public class LiveIdentifyCardCancel {
    public String id;
}
