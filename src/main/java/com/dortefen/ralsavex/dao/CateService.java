/*
 * Holds one service entry of a category, which CateInfo loads into its services list, and flattens
 * it to a Parcel as three strings.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class CateService implements Parcelable {

    private String cateId;
    private String serviceId;
    private String serviceName;

    public CateService() {
    }

    public CateService(String cateId, String serviceId, String serviceName) {
        this.cateId = cateId;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes cateId, serviceId and serviceName in the order the Parcel constructor reads them;
     * null strings survive as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cateId);
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceName);
    }

    /**
     * Any change to the read order must be matched in writeToParcel, since each read takes the
     * next string in the Parcel.
     */
    protected CateService(Parcel in) {
        this.cateId = in.readString();
        this.serviceId = in.readString();
        this.serviceName = in.readString();
    }

    /**
     * Passed to createTypedArrayList in CateInfo to rebuild its services list.
     */
    public static final Creator<CateService> CREATOR = new Creator<CateService>() {
        @Override
        public CateService createFromParcel(Parcel source) {
            return new CateService(source);
        }

        @Override
        public CateService[] newArray(int size) {
            return new CateService[size];
        }
    };

}
