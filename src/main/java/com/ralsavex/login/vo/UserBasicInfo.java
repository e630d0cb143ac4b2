package com.ralsavex.login.vo;

import androidx.annotation.Keep;

/**
 * The user part of a login answer: uid, profile, status, gender, the third-party (WeChat union)
 * id, and whether the account is bound to a phone and newly registered.
 */
@Keep
public class UserBasicInfo {
    /**
     * The uid is a String here, while the IM tables key contacts by a Long uid.
     */
    private String uid;
    private String headImg;
    private String nickName;
    private String userStatus;
    private String gender;
    private String thirdPartyId;
    /**
     * Both flags stay false when the answer omits them.
     */
    private boolean isBind;
    private boolean isRegister;

    public String getUid() {
        return uid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getGender() {
        return gender;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public boolean isBind() {
        return isBind;
    }

    public boolean isRegister() {
        return isRegister;
    }
}
