/*
 * Holds one selectable value of a search parameter, with public fields for the value keys and
 * selection flags, and passes it between Android components as a Parcelable. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them, so the two must
 * change together.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchValuesInfo implements Parcelable {
    public String v;
    public String vId;
    public String vName;

    private String mutexItems;
    private String cateId;

    private String key;


    /**
     * isSelected is the only flag that survives parceling; state and cacheState are not written,
     * so a copy rebuilt from a parcel has both false.
     */
    public boolean isSelected;
    public boolean state;
    public boolean cacheState;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getVId() {
        return vId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getMutexItems() {
        return mutexItems;
    }

    public void setMutexItems(String mutexItems) {
        this.mutexItems = mutexItems;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * SearchParamsInfo uses this creator to rebuild its values list element by element.
     */
    public static final Creator<SearchValuesInfo> CREATOR = new Creator<SearchValuesInfo>() {
        @Override
        public SearchValuesInfo createFromParcel(Parcel source) {
            return new SearchValuesInfo(source);
        }

        @Override
        public SearchValuesInfo[] newArray(int size) {
            return new SearchValuesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.v);
        dest.writeString(this.vId);
        dest.writeString(this.vName);
        dest.writeString(this.mutexItems);
        dest.writeString(this.cateId);
        dest.writeString(this.key);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected SearchValuesInfo(Parcel in) {
        this.v = in.readString();
        this.vId = in.readString();
        this.vName = in.readString();
        this.mutexItems = in.readString();
        this.cateId = in.readString();
        this.key = in.readString();
        this.isSelected = in.readByte() != 0;
    }


    /**
     * Sets the six string fields; the three boolean flags start false.
     */
    public SearchValuesInfo(String v, String vId, String vName, String mutexItems, String cateId, String key) {
        this.v = v;
        this.vId = vId;
        this.vName = vName;
        this.mutexItems = mutexItems;
        this.cateId = cateId;
        this.key = key;
    }


    public SearchValuesInfo() {
    }
}
