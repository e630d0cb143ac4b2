/*
 * Pairs a label id with a jump URL and carries them through Android Parcels or Java serialization.
 * Instances are created only from a Parcel, through CREATOR and the protected constructor. That
 * constructor reads the two strings in the order writeToParcel writes them.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @Description: 个签信息
 */
@Keep
public class UserLabelExtVo implements Parcelable, Serializable {

    private static final long serialVersionUID = 6396792479556537814L;
    private String labelId;
    private String jumpUrl;

    /**
     * Reads labelId and then jumpUrl; changing the order on only one side would swap the two
     * values.
     */
    protected UserLabelExtVo(Parcel in) {
        labelId = in.readString();
        jumpUrl = in.readString();
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelId);
        dest.writeString(jumpUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<UserLabelExtVo> CREATOR = new Creator<UserLabelExtVo>() {
        @Override
        public UserLabelExtVo createFromParcel(Parcel in) {
            return new UserLabelExtVo(in);
        }

        @Override
        public UserLabelExtVo[] newArray(int size) {
            return new UserLabelExtVo[size];
        }
    };

}
