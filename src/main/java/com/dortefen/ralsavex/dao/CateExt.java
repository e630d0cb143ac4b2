/*
 * Carries one extension entry of a category as four strings. CateInfo loads it by the key cateId +
 * "|" + key and parses its value as JSON with Gson. It also crosses Parcels, where writeToParcel
 * and the Parcel constructor must keep the same order of strings.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class CateExt implements Parcelable {

    private String v;
    private String cateId;
    private String key;
    private String value;

    public CateExt() {
    }

    public CateExt(String v, String cateId, String key, String value) {
        this.v = v;
        this.cateId = cateId;
        this.key = key;
        this.value = value;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.v);
        dest.writeString(this.cateId);
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    /**
     * Reads the four strings back in the order written, v, cateId, key, value; a null string
     * survives the round trip as null.
     */
    protected CateExt(Parcel in) {
        this.v = in.readString();
        this.cateId = in.readString();
        this.key = in.readString();
        this.value = in.readString();
    }

    /**
     * Passed to createTypedArrayList in CateInfo to rebuild its ext list.
     */
    public static final Creator<CateExt> CREATOR = new Creator<CateExt>() {
        @Override
        public CateExt createFromParcel(Parcel source) {
            return new CateExt(source);
        }

        @Override
        public CateExt[] newArray(int size) {
            return new CateExt[size];
        }
    };
}
