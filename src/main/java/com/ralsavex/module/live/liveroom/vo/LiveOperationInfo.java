/*
 * Describes one operation image for the live room and derives what is needed to draw it. Image
 * strings become full URLs through ImageUtils unless they start with "res", and the width and
 * height strings become dp sizes by halving the parsed number; both kinds of result are cached in
 * fields on first read.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

/**
 * 直播间-运营信息
 */
@Keep
public class LiveOperationInfo implements Parcelable {

	/**
	 * 跳转类型
	 */
	private String jumpType;
	/**
	 * 运营图链接
	 */
	private String operateImg;
	/**
	 * 完整运营图链接
	 */
	private String operateImgFull;
	/**
	 * 跳转url
	 */
	public String operateUrl;
	/**
	 * 关闭按钮
	 */
	private String closeImg;
	/**
	 * 完整关闭按钮链接
	 */
	private String closeImgFull;
	/**
	 * 图片高度
	 */
	private String height;
	/**
	 * 图片宽度
	 */
	private String width;
	/**
	 * 图片高度 dp
	 */
	private float dpHeight;
	/**
	 * 图片宽度 dp
	 */
	private float dpWidth;

	public String getJumpType() {
		return jumpType;
	}

	public String getOperateUrl() {
		return operateUrl;
	}

	public void setOperateUrl(String operateUrl) {
		this.operateUrl = operateUrl;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public void setOperateImg(String operateImg) {
		this.operateImg = operateImg;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Parses height and halves it, so "300" gives 150.0, and getDpWidth applies the same rule to
	 * width; a zero or negative result is not kept, so it is recomputed on every call until it
	 * comes out positive.
	 */
	public float getDpHeight() {
		if(dpHeight <= 0) {
			dpHeight = AppUtils.getNumberParser().parseInt(height) / 2f;
		}
		return dpHeight;
	}

	public float getDpWidth() {
		if(dpWidth <= 0) {
			dpWidth = AppUtils.getNumberParser().parseInt(width) / 2f;
		}
		return dpWidth;
	}

	/**
	 * Calling the getters here also fills the cached full image URL and the dp sizes.
	 */
	public boolean check() {
		return !TextUtils.isEmpty(getOperateImg()) && getDpHeight() > 0 && getDpWidth() > 0;
	}

	/**
	 * Returns the cached full URL when one is present. A value starting with "res" is kept as is,
	 * and anything else, empty included, goes through resizeUrlDefault with size 0; an empty
	 * result is not treated as cached.
	 */
	public String getOperateImg() {
		if(!TextUtils.isEmpty(operateImgFull)) {
			return operateImgFull;
		}
		if (!TextUtils.isEmpty(operateImg) && operateImg.startsWith("res")) {
			operateImgFull = operateImg;
		} else {
			operateImgFull = ImageUtils.resizeUrlDefault(operateImg, 0);
		}
		return operateImgFull;
	}

	/**
	 * Uses the same resolution and caching rule as getOperateImg, applied to the close button
	 * image.
	 */
	public String getCloseImg() {
		if(!TextUtils.isEmpty(closeImgFull)) {
			return closeImgFull;
		}
		if (!TextUtils.isEmpty(closeImg) && closeImg.startsWith("res")) {
			closeImgFull = closeImg;
		} else {
			closeImgFull = ImageUtils.resizeUrlDefault(closeImg, 0);
		}
		return closeImgFull;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Five strings are written in this order and the Parcel constructor reads them back in the
		// same order; the full URLs and dp sizes are not written and are derived again on first
		// read.
		dest.writeString(this.closeImg);
		dest.writeString(this.height);
		dest.writeString(this.width);
		dest.writeString(this.operateImg);
		dest.writeString(this.operateUrl);
	}

	public LiveOperationInfo() {
	}

	protected LiveOperationInfo(Parcel in) {
		this.closeImg = in.readString();
		this.height = in.readString();
		this.width = in.readString();
		this.operateImg = in.readString();
		this.operateUrl = in.readString();
	}

	public static final Creator<LiveOperationInfo> CREATOR = new Creator<LiveOperationInfo>() {
		@Override
		public LiveOperationInfo createFromParcel(Parcel source) {
			return new LiveOperationInfo(source);
		}

		@Override
		public LiveOperationInfo[] newArray(int size) {
			return new LiveOperationInfo[size];
		}
	};
}
