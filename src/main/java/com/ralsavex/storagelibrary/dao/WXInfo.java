/*
 * Mutable holder of one account login's access and refresh tokens, openID and unionID, and profile
 * fields (name, sex, image URL, city, country, province), plus five spare string slots. It travels
 * between Android components as a Parcelable. writeToParcel writes the fifteen fields in one fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * WXInfoDao stores the same fields as table columns, using the no-argument constructor and the
 * setters.
 */
package com.ralsavex.storagelibrary.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The WeChat account of the logged-in user (tokens, ids, profile); a row of table WXINFO keyed by openID.
 */
@Keep
public class WXInfo implements Parcelable {

    private String accessToken;
    private String refreshToken;
    private String openID;
    private String unionID;
    private String nickName;
    /**
     * Integer rather than int, so an unknown value can stay null both in the parcel and in the SEX
     * column.
     */
    private Integer sex;
    private String headImageUrl;
    private String city;
    private String country;
    private String province;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;

    /**
     * All fifteen fields start null. WXInfoDao.readEntity(cursor, offset) creates an instance this
     * way and then fills it through the setters.
     */
    public WXInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so reordering one side without the other moves every later value into the wrong
     * field.
     */
    protected WXInfo(Parcel in) {
        accessToken = in.readString();
        refreshToken = in.readString();
        openID = in.readString();
        unionID = in.readString();
        nickName = in.readString();
        // readValue, given Integer's class loader, returns the boxed value or null, which matches
        // writeValue(sex). A plain readInt could not carry null.
        sex = (Integer) in.readValue(Integer.class.getClassLoader());
        headImageUrl = in.readString();
        city = in.readString();
        country = in.readString();
        province = in.readString();
        reserve1 = in.readString();
        reserve2 = in.readString();
        reserve3 = in.readString();
        reserve4 = in.readString();
        reserve5 = in.readString();
    }

    /**
     * Takes fifteen arguments in declaration order. Fourteen of them are String, so two swapped
     * string arguments, such as city and country, still compile and end up in each other's fields.
     */
    public WXInfo(String accessToken, String refreshToken, String openID, String unionID, String nickName, Integer sex, String headImageUrl, String city, String country, String province, String reserve1, String reserve2, String reserve3, String reserve4, String reserve5) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.openID = openID;
        this.unionID = unionID;
        this.nickName = nickName;
        this.sex = sex;
        this.headImageUrl = headImageUrl;
        this.city = city;
        this.country = country;
        this.province = province;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
        this.reserve5 = reserve5;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * May return null; callers that unbox it into an int must check for null first, or they get a
     * NullPointerException.
     */
    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the CONTENTS_FILE_DESCRIPTOR bit is
        // not set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset string fields travel as null and come back as null.
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(openID);
        dest.writeString(unionID);
        dest.writeString(nickName);
        // writeValue records the Integer together with a type tag, so null and real numbers both
        // read back correctly through readValue in the constructor.
        dest.writeValue(sex);
        dest.writeString(headImageUrl);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(reserve1);
        dest.writeString(reserve2);
        dest.writeString(reserve3);
        dest.writeString(reserve4);
        dest.writeString(reserve5);
    }

    /**
     * Android finds this field by its name when it rebuilds a WXInfo from a Parcel. It must stay
     * public static final and named CREATOR, or unparceling fails.
     */
    public static final Creator<WXInfo> CREATOR = new Creator<WXInfo>() {
        @Override
        public WXInfo createFromParcel(Parcel in) {
            return new WXInfo(in);
        }

        @Override
        public WXInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size; the caller fills it.
            return new WXInfo[size];
        }
    };
}
