/*
 * Merchant display data for the live room: a name, a card jump URL and a list of liveUserBean
 * entries. It is passed as a Parcelable, including when LiveRoomInfo writes it as a nested object.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 商家名称、名片
 */
@Keep
public class LiveViewUserInfo implements Parcelable, Cloneable {

	public String content;//商家名称
	public String jumpUrl;//跳转名片
	public ArrayList<liveUserBean> users; //商家信息列表

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor; the list is written as a typed list and
		// rebuilt with liveUserBean.CREATOR.
		dest.writeString(this.content);
		dest.writeString(this.jumpUrl);
		dest.writeTypedList(this.users);
	}

	protected LiveViewUserInfo(Parcel in) {
		this.content = in.readString();
		this.jumpUrl = in.readString();
		this.users = in.createTypedArrayList(liveUserBean.CREATOR);
	}

	public static final Creator<LiveViewUserInfo> CREATOR = new Creator<LiveViewUserInfo>() {
		@Override
		public LiveViewUserInfo createFromParcel(Parcel source) {
			return new LiveViewUserInfo(source);
		}

		@Override
		public LiveViewUserInfo[] newArray(int size) {
			return new LiveViewUserInfo[size];
		}
	};
}
