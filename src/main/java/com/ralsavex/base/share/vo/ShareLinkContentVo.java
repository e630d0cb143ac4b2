/*
 * Holds the share-link wording text, exposed through a single getter.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

/**
 * Describe：分享链接文案
 */
public class ShareLinkContentVo {
    @Keep
    private String shareWording;

    public String getShareWording() {
        return shareWording;
    }
}
