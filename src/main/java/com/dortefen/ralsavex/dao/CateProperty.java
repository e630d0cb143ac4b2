/*
 * Holds one parameter group of a category, which CateInfo loads into its propertyGroup list and
 * sends across Parcels. Its Parcel form is one long followed by five strings, written and read in
 * the same order. The boxed id is flattened when written, so a null id returns as 0.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class CateProperty implements Parcelable {

    private String cateId;
    private String paramGroupId;
    private String paramGroupName;
    private String paramGroupIcon;
    private String paramGroupHint;

    public CateProperty() {
    }

    public CateProperty(Long id, String cateId, String paramGroupId, String paramGroupName, String paramGroupIcon, String paramGroupHint) {
        this.id = id;
        this.cateId = cateId;
        this.paramGroupId = paramGroupId;
        this.paramGroupName = paramGroupName;
        this.paramGroupIcon = paramGroupIcon;
        this.paramGroupHint = paramGroupHint;
    }

    /**
     * Declared after the constructors but an ordinary field; it is the first value in the Parcel
     * layout.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getParamGroupId() {
        return paramGroupId;
    }

    public void setParamGroupId(String paramGroupId) {
        this.paramGroupId = paramGroupId;
    }

    public String getParamGroupName() {
        return paramGroupName;
    }

    public void setParamGroupName(String paramGroupName) {
        this.paramGroupName = paramGroupName;
    }

    public String getParamGroupIcon() {
        return paramGroupIcon;
    }

    public void setParamGroupIcon(String paramGroupIcon) {
        this.paramGroupIcon = paramGroupIcon;
    }

    public String getParamGroupHint() {
        return paramGroupHint;
    }

    public void setParamGroupHint(String paramGroupHint) {
        this.paramGroupHint = paramGroupHint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id goes out as 0 and the Parcel constructor stores it back as the Long 0, so null
        // and 0 look the same after unparcelling.
        dest.writeLong(this.id == null ? 0 : this.id);
        dest.writeString(this.cateId);
        dest.writeString(this.paramGroupId);
        dest.writeString(this.paramGroupName);
        dest.writeString(this.paramGroupIcon);
        dest.writeString(this.paramGroupHint);
    }

    /**
     * Mirrors writeToParcel: id first, then cateId, paramGroupId, paramGroupName, paramGroupIcon
     * and paramGroupHint. Reordering either side shifts every later field.
     */
    protected CateProperty(Parcel in) {
        this.id = in.readLong();
        this.cateId = in.readString();
        this.paramGroupId = in.readString();
        this.paramGroupName = in.readString();
        this.paramGroupIcon = in.readString();
        this.paramGroupHint = in.readString();
    }

    /**
     * Passed to createTypedArrayList in CateInfo to rebuild its propertyGroup list.
     */
    public static final Creator<CateProperty> CREATOR = new Creator<CateProperty>() {
        @Override
        public CateProperty createFromParcel(Parcel source) {
            return new CateProperty(source);
        }

        @Override
        public CateProperty[] newArray(int size) {
            return new CateProperty[size];
        }
    };
}
