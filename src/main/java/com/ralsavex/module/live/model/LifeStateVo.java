/*
 * Holds a share URL, a user state and a card count, all as strings with plain getters and setters
 * and no checks or conversion.
 */
package com.ralsavex.module.live.model;

import androidx.annotation.Keep;

@Keep
public class LifeStateVo {
    private String shareUrl;
    private String userState;
    /**
     * Kept as a string; no number parsing happens here.
     */
    private String cardNumbers;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getCardNumbers() {
        return cardNumbers;
    }

    public void setCardNumbers(String cardNumbers) {
        this.cardNumbers = cardNumbers;
    }
}
