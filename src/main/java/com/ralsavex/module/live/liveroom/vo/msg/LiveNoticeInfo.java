/*
 * A text message shown as a notice with a repeat count; its text comes from the Spannable
 * inherited from LiveTextInfo.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.text.Spannable;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

@Keep
public class LiveNoticeInfo extends LiveTextInfo {
    /**
     * 播放次数，默认3次
     */
    private String times;

    /**
     * 公告播放的次数
     */
    public int getTimes() {
        // The parser is given 3 as its fallback for a missing or unparsable times value.
        return AppUtils.getNumberParser().parseInt(times, 3);
    }

    public Spannable getNoticeSpannable() {
        return getSpannable();
    }
}
