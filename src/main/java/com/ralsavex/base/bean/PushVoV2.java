/*
 * Holds a push message's version, source type, sub-key, jump URL and delivery channel, and moves
 * between Android components as a Parcelable. The private Parcel constructor can be reached only
 * through CREATOR, and it reads fields in the same order writeToParcel writes them.
 */
package com.ralsavex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class PushVoV2 implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	// push Version
	public String v;
	// source 推送类型
	private String pushSource;
	// source-key 小类型
	public String k;
	// push jumpUrl 推送链接
	public String url;

    private int channel; // 1正常投放业务  2新手投放业务

	public PushVoV2() {}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPushSource() {
		return pushSource;
	}

	public void setPushSource(String pushSource) {
		this.pushSource = pushSource;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * Writes in the order v, pushSource, k, url, channel; any new field must take the same slot in
	 * the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(v);
		dest.writeString(pushSource);
		dest.writeString(k);
		dest.writeString(url);
		dest.writeInt(channel);
	}

	private PushVoV2(Parcel in) {
		v = in.readString();
		pushSource = in.readString();
		k = in.readString();
		url = in.readString();
		channel = in.readInt();
	}

	public static final Creator<PushVoV2> CREATOR = new Creator<PushVoV2>() {
		@Override
		public PushVoV2 createFromParcel(Parcel in) {
			return new PushVoV2(in);
		}

		@Override
		public PushVoV2[] newArray(int size) {
			return new PushVoV2[size];
		}
	};
}
