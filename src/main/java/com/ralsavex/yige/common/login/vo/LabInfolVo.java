/*
 * Holds six label lists, five of strings and one of LabDialogItemVo, and moves them by Parcel or
 * Java serialization. The only constructor shown reads from a Parcel, and there are no setters, so
 * the getters return the lists as they were read. Writing and reading follow the same fixed order
 * of lists.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class LabInfolVo implements Parcelable, Serializable {

    private static final long serialVersionUID = -7831372595292754200L;

    private List<String> authIdLabels;
    private List<String> userIdLabels;
    private List<String> authTextLabels;
    private List<String> dialogIdLabels;
    private List<String> headIdLabels;
    private List<LabDialogItemVo> dialogLabels;

    protected LabInfolVo(Parcel in) {
        // createStringArrayList returns null for a list that was written as null, so each getter
        // may return null.
        authIdLabels = in.createStringArrayList();
        userIdLabels = in.createStringArrayList();
        authTextLabels = in.createStringArrayList();
        dialogIdLabels = in.createStringArrayList();
        headIdLabels = in.createStringArrayList();
        // Rebuilt through LabDialogItemVo.CREATOR; it stays last here to match writeTypedList in
        // writeToParcel.
        dialogLabels = in.createTypedArrayList(LabDialogItemVo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(authIdLabels);
        dest.writeStringList(userIdLabels);
        dest.writeStringList(authTextLabels);
        dest.writeStringList(dialogIdLabels);
        dest.writeStringList(headIdLabels);
        dest.writeTypedList(dialogLabels);
    }

    public static final Creator<LabInfolVo> CREATOR = new Creator<LabInfolVo>() {
        @Override
        public LabInfolVo createFromParcel(Parcel in) {
            return new LabInfolVo(in);
        }

        @Override
        public LabInfolVo[] newArray(int size) {
            return new LabInfolVo[size];
        }
    };

    /**
     * Each getter returns the stored list itself, so a caller's changes show up in this object.
     */
    public List<String> getUserIdLabels() {
        return userIdLabels;
    }

    public List<String> getAuthIdLabels() {
        return authIdLabels;
    }

    public List<String> getAuthTextLabels() {
        return authTextLabels;
    }

    public List<String> getDialogIdLabels() {
        return dialogIdLabels;
    }

    public List<String> getHeadIdLabels() {
        return headIdLabels;
    }

    public List<LabDialogItemVo> getDialogLabels() {
        return dialogLabels;
    }
}
