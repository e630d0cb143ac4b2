package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Seller level block of a home page; carried along with the page, no field is read.
 */
public class SellerLevelVo implements Parcelable {

    public SellerLevelVo() {
    }

    protected SellerLevelVo(Parcel in) {
    }

    /**
     * Needed by Parcelable. The constructor reads nothing because writeToParcel writes nothing, so
     * a new field must be added to both.
     */
    public static final Creator<SellerLevelVo> CREATOR = new Creator<SellerLevelVo>() {
        @Override
        public SellerLevelVo createFromParcel(Parcel in) {
            return new SellerLevelVo(in);
        }

        @Override
        public SellerLevelVo[] newArray(int size) {
            return new SellerLevelVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
