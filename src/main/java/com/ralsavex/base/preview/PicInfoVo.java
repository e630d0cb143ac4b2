/*
 * Holds a picture reference, a local-origin marker and a creation-time string as public String
 * fields, passed by Parcel and copied with clone.
 */
package com.ralsavex.base.preview;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class PicInfoVo implements Parcelable, Cloneable {

    public String pic;

    public String fromLocal;

    public String createTimeStr;

    public PicInfoVo() {
    }

    /**
     * The fields are read in the same order that writeToParcel writes them: pic, fromLocal,
     * createTimeStr.
     */
    protected PicInfoVo(Parcel in) {
        pic = in.readString();
        fromLocal = in.readString();
        createTimeStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pic);
        dest.writeString(fromLocal);
        dest.writeString(createTimeStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PicInfoVo> CREATOR = new Creator<PicInfoVo>() {
        @Override
        public PicInfoVo createFromParcel(Parcel in) {
            return new PicInfoVo(in);
        }

        @Override
        public PicInfoVo[] newArray(int size) {
            return new PicInfoVo[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy. Because every field is an immutable String, the copy
        // shares no state that can change.
        return super.clone();
    }
}
