/*
 * Holds a level image URL and a jump URL, filled only from a Parcel and passed on by Parcel, with
 * the image URL first and the jump URL second.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 等级
 */
@Keep
public class LevelInfoVo implements Parcelable {

    private String levelImgUrl;
    private String jumpUrl;

    /**
     * Protected, so code outside the package or subclasses obtains instances through CREATOR.
     */
    protected LevelInfoVo(Parcel in) {
        levelImgUrl = in.readString();
        jumpUrl = in.readString();
    }

    public String getLevelImgUrl() {
        return levelImgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.levelImgUrl);
        dest.writeString(this.jumpUrl);
    }

    public static final Creator<LevelInfoVo> CREATOR = new Creator<LevelInfoVo>() {
        @Override
        public LevelInfoVo createFromParcel(Parcel in) {
            return new LevelInfoVo(in);
        }

        @Override
        public LevelInfoVo[] newArray(int size) {
            return new LevelInfoVo[size];
        }
    };
}
