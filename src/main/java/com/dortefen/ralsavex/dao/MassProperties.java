/*
 * Carries one configuration record and makes it Parcelable: a key, a value, an extra value, a key
 * version string and an update timestamp. The four strings go through writeString, which keeps
 * nulls. The nullable timestamp is written behind a presence byte so that it also survives as
 * null. The Parcel constructor reads everything back in the same order as writeToParcel.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配置项数据库
 */
public class MassProperties implements Parcelable {
	private String key;
	private String value;
	private String extValue;
	private String keyVer;
	private Long updateTime;

	public MassProperties(String key, String value, String extValue,
			String keyVer, Long updateTime) {
		this.key = key;
		this.value = value;
		this.extValue = extValue;
		this.keyVer = keyVer;
		this.updateTime = updateTime;
	}
	public MassProperties() {
	}

	public String getKey() {
		return this.key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return this.value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getExtValue() {
		return this.extValue;
	}
	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}
	public String getKeyVer() {
		return this.keyVer;
	}
	public void setKeyVer(String keyVer) {
		this.keyVer = keyVer;
	}

	public Long getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		dest.writeString(value);
		dest.writeString(extValue);
		dest.writeString(keyVer);
		// Byte 0 marks a null updateTime with no long after it; byte 1 is followed by the
		// timestamp as a long.
		if (updateTime == null){
			dest.writeByte((byte) 0);
		}else {
			dest.writeByte((byte) 1);
			dest.writeLong(updateTime);
		}
	}

	public static final Parcelable.Creator<MassProperties> CREATOR = new Parcelable.Creator<MassProperties>() {
		@Override
		public MassProperties createFromParcel(Parcel in) {
			return new MassProperties(in);
		}

		@Override
		public MassProperties[] newArray(int size) {
			return new MassProperties[size];
		}
	};

	protected MassProperties(Parcel in) {
		key = in.readString();
		value = in.readString();
		extValue = in.readString();
		keyVer = in.readString();
		// Reads the marker byte first to decide whether a long follows, mirroring writeToParcel.
		// Reading a long unconditionally would consume data that belongs to whatever comes next in
		// the parcel.
		if (in.readByte() == 0) {
			updateTime = null;
		} else {
			updateTime =  in.readLong();
		}
	}
}
