/*
 * Holds a comment's author name, text and message type, and can be passed through an Android
 * Parcel. The Parcel constructor reads the three strings in the same order that writeToParcel
 * writes them, so the two must change together.
 */
package com.ralsavex.module.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CommentVo implements Parcelable {
    /**
     * Only "1" counts as official in isOfficialMsgType; other values are not checked.
     */
    public static final String MSG_TYPE_COMMON = "0";
    public static final String MSG_TYPE_OFFICIAL = "1";

    private String name;
    private String comment;
    private String msgType;

    public CommentVo() {
    }

    /**
     * Order must stay name, comment, msgType to match writeToParcel.
     */
    protected CommentVo(Parcel in) {
        name = in.readString();
        comment = in.readString();
        msgType = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMsgType() {
        return msgType;

    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Compares from the constant side, so a null msgType gives false rather than throwing.
     */
    public boolean isOfficialMsgType() {
        return MSG_TYPE_OFFICIAL.equals(this.msgType);
    }

    public static final Creator<CommentVo> CREATOR = new Creator<CommentVo>() {
        @Override
        public CommentVo createFromParcel(Parcel in) {
            return new CommentVo(in);
        }

        @Override
        public CommentVo[] newArray(int size) {
            return new CommentVo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.comment);
        parcel.writeString(this.msgType);
    }
}
