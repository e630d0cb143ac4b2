/*
 * Holds one picture template entry (two pairs of URLs, a text, an id and a flag) and passes it
 * between components as a Parcelable; the parcel constructor must read the fields in exactly the
 * order writeToParcel writes them.
 */
package com.ralsavex.imageupload.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Description：模版 json 实体类
 */

@Keep
public class PictureTemplateVo implements Parcelable {

    public String oTemplateUrl;
    public String text;
    public String oDemoImgUrl;

    /**
     * Returns oTemplateUrl, not the templateImgUrl field; in the same way, getDemoImgUrl returns
     * oDemoImgUrl.
     */
    public String getTemplateImgUrl() {
        return oTemplateUrl;
    }

    public String getDemoImgUrl() {
        return oDemoImgUrl;
    }

    public String templateImgUrl;
    public String demoImgUrl;
    public String templateId;
    public boolean hasPicture;

    public PictureTemplateVo() {
    }

    protected PictureTemplateVo(Parcel in) {
        templateImgUrl = in.readString();
        text = in.readString();
        demoImgUrl = in.readString();
        templateId = in.readString();
        // One byte carries the boolean: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        hasPicture = in.readByte() != 0;
        oTemplateUrl = in.readString();
        oDemoImgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // oTemplateUrl and oDemoImgUrl are written last so the getters keep their values in an
        // unparceled copy.
        dest.writeString(templateImgUrl);
        dest.writeString(text);
        dest.writeString(demoImgUrl);
        dest.writeString(templateId);
        dest.writeByte((byte) (hasPicture ? 1 : 0));
        dest.writeString(oTemplateUrl);
        dest.writeString(oDemoImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<PictureTemplateVo> CREATOR = new Creator<PictureTemplateVo>() {

        @Override
        public PictureTemplateVo createFromParcel(Parcel source) {
            return new PictureTemplateVo(source);
        }

        @Override
        public PictureTemplateVo[] newArray(int size) {
            return new PictureTemplateVo[size];
        }
    };
}
