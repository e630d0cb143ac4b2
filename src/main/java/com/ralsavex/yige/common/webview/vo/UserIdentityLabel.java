/*
 * Holds one user identity label: a user id, a label id, a show flag, content text and the
 * timestamp of the last refresh. It can be passed between components as a Parcelable and also
 * stored with Java serialization, and clone gives a field-by-field copy. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them.
 */
package com.ralsavex.yige.common.webview.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserIdentityLabel implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = -1334909700187333107L;
    private String uid = "";

    private String labelId = "";

    /**
     * 0 => 隐藏
     * 1 => 显示
     * 其余不处理
     */
    private int isShow;

    /**
     * content显示内容
     */
    private String content = "";

    /**
     * 上次刷新的时间戳
     */
    private long timestamp;

    /**
     * The read order must match writeToParcel (uid, labelId, isShow, content, timestamp); a new
     * field has to go at the same position in both.
     */
    protected UserIdentityLabel(Parcel in) {
        uid = in.readString();
        labelId = in.readString();
        isShow = in.readInt();
        content = in.readString();
        timestamp = in.readLong();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(labelId);
        dest.writeInt(isShow);
        dest.writeString(content);
        dest.writeLong(timestamp);
    }

    /**
     * String fields start as empty strings, not null, and isShow starts at 0, which contentIsShow
     * treats as hidden.
     */
    public UserIdentityLabel() {
        // empty
    }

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
     * 是否正在展示内容
     *
     * @return 结果
     */
    public boolean contentIsShow() {
        // Only exactly 1 counts as shown; 0 and every other value return false.
        return 1 == isShow;
    }

    @Override
    public String toString() {
        return "UserIdentityLabel{"
                + "uid='" + uid + '\''
                + ", labelId='" + labelId + '\''
                + ", isShow=" + isShow
                + ", content='" + content + '\''
                + ", timestamp=" + timestamp
                + '}';
    }

    /**
     * super.clone copies each field directly, and all fields are strings or primitives, so the
     * copy shares no mutable state. If cloning failed, the method would print the trace and return
     * a fresh empty label instead of throwing.
     */
    @Override
    protected Object clone() {
        UserIdentityLabel cloneResult = null;
        try {
            cloneResult = (UserIdentityLabel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            cloneResult = new UserIdentityLabel();
        }
        return cloneResult;
    }
}
