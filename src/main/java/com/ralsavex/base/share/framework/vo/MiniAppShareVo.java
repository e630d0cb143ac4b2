package com.ralsavex.base.share.framework.vo;

import java.io.Serializable;

/**
 * WeChat mini-program card to share: program id, page path, title, description and cover picture.
 */
public class MiniAppShareVo implements Serializable {
    /**
     * Serializable, so the card can travel in an intent or bundle.
     */
    private String appId;
    private String path;
    private String title;
    /**
     * The card's description.
     */
    private String content;
    private String pic;

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}
