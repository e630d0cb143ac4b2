/*
 * Carries a credit summary with separate seller and buyer values, descriptions, level texts and
 * statuses, plus a title, a title image and a jump URL, all as Strings. It moves through Android
 * Parcels, using CREATOR and the protected constructor, or through Java serialization. The getters
 * and setters only store and return values and never parse them.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ZZCreditInfoVo implements Parcelable, Serializable, Cloneable {

    /**
     * Fixed serialization version; changing it breaks reading data serialized earlier.
     */
    private static final long serialVersionUID = 658750293562711633L;
    private String title;
    private String titleImage;
    /**
     * The seller and buyer values are Strings, so numeric scores arrive unparsed, and since no
     * default is given they may be null.
     */
    private String sellerValue;
    private String sellerDesc;
    private String buyerValue;
    private String buyerDesc;
    private String jumpUrl;
    private String buyerLevelDesc;
    private String sellerLevelDesc;
    private String buyerStatus;
    private String sellerStatus;

    /**
     * The only constructor, so instances come only from a Parcel. It reads eleven strings in the
     * exact order writeToParcel writes them, so a new field must go at the same position in both
     * methods or every later field shifts.
     */
    protected ZZCreditInfoVo(Parcel in) {
        title = in.readString();
        titleImage = in.readString();
        sellerValue = in.readString();
        sellerDesc = in.readString();
        buyerValue = in.readString();
        buyerDesc = in.readString();
        jumpUrl = in.readString();
        buyerLevelDesc = in.readString();
        sellerLevelDesc = in.readString();
        buyerStatus = in.readString();
        sellerStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: title, titleImage, seller value and desc, buyer
        // value and desc, jumpUrl, buyer level, seller level, buyer status, seller status. In the
        // last four, buyer comes before seller, which is the reverse of the earlier pairs.
        dest.writeString(title);
        dest.writeString(titleImage);
        dest.writeString(sellerValue);
        dest.writeString(sellerDesc);
        dest.writeString(buyerValue);
        dest.writeString(buyerDesc);
        dest.writeString(jumpUrl);
        dest.writeString(buyerLevelDesc);
        dest.writeString(sellerLevelDesc);
        dest.writeString(buyerStatus);
        dest.writeString(sellerStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when rebuilding instances from a Parcel, and uses
     * newArray for typed arrays.
     */
    public static final Creator<ZZCreditInfoVo> CREATOR = new Creator<ZZCreditInfoVo>() {
        @Override
        public ZZCreditInfoVo createFromParcel(Parcel in) {
            return new ZZCreditInfoVo(in);
        }

        @Override
        public ZZCreditInfoVo[] newArray(int size) {
            return new ZZCreditInfoVo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getSellerValue() {
        return sellerValue;
    }

    public void setSellerValue(String sellerValue) {
        this.sellerValue = sellerValue;
    }

    public String getSellerDesc() {
        return sellerDesc;
    }

    public void setSellerDesc(String sellerDesc) {
        this.sellerDesc = sellerDesc;
    }

    public String getBuyerValue() {
        return buyerValue;
    }

    public void setBuyerValue(String buyerValue) {
        this.buyerValue = buyerValue;
    }

    public String getBuyerDesc() {
        return buyerDesc;
    }

    public void setBuyerDesc(String buyerDesc) {
        this.buyerDesc = buyerDesc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getBuyerLevelDesc() {
        return buyerLevelDesc;
    }

    public void setBuyerLevelDesc(String buyerLevelDesc) {
        this.buyerLevelDesc = buyerLevelDesc;
    }

    public String getSellerLevelDesc() {
        return sellerLevelDesc;
    }

    public void setSellerLevelDesc(String sellerLevelDesc) {
        this.sellerLevelDesc = sellerLevelDesc;
    }

    public String getBuyerStatus() {
        return buyerStatus;
    }

    public void setBuyerStatus(String buyerStatus) {
        this.buyerStatus = buyerStatus;
    }

    public String getSellerStatus() {
        return sellerStatus;
    }

    public void setSellerStatus(String sellerStatus) {
        this.sellerStatus = sellerStatus;
    }
}
