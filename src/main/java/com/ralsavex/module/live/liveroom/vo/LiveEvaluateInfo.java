/*
 * Parcelable link target shown after an evaluation succeeds; check passes only when both url and
 * content are non-empty.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 评价成功后的跳转信息
 */
@Keep
public class LiveEvaluateInfo implements Parcelable {

    public String url;

    public String content;

    public boolean check() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(content);
    }

    public LiveEvaluateInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, url then content; changing one
     * order without the other mixes up the values.
     */
    protected LiveEvaluateInfo(Parcel in) {
        url = in.readString();
        content = in.readString();
    }

    public static final Creator<LiveEvaluateInfo> CREATOR = new Creator<LiveEvaluateInfo>() {
        @Override
        public LiveEvaluateInfo createFromParcel(Parcel in) {
            return new LiveEvaluateInfo(in);
        }

        @Override
        public LiveEvaluateInfo[] newArray(int size) {
            return new LiveEvaluateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
    }
}
