/*
 * Remote-link check result plus a message; only the exact string "1" allows linking.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

@Keep
public class LiveCheckLinkMicInfo {
    public String canLinkRemote;
    public String linkRemoteMsg;

    public boolean isCanLinkRemote() {
        return "1".equals(canLinkRemote);
    }
}
