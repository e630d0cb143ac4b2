/*
 * Tip text and target page URL for a follow prompt.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

@Keep
public class LiveFollowRequestInfo {
    /**
     * 提示语
     */
    public String tip;
    /**
     * 关注页面
     */
    public String goUrl;
}
