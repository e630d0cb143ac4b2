package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Posting tips of a user video; carried along with the video, no field is read.
 */
public class PostTipsVo implements Parcelable {

    public PostTipsVo() {
    }

    protected PostTipsVo(Parcel in) {
    }

    /**
     * Needed by Parcelable. The constructor reads nothing because writeToParcel writes nothing, so
     * a field must be added to both.
     */
    public static final Creator<PostTipsVo> CREATOR = new Creator<PostTipsVo>() {
        @Override
        public PostTipsVo createFromParcel(Parcel in) {
            return new PostTipsVo(in);
        }

        @Override
        public PostTipsVo[] newArray(int size) {
            return new PostTipsVo[size];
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
