/*
 * Holds the shared fields of a launch item (jump link, begin and end time, optId) and makes them
 * Parcelable so they can be passed in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must keep the same field order. Subclasses such as SplashImageVo call both first and
 * append their own fields after.
 */
package com.ralsavex.yige.business.launch.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class BaseSplash implements Parcelable {
	/**
	 * 跳转链接
	 */
	private String jumpUrl;

	/**
	 * 开始时间
	 */
	private String beginTime;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 投放ID
	 */
	private String optId;
	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getOptId() {
		return optId;
	}

	public void setOptId(String optId) {
		this.optId = optId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.jumpUrl);
		dest.writeString(this.beginTime);
		dest.writeString(this.endTime);
		dest.writeString(this.optId);
	}

	public BaseSplash() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes (jumpUrl, beginTime, endTime, optId). Any
	 * mismatch would shift values into the wrong fields.
	 */
	protected BaseSplash(Parcel in) {
		this.jumpUrl = in.readString();
		this.beginTime = in.readString();
		this.endTime = in.readString();
		this.optId = in.readString();
	}

	/**
	 * Android uses this to rebuild instances. Subclasses declare their own CREATOR so that the
	 * subclass type is restored.
	 */
	public static final Parcelable.Creator<BaseSplash> CREATOR = new Parcelable.Creator<BaseSplash>() {
		@Override
		public BaseSplash createFromParcel(Parcel source) {
			return new BaseSplash(source);
		}

		@Override
		public BaseSplash[] newArray(int size) {
			return new BaseSplash[size];
		}
	};
}
