/*
 * Carries one user label (owner uid, label id, visibility flag, text and timestamp) through
 * Android Parcels, Java serialization and cloning. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. CREATOR routes unparcelling to that constructor, so
 * the two must change together.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @Description: 用户个人标签
 */
@Keep
public class UserIdentityLabel implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = -1334909700187333107L;
    /**
     * The String fields start as "" only through the no-arg constructor; unparcelling overwrites
     * them with whatever was written, so a null that was written comes back as null.
     */
    private String uid = "";
    private String labelId = "";
    private int isShow;
    private String content = "";
    private long timestamp;

    public UserIdentityLabel() {
    }

    /**
     * Reads uid, labelId, isShow, content and timestamp in that order, matching writeToParcel; any
     * mismatch shifts every later value into the wrong field.
     */
    protected UserIdentityLabel(Parcel in) {
        uid = in.readString();
        labelId = in.readString();
        isShow = in.readInt();
        content = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(labelId);
        dest.writeInt(isShow);
        dest.writeString(content);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserIdentityLabel> CREATOR = new Creator<UserIdentityLabel>() {
        @Override
        public UserIdentityLabel createFromParcel(Parcel in) {
            return new UserIdentityLabel(in);
        }

        @Override
        public UserIdentityLabel[] newArray(int size) {
            return new UserIdentityLabel[size];
        }
    };

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Only the exact value 1 counts as shown; 0, 2 or any other int returns false.
     */
    public boolean contentIsShow() {
        return 1 == isShow;
    }

    @Override
    public String toString() {
        return "UserIdentityLabel{" +
                "uid='" + uid + '\'' +
                ", labelId='" + labelId + '\'' +
                ", isShow=" + isShow +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Makes a shallow copy through Object.clone, which is enough here because the fields are only
     * Strings and primitives, so the copy shares no mutable state. If super.clone throws, a fresh
     * default instance is returned and the copied values are lost.
     */
    @Override
    protected Object clone() {
        UserIdentityLabel userIdentityLabel = null;
        try {
            userIdentityLabel = (UserIdentityLabel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            userIdentityLabel = new UserIdentityLabel();
        }
        return userIdentityLabel;
    }
}
