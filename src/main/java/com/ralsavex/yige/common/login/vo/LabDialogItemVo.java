/*
 * Holds no data: the Parcel constructor reads nothing and writeToParcel writes nothing, so an item
 * sent through a Parcel comes back as a new, empty object.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One label of a label dialog; carried in the list, no field is read.
 */
public class LabDialogItemVo implements Parcelable {

    public LabDialogItemVo() {
    }

    protected LabDialogItemVo(Parcel in) {
    }

    /**
     * Rebuilds items from a Parcel without reading any bytes, matching writeToParcel, which writes
     * none.
     */
    public static final Creator<LabDialogItemVo> CREATOR = new Creator<LabDialogItemVo>() {
        @Override
        public LabDialogItemVo createFromParcel(Parcel in) {
            return new LabDialogItemVo(in);
        }

        @Override
        public LabDialogItemVo[] newArray(int size) {
            return new LabDialogItemVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
