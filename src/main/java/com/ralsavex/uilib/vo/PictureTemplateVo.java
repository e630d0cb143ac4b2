/*
 * Carries one picture template with its id, text, a picture flag and two image URLs, and passes
 * between Android components as a Parcelable. The two getters turn the raw URLs into resized ones
 * through ImageUtils on first use and cache the results in the o-prefixed fields, which are not
 * parcelled and so are rebuilt on the receiving side.
 */
package com.ralsavex.uilib.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;

@Keep
public class PictureTemplateVo implements Parcelable {
    public String templateId;
    public String text;
    public boolean hasPicture;
    public String templateImgUrl;
    public String demoImgUrl;
    // 缓存处理后的图片地址
    public String oTemplateUrl;
    public String oDemoImgUrl;

    public PictureTemplateVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected PictureTemplateVo(Parcel in) {
        templateImgUrl = in.readString();
        text = in.readString();
        demoImgUrl = in.readString();
        templateId = in.readString();
        hasPicture = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PictureTemplateVo> CREATOR = new Parcelable.Creator<PictureTemplateVo>() {
        @Override
        public PictureTemplateVo createFromParcel(Parcel in) {
            return new PictureTemplateVo(in);
        }

        @Override
        public PictureTemplateVo[] newArray(int size) {
            return new PictureTemplateVo[size];
        }
    };

    public String getTemplateImgUrl() {
        // TextUtils.isEmpty covers both null and "", so the resize runs again whenever it last
        // produced an empty result; once a value is cached, a later change to templateImgUrl is
        // not picked up until oTemplateUrl is cleared.
        if (TextUtils.isEmpty(oTemplateUrl)) {
            oTemplateUrl = ImageUtils.resizeUrlDefault(templateImgUrl, 0);
        }
        return oTemplateUrl;
    }

    public String getDemoImgUrl() {
        if (TextUtils.isEmpty(oDemoImgUrl)) {
            oDemoImgUrl = ImageUtils.resizeUrlDefault(demoImgUrl, 0);
        }
        return oDemoImgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateImgUrl);
        dest.writeString(text);
        dest.writeString(demoImgUrl);
        dest.writeString(templateId);
        dest.writeByte((byte) (hasPicture ? 1 : 0));
    }


}
