/*
 * Read-only pair of strings, card number and user name; nothing in the class assigns them.
 */
package com.ralsavex.yige.business.realpersonauth.vo;

import androidx.annotation.Keep;

@Keep
public class UserCardInfoVo {
    private String userCardNo;
    private String userName;

    public String getUserCardNo() {
        return userCardNo;
    }

    public String getUserName() {
        return userName;
    }
}
