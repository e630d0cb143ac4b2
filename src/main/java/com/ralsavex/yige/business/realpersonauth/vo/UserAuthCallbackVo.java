package com.ralsavex.yige.business.realpersonauth.vo;

/**
 * Answer to a finished face check, from getsdkuserauthcallbacktext: where to go next.
 */
public class UserAuthCallbackVo {
    /**
     * This is the next page after the face check, as the server sends it.
     */
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }
}
