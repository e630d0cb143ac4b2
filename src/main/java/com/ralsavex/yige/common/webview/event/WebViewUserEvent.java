/*
 * Holds a user's nickname and uid on an EventBase; the uid stays text, unparsed, and both fields
 * start null.
 */
package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.login.result.EventBase;

public class WebViewUserEvent extends EventBase {

    private String nickname;
    private String uid;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
