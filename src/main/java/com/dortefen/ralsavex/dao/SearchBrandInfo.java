/*
 * Carries one brand record tied to a category and makes it Parcelable: a brand id, a name, an
 * English name, a picture reference and an order value. writeToParcel and the Parcel constructor
 * exchange the five strings and the order value in the same sequence. CREATOR rebuilds single
 * entries and arrays for the framework.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌数据库实体类
 */
public class SearchBrandInfo implements Parcelable {
    private Long id;
    private String cateId;
    private String brandId;
    private String brandName;
    private String brandEnName;
    private String brandPic;
    /**
     * Nullable ordering value; the parcel format has no null marker for it.
     */
    private Integer brandOrder;
    public SearchBrandInfo(Long id, String cateId, String brandId,
            String brandName, String brandEnName, String brandPic,
            Integer brandOrder) {
        this.id = id;
        this.cateId = cateId;
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandEnName = brandEnName;
        this.brandPic = brandPic;
        this.brandOrder = brandOrder;
    }
    public SearchBrandInfo() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getCateId() {
        return this.cateId;
    }
    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
    public String getBrandId() {
        return this.brandId;
    }
    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
    public String getBrandName() {
        return this.brandName;
    }
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    public String getBrandEnName() {
        return this.brandEnName;
    }
    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }
    public String getBrandPic() {
        return this.brandPic;
    }
    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }
    public Integer getBrandOrder() {
        return this.brandOrder;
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
        dest.writeString(this.cateId);
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.brandEnName);
        dest.writeString(this.brandPic);
        // A null brandOrder is written as 0, so after a round trip it reads back as 0 rather than
        // null and cannot be told apart from a real order of 0.
        dest.writeInt(this.brandOrder == null ? 0 : this.brandOrder);
    }

    /**
     * The Android framework calls this to recreate entries from a Parcel; newArray only allocates
     * an empty array of the requested size, for example five null slots for size 5.
     */
    public static final Parcelable.Creator<SearchBrandInfo> CREATOR = new Parcelable.Creator<SearchBrandInfo>() {
        @Override
        public SearchBrandInfo createFromParcel(Parcel source) {
            return new SearchBrandInfo(source);
        }

        @Override
        public SearchBrandInfo[] newArray(int size) {
            return new SearchBrandInfo[size];
        }
    };

    /**
     * Reads the values in the same order writeToParcel wrote them, and any reordering would shift
     * every later field. brandOrder is autoboxed from the int, so it is never null here.
     */
    protected SearchBrandInfo(Parcel in) {
        this.cateId = in.readString();
        this.brandId = in.readString();
        this.brandName = in.readString();
        this.brandEnName = in.readString();
        this.brandPic = in.readString();
        this.brandOrder = in.readInt();
    }
}
