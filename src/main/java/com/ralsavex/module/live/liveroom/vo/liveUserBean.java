/*
 * Carries an anchor's avatar and nickname across Parcel boundaries. The Parcel constructor reads
 * the two strings in the same order writeToParcel writes them, nickName first, so reordering
 * either side swaps the values.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class liveUserBean implements Parcelable, Cloneable{

    /**
     * 主播头像
     */
    public String photo;
    /**
     * 主播昵称
     */
    public String nickName;

    protected liveUserBean(Parcel in) {
        nickName = in.readString();
        photo = in.readString();
    }

    /**
     * Lets the framework rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<liveUserBean> CREATOR = new Creator<liveUserBean>() {
        @Override
        public liveUserBean createFromParcel(Parcel in) {
            return new liveUserBean(in);
        }

        @Override
        public liveUserBean[] newArray(int size) {
            return new liveUserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(photo);
    }
}
