/*
 * Sender details for a comment: a UID, an avatar URL turned into a thumbnail URL on first request,
 * and a nickname kept as styled text.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.text.Spannable;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;

@Keep
public class LiveDanmuUserInfo {
    /**
     * 用户的uid
     */
    public String uid;
    /**
     * 用户头像
     */
    public String portrait;
    private String cPortrait;
    /**
     * 用户昵称
     */
    private LiveTextInfo nickname;

    public String getPortrait() {
        // Cached after the first non-null result, so later changes to portrait are not reflected.
        if (cPortrait == null) {
            cPortrait = ImageUtils.getThumbUrl(portrait);
        }
        return cPortrait;
    }

    public Spannable getNickNameSpan() {
        // Returns null when no nickname was set, which callers must handle.
        return nickname == null ? null : nickname.getSpannable();
    }

    public LiveTextInfo getNickname() {
        return nickname;
    }

    public void setNickname(LiveTextInfo nickname) {
        this.nickname = nickname;
    }
}
