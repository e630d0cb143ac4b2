/*
 * Holds the text for a shareable pack and its poster as a plain Serializable bean. It has one
 * getter and one setter per field and no logic or validation. Every value is stored and returned
 * as a String exactly as it was set, including values that read like amounts or day counts.
 */
package com.ralsavex.yige.common.login.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SharePackVo implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = -1631856227688959364L;
    private String alertPosterBG;
    private String posterBG;
    private String packDescription;
    private String packUrl;
    private String sharePackPic;
    private String sharePackTitle;
    private String sharePackDetail;
    /**
     * The sum, minimum amount and effective days are Strings, not numbers, so callers must parse
     * them and handle null or non-numeric text themselves.
     */
    private String packSum;
    private String packMinMoney;
    private String packEffectiveDays;

    public String getAlertPosterBG() {
        return alertPosterBG;
    }

    public void setAlertPosterBG(String alertPosterBG) {
        this.alertPosterBG = alertPosterBG;
    }

    public String getPackSum() {
        return packSum;
    }

    public void setPackSum(String packSum) {
        this.packSum = packSum;
    }

    public String getPackDescription() {
        return packDescription;
    }

    public void setPackDescription(String packDescription) {
        this.packDescription = packDescription;
    }

    public String getPosterBG() {
        return posterBG;
    }

    public void setPosterBG(String posterBG) {
        this.posterBG = posterBG;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public String getSharePackPic() {
        return sharePackPic;
    }

    public void setSharePackPic(String sharePackPic) {
        this.sharePackPic = sharePackPic;
    }

    public String getSharePackTitle() {
        return sharePackTitle;
    }

    public void setSharePackTitle(String sharePackTitle) {
        this.sharePackTitle = sharePackTitle;
    }

    public String getSharePackDetail() {
        return sharePackDetail;
    }

    public void setSharePackDetail(String sharePackDetail) {
        this.sharePackDetail = sharePackDetail;
    }


    public String getPackMinMoney() {
        return packMinMoney;
    }

    public void setPackMinMoney(String packMinMoney) {
        this.packMinMoney = packMinMoney;
    }

    public String getPackEffectiveDays() {
        return packEffectiveDays;
    }

    public void setPackEffectiveDays(String packEffectiveDays) {
        this.packEffectiveDays = packEffectiveDays;
    }
}
