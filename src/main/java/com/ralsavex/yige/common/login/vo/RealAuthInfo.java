/*
 * Holds the title, label, link, type and prompt text for a real-name authentication entry, five
 * strings in all. It can be moved by Parcel or Java serialization. The only constructor reads from
 * a Parcel, and the setters then allow each field to be changed.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 实名认证信息
 */
@Keep
public class RealAuthInfo implements Parcelable, Serializable {

    /**
     * Fixed value, so serialized entries stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = -8729997769898700396L;

    private String authTitle;
    private String authLabel;
    private String jumpUrl;
    private String type;
    /**
     * 去实名认证描述
     */
    private String goAuthDesc;

    /**
     * Reads authTitle, authLabel, jumpUrl, type and goAuthDesc in the same order writeToParcel
     * writes them; a new field must go at the same position in both.
     */
    protected RealAuthInfo(Parcel in) {
        authTitle = in.readString();
        authLabel = in.readString();
        jumpUrl = in.readString();
        type = in.readString();
        goAuthDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authTitle);
        dest.writeString(this.authLabel);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.type);
        dest.writeString(this.goAuthDesc);

    }

    public static final Creator<RealAuthInfo> CREATOR = new Creator<RealAuthInfo>() {
        @Override
        public RealAuthInfo createFromParcel(Parcel in) {
            return new RealAuthInfo(in);
        }

        @Override
        public RealAuthInfo[] newArray(int size) {
            return new RealAuthInfo[size];
        }
    };

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public String getAuthLabel() {
        return authLabel;
    }

    public void setAuthLabel(String authLabel) {
        this.authLabel = authLabel;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoAuthDesc() {
        return goAuthDesc;
    }

    public void setGoAuthDesc(String goAuthDesc) {
        this.goAuthDesc = goAuthDesc;
    }
}
