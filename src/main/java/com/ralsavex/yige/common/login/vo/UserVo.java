/*
 * Adds no fields of its own: construction, parcelling and cloning all delegate to HomePageVo, so
 * the parcel layout is whatever the parent writes and reads. The class is final and has its own
 * CREATOR, so unparcelling builds UserVo instances rather than the parent type.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @Description: 用户信息
 */
@Keep
public final class UserVo extends HomePageVo implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = 481934019793458900L;

    public UserVo() {
        super();
    }

    @Override
    public Object clone() {
        return super.clone();
    }

    protected UserVo(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserVo> CREATOR = new Creator<UserVo>() {
        @Override
        public UserVo createFromParcel(Parcel in) {
            return new UserVo(in);
        }

        @Override
        public UserVo[] newArray(int size) {
            return new UserVo[size];
        }
    };

}
