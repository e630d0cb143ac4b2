/*
 * Adds an image address to the base splash fields and extends the parcel format: the base fields
 * are written and read first, then imageUrl.
 */
package com.ralsavex.yige.business.launch.vo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;

@Keep
public class SplashImageVo extends BaseSplash implements Parcelable {

	/**
	 * 图片地址
	 */
	private String imageUrl;

	/**
	 * Returns the address passed through ImageUtils.resizeUrlDefault, not the stored value. The
	 * stored value leaves the object unchanged only through the parcel.
	 */
	public String getImageUrl() {
		return ImageUtils.resizeUrlDefault(imageUrl, 0);
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.imageUrl);
	}

	public SplashImageVo() {
	}

	protected SplashImageVo(Parcel in) {
		// Must run first so that the four base strings are consumed before imageUrl is read.
		super(in);
		this.imageUrl = in.readString();
	}

	public static final Parcelable.Creator<SplashImageVo> CREATOR = new Parcelable.Creator<SplashImageVo>() {
		@Override
		public SplashImageVo createFromParcel(Parcel source) {
			return new SplashImageVo(source);
		}

		@Override
		public SplashImageVo[] newArray(int size) {
			return new SplashImageVo[size];
		}
	};
}
