/*
 * Carries only the URL of the M page to open.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

@Keep
public class LiveHalfMPageInfo {
    /**
     * M页面的 URL
     */
    public String url;
}
