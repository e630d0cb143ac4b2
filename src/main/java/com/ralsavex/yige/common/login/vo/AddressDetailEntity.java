/*
 * Holds one delivery address as eight string fields. It can be passed between components by Parcel
 * or Java serialization, or duplicated with clone(). Parcel writing and reading share one field
 * order, from id to timestamp.
 */
package com.ralsavex.yige.common.login.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 收货地址实体
 */
@Keep
public class AddressDetailEntity implements Parcelable, Serializable, Cloneable {

    /**
     * Fixed value, so serialized addresses stay readable as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 481934019793458901L;

    public String id;           // 地址ID
    public String uid;          // 用户UID
    public String name;         // 收件人姓名
    public String mobile;       // 收件人手机号码
    public String mailCode;     // 收货地址邮政编码
    public String city;         // 收货地址
    public String detail;       // 收货地详细地址
    public String timestamp;    // 收货信息时间戳

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMailCode(String mailCode) {
        this.mailCode = mailCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return this.id;
    }

    public String getUid() {
        return this.uid;
    }

    public String getName() {
        return this.name;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getMailCode() {
        return this.mailCode;
    }

    public String getCity() {
        return this.city;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly. Both go id, uid, name, mobile,
        // mailCode, city, detail, timestamp, and swapping two lines would put values into the
        // wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.mailCode);
        dest.writeString(this.city);
        dest.writeString(this.detail);
        dest.writeString(this.timestamp);
    }

    public AddressDetailEntity() {
    }

    /**
     * Protected, so code outside the package or subclasses rebuilds an address from a Parcel
     * through CREATOR.
     */
    protected AddressDetailEntity(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.mailCode = in.readString();
        this.city = in.readString();
        this.detail = in.readString();
        this.timestamp = in.readString();
    }

    public static final Parcelable.Creator<AddressDetailEntity> CREATOR = new Parcelable.Creator<AddressDetailEntity>() {
        @Override
        public AddressDetailEntity createFromParcel(Parcel source) {
            return new AddressDetailEntity(source);
        }

        @Override
        public AddressDetailEntity[] newArray(int size) {
            return new AddressDetailEntity[size];
        }
    };

    @Override
    public Object clone() {
        AddressDetailEntity detailEntity;
        try {
            // Object.clone copies each field reference, so the copy shares the same String objects
            // as the original.
            detailEntity = (AddressDetailEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // The class implements Cloneable, so this fallback returns an empty address instead of
            // propagating the exception.
            detailEntity = new AddressDetailEntity();
        }
        return detailEntity;
    }
}
