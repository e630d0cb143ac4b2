/*
 * Carries a level badge image URL and its jump URL across Android Parcels. writeToParcel and the
 * protected constructor must write and read the two strings in the same order, levelImgUrl then
 * jumpUrl, or the values come back swapped.
 */
package com.ralsavex.yige.common.webview.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 等级信息
 */
@Keep
public class LevelInfoVo implements Parcelable {

    /**
     * Parcel rebuilds instances through this CREATOR, which calls the parcel constructor; the
     * class has no public constructor.
     */
    public static final Creator<LevelInfoVo> CREATOR = new Creator<LevelInfoVo>() {
        @Override
        public LevelInfoVo createFromParcel(final Parcel source) {
            return new LevelInfoVo(source);
        }

        @Override
        public LevelInfoVo[] newArray(final int size) {
            return new LevelInfoVo[size];
        }
    };

    private String levelImgUrl;
    private String jumpUrl;

    protected LevelInfoVo(final Parcel in) {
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
        // Returns 0 because only two strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(levelImgUrl);
        dest.writeString(jumpUrl);
    }
}
