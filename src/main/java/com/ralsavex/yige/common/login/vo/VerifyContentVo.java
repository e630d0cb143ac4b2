/*
 * Holds one verification badge (id, name and image) that can be sent in a Parcel, serialized or
 * cloned. The Parcel constructor and writeToParcel use the same order for the three strings.
 * CREATOR ties unparcelling to that constructor.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * @Description: 用户认证
 */
@Keep
public class VerifyContentVo implements Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = -4408174443345364123L;

    /**
     * These default to "" only through the no-arg constructor; unparcelling replaces them with
     * null if null was written.
     */
    private String labelId = "";
    private String labelName = "";
    private String labelImage = "";

    public VerifyContentVo() {
    }

    protected VerifyContentVo(Parcel in) {
        labelId = in.readString();
        labelName = in.readString();
        labelImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelId);
        dest.writeString(labelName);
        dest.writeString(labelImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyContentVo> CREATOR = new Creator<VerifyContentVo>() {
        @Override
        public VerifyContentVo createFromParcel(Parcel in) {
            return new VerifyContentVo(in);
        }

        @Override
        public VerifyContentVo[] newArray(int size) {
            return new VerifyContentVo[size];
        }
    };

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelImage() {
        return labelImage;
    }

    public void setLabelImage(String labelImage) {
        this.labelImage = labelImage;
    }

    /**
     * Public, so callers outside the package can copy a badge; the copy is shallow but holds only
     * Strings. If super.clone throws, a new instance whose fields are "" is returned instead.
     */
    @Override
    public Object clone() {
        VerifyContentVo result = null;
        try {
            result = (VerifyContentVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            result = new VerifyContentVo();
        }
        return result;
    }
}
