package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

/**
 * What sharing a quiz room shows: title, text, link and thumbnail.
 */
@Keep
public class ShareInfoVo {
    /**
     * No setters; any field the answer leaves out stays null.
     */
    private String title;
    private String content;
    private String url;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
