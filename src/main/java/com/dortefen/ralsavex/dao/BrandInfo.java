/*
 * Holds one brand entry of a category and carries it across Android Parcels, and CateBrand
 * rebuilds lists of these through CREATOR. writeToParcel and the Parcel constructor must keep the
 * same field order, because Parcel reads are positional. The boxed id and brandOrder are flattened
 * to primitives when written, so a null in either comes back as 0 after a round trip.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandInfo implements Parcelable {

    private Long id;
    private String cateId;
    private String brandId;
    private String brandName;
    private String brandEnName;
    private String brandPic;
    private Integer brandOrder;

    public BrandInfo() {
    }

    public BrandInfo(Long id, String cateId, String brandId, String brandName, String brandEnName, String brandPic, Integer brandOrder) {
        this.id = id;
        this.cateId = cateId;
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandEnName = brandEnName;
        this.brandPic = brandPic;
        this.brandOrder = brandOrder;
    }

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

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }

    public Integer getBrandOrder() {
        return brandOrder;
    }

    public void setBrandOrder(Integer brandOrder) {
        this.brandOrder = brandOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as 0, and the Parcel constructor stores it back as the Long 0, so
        // once unparcelled a missing id looks the same as a real 0.
        dest.writeLong(this.id == null ? 0 : this.id);
        dest.writeString(this.cateId);
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.brandEnName);
        dest.writeString(this.brandPic);
        // brandOrder follows the same rule: null and 0 both arrive as 0 on the reading side.
        dest.writeInt(this.brandOrder == null ? 0 : this.brandOrder);
    }

    /**
     * Reads in exactly the order writeToParcel writes: one long, five strings, one int. Adding or
     * moving a field means changing both methods in step, or every later field is read from the
     * wrong position.
     */
    protected BrandInfo(Parcel in) {
        this.id = in.readLong();
        this.cateId = in.readString();
        this.brandId = in.readString();
        this.brandName = in.readString();
        this.brandEnName = in.readString();
        this.brandPic = in.readString();
        this.brandOrder = in.readInt();
    }

    /**
     * CateBrand passes this to createTypedArrayList to rebuild its brandList, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<BrandInfo> CREATOR = new Parcelable.Creator<BrandInfo>() {
        @Override
        public BrandInfo createFromParcel(Parcel source) {
            return new BrandInfo(source);
        }

        @Override
        public BrandInfo[] newArray(int size) {
            return new BrandInfo[size];
        }

    };
}
