/*
 * Holds one optional share wording string; @Keep on both the class and the field preserves the
 * names that reflection-based parsing relies on.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

@Keep
public class ShareLinkContentVo {

    /**
     * 可能携带信息
     */
    @Keep
    private String shareWording;

    public String getShareWording() {
        return shareWording;
    }

    public void setShareWording(String shareWording) {
        this.shareWording = shareWording;
    }
}
