/*
 * Holds one option value with its keys, an English name, mutually exclusive items and a click
 * status, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same eight fields in the same order, so both must change together.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ValuesInfo implements Parcelable {
    /**
     * Codes for status: -1 marks a value that can't be clicked, 0 one that can be chosen.
     */
    public static final int STATUS_BAN_CLICK = -1;//无法点击
    public static final int STATUS_CAN_CHOOSE = 0;//可选择

    /**
     * state and cacheState are not parceled, so a copy rebuilt from a parcel has both false;
     * status and isSelected do travel.
     */
    public boolean cacheState;
    public boolean state;
    public String v;
    public String vId;
    public String vName;

    private String mutexItems;

    /**
     * Declared above its field, which Java allows; besides the six-argument constructor, this is
     * the only way to set vEnName.
     */
    public void setVEnName(String vEnName) {
        this.vEnName = vEnName;
    }

    private String vEnName;

    private String cateId;

    /**
     * Starts at 0, so a new object is STATUS_CAN_CHOOSE until changed; it is public and has no
     * setter.
     */
    public int status;

    public boolean isSelected;

    /**
     * Sets the six strings; status stays 0 and every flag false.
     */
    public ValuesInfo(String v, String vId, String vName, String mutexItems, String cateId, String vEnName) {
        this.v = v;
        this.vId = vId;
        this.vName = vName;
        this.mutexItems = mutexItems;
        this.cateId = cateId;
        this.vEnName = vEnName;
    }

    public ValuesInfo() {
    }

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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public static final Creator<ValuesInfo> CREATOR = new Creator<ValuesInfo>() {
        @Override
        public ValuesInfo createFromParcel(Parcel source) {
            return new ValuesInfo(source);
        }

        @Override
        public ValuesInfo[] newArray(int size) {
            return new ValuesInfo[size];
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
        dest.writeString(this.vEnName);
        // status is written as an int between the strings and the selection byte, matching the
        // read order in the Parcel constructor.
        dest.writeInt(this.status);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public String getVEnName() {
        return this.vEnName;
    }

    protected ValuesInfo(Parcel in) {
        this.v = in.readString();
        this.vId = in.readString();
        this.vName = in.readString();
        this.mutexItems = in.readString();
        this.cateId = in.readString();
        this.vEnName = in.readString();
        this.status = in.readInt();
        this.isSelected = in.readByte() != 0;
    }
}
