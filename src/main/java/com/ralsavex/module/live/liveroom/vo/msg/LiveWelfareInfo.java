/*
 * Welfare-task update with a jump link, a static icon and an optional GIF icon.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 直播福利更新
 */
@Keep
public class LiveWelfareInfo {
    public String taskId;
    public String jumpUrl;
    public String icon;
    public String iconGif;
    public String timeLimit;

    public String getIconUrl(boolean showGif) {
        String gifUrl = null;
        if (showGif) {
            gifUrl = iconGif;
        }
        // Falls back to icon when the GIF is not wanted or is empty.
        return TextUtils.isEmpty(gifUrl) ? icon : gifUrl;
    }
}
