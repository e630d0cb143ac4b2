package com.ralsavex.yige.business.realpersonauth.vo;

/**
 * Title and content text of the verify page, from getsdkuserauthtext.
 */
public class UserAuthTextVo {
    /**
     * Both are shown on the verify page as the server sends them.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
