/*
 * Holds one residential compound's listing data and carries it between Android components as a
 * Parcelable. Every field is a String except the int end-of-list flag, so distances, counts,
 * coordinates and the favourite flag are stored and passed on as text exactly as set. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, and CREATOR routes the
 * framework's createFromParcel and newArray calls into that constructor and into a plain array
 * allocation.
 */
package com.ralsavex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 小区对象
 */
@Keep
public class VillageVo implements Parcelable {
    private String villageId;//小区id
    private String villageName;//小区名称
    private String address;//小区地址
    /**
     * Kept as text, so callers compare the stored string rather than a boolean; this class never
     * interprets it.
     */
    private String isFavorite;//是否收藏小区
    private String distance;//小区距离
    private String infoNum;//该小区信息总数
    private String villageImage;//小区图片地址
    private String businessId;//所属商圈ID
    private String businessName;//所属商圈名称
    /**
     * The only int field; it is written with writeInt and read back with readInt, so its slot in
     * the parcel differs in type from its neighbours.
     */
    private int isLast;//是否最后一个元素
    private String lat;//纬度
    private String lng;//经度

    public VillageVo() {
    }

    /**
     * Reads the twelve values in exactly the order writeToParcel wrote them; a Parcel carries no
     * field names, so inserting, removing or reordering a field on one side only would shift every
     * later value into the wrong field.
     */
    protected VillageVo(Parcel in) {
        villageId = in.readString();
        villageName = in.readString();
        address = in.readString();
        isFavorite = in.readString();
        distance = in.readString();
        infoNum = in.readString();
        villageImage = in.readString();
        businessId = in.readString();
        businessName = in.readString();
        isLast = in.readInt();
        lat = in.readString();
        lng = in.readString();
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(String infoNum) {
        this.infoNum = infoNum;
    }

    public String getVillageImage() {
        return villageImage;
    }

    public void setVillageImage(String villageImage) {
        this.villageImage = villageImage;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getIsLast() {
        return isLast;
    }

    public void setIsLast(int isLast) {
        this.isLast = isLast;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        // Prints isLast without quotes and every other field in quotes, so a null String appears
        // as 'null'.
        return "VillageVo{"
                + "villageId='" + villageId + '\''
                + ", villageName='" + villageName + '\''
                + ", address='" + address + '\''
                + ", isFavorite='" + isFavorite + '\''
                + ", distance='" + distance + '\''
                + ", infoNum='" + infoNum + '\''
                + ", villageImage='" + villageImage + '\''
                + ", businessId='" + businessId + '\''
                + ", businessName='" + businessName + '\''
                + ", isLast=" + isLast
                + ", lat='" + lat + '\''
                + ", lng='" + lng + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor: villageId first, isLast as
        // the tenth value, lng last.
        dest.writeString(villageId);
        dest.writeString(villageName);
        dest.writeString(address);
        dest.writeString(isFavorite);
        dest.writeString(distance);
        dest.writeString(infoNum);
        dest.writeString(villageImage);
        dest.writeString(businessId);
        dest.writeString(businessName);
        dest.writeInt(isLast);
        dest.writeString(lat);
        dest.writeString(lng);
    }

    /**
     * The framework looks this up when unparcelling a VillageVo or an array of them; its two
     * overriding methods delegate to the helpers below.
     */
    public static final Parcelable.Creator<VillageVo> CREATOR = new Parcelable.Creator<VillageVo>() {

        public VillageVo newVillage(Parcel in) {
            return new VillageVo(in);
        }

        public VillageVo[] newVillageArray(int size) {
            return new VillageVo[size];
        }

        // 调用上面的方法创建对象
        @Override
        public VillageVo createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, so the read order is kept in that one
            // place.
            return newVillage(in);
        }

        // 调用上面的方法创建对象数组
        @Override
        public VillageVo[] newArray(int size) {
            return newVillageArray(size);
        }
    };
}
