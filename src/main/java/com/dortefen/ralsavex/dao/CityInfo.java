/*
 * Holds one entry of a region hierarchy and lets Android components pass it around as a
 * Parcelable. Each entry carries a numeric code, a pinyin spelling, a display name, the code of
 * its parent entry, a level from the type constants, a municipality flag and an ordering value.
 * writeToParcel and the Parcel constructor must handle the same seven fields in the same order.
 * CREATOR is what the framework calls to rebuild single entries and arrays of them.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class CityInfo implements Parcelable {
	/**
	 * 省、直辖市
	 */
	public static final int PROVINCE_TYPE = 0;
	/**
	 * 地级市
	 */
	public static final int CITY_TYPE = 1;
	/**
	 * 区
	 */
	public static final int DISTRICT_TYPE = 2;

	/**
	 * 商圈
	 */
	public static final int BUSINESS_TYPE = 3;

	/**
	 * 默认，非直辖市
	 */
	public static final int CITY_MUNICIPALITY_DEFAULT = 0;
	/**
	 * 直辖市
	 */
	public static final int CITY_MUNICIPALITY = 1;



	private Long code;

	private String pinyin;

	private String name;

	/**
	 * Points at another entry's code, which is how entries link upward in the hierarchy.
	 */
	private Long parentCode;

	/**
	 * Compared by callers against the *_TYPE constants above; the setter accepts any value.
	 */
	private Integer type;

	private Integer municipality;

	private Integer cityOrder;

	public CityInfo(Long code, String pinyin, String name, Long parentCode,
			Integer type, Integer municipality, Integer cityOrder) {
		this.code = code;
		this.pinyin = pinyin;
		this.name = name;
		this.parentCode = parentCode;
		this.type = type;
		this.municipality = municipality;
		this.cityOrder = cityOrder;
	}

	public CityInfo() {
	}

	public Long getCode() {
		return this.code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getParentCode() {
		return this.parentCode;
	}

	public void setParentCode(Long parentCode) {
		this.parentCode = parentCode;
	}

	public Integer getType() {
		return this.type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getMunicipality() {
		return this.municipality;
	}

	public void setMunicipality(Integer municipality) {
		this.municipality = municipality;
	}

	public Integer getCityOrder() {
		return this.cityOrder;
	}

	public void setCityOrder(Integer cityOrder) {
		this.cityOrder = cityOrder;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel's primitive writers cannot carry null, so null wrappers are written as 0. After a
		// round trip a null code or parentCode becomes 0L, and a null type, municipality or
		// cityOrder becomes 0, which reads back as PROVINCE_TYPE and CITY_MUNICIPALITY_DEFAULT.
		dest.writeLong(code == null ? 0 : code);
		dest.writeString(pinyin);
		dest.writeString(name);
		dest.writeLong(parentCode == null ? 0: parentCode);
		dest.writeInt(type == null ? 0 : type);
		dest.writeInt(municipality == null ? 0 : municipality);
		dest.writeInt(cityOrder == null ? 0 : cityOrder);
	}
	public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
		@Override
		public CityInfo createFromParcel(Parcel source) {
			return new CityInfo(source);
		}

		@Override
		public CityInfo[] newArray(int size) {
			return new CityInfo[size];
		}
	};
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, because reordering either
	 * side misaligns every later field. The numbers are autoboxed from primitives, so only pinyin
	 * and name can come back null.
	 */
	protected CityInfo(Parcel in) {
		this.code = in.readLong();
		this.pinyin = in.readString();
		this.name = in.readString();
		this.parentCode = in.readLong();
		this.type = in.readInt();
		this.municipality = in.readInt();
		this.cityOrder = in.readInt();
	}
}
