/*
 * Converts one sticker between the server's percentage layout and absolute pixels on screen.
 * convertToNative turns the percentage strings into width, height and centre for a given screen
 * size; the setters can change those values, and convertToServer turns them back into truncated
 * percentages. The image goes through a lazily created upload entity, whose upload URL becomes
 * content again.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.imageupload.vo.PublishImageUploadEntity;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

/**
 * 贴纸
 */
@Keep
public class LiveStickerInfo {

	private static final String key_unused = "0";
	private static final String key_used = "1";

	/**
	 * 贴纸照片
	 */
	private String content;

	/**
	 * 相对于屏幕左上角的位置 sticker的中心X坐标是屏幕宽度的百分比
	 */
	private String pointXPer;

	/**
	 * 相对于屏幕左上角的位置 sticker的中心Y坐标是屏幕高度的百分比
	 */
	private String pointYPer;

	/**
	 * 元素宽度系数：元素宽/屏幕宽
	 */
	private String widthInScreen;

	/**
	 * 元素高宽比：元素高/元素宽
	 */
	private String hwRatio;

	/**
	 * 是否展示：0不展示，1展示
	 */
	private String isShow = key_unused;

	/**
	 * sticker的宽度
	 */
	private float width;

	/**
	 * sticker的高度
	 */
	private float height;

	/**
	 * sticker的绝对中心x坐标
	 */
	private float centreX = -1;

	/**
	 * sticker的绝对中心y坐标
	 */
	private float centreY = -1;

	/**
	 * 贴纸图片的上传信息
	 */
	private PublishImageUploadEntity entity;

	/**
	 * 完整图片url
	 */
	private String intactImageUrl;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String getWidthInScreen() {
		return widthInScreen;
	}

	public String getHwRatio() {
		return hwRatio;
	}

	public String getPointXPer() {
		return pointXPer;
	}

	public String getPointYPer() {
		return pointYPer;
	}

	public String getIsShow() {
		return isShow;
	}

	/**
	 * hwRatio must parse to a positive number, because it scales height from width.
	 */
	public boolean isLegal() {
		return !TextUtils.isEmpty(content) && AppUtils.getNumberParser().parseInt(hwRatio) > 0;
	}

	/**
	 * 将服务端配置的相对信息转换为本地绘制所需的绝对信息。
	 */
	public void convertToNative(int screenWidth, int screenHeight) {
		// Both the upload URL and the local path of the entity are seeded from content before any
		// geometry is computed.
		setUploadUrl(content);
		setLocalImagePath(content);

		// Only a shown sticker gets geometry; a hidden one keeps its current size and centre,
		// which is -1 by default. On a 1080x1920 screen, widthInScreen "50", hwRatio "80",
		// pointXPer "50" and pointYPer "25" give width 540, height 540*80/100 = 432 and centre
		// (540, 480).
		if (isUsed()) {
			width = AppUtils.getNumberParser().parseInt(widthInScreen) * screenWidth / 100f;
			height = width * AppUtils.getNumberParser().parseInt(hwRatio) / 100f;

			centreX = AppUtils.getNumberParser().parseInt(pointXPer) * screenWidth / 100f;
			centreY = AppUtils.getNumberParser().parseInt(pointYPer) * screenHeight / 100f;
		}
		// toString reads getIntactImageUrl, so this log also caches the intact URL built from the
		// entity's current upload URL.
		ZLog.warnFormat("LiveStickerInfo#convertToNative %s , screenWidth = %s , screenHeight = %s",
				toString(), screenWidth, screenHeight);
	}

	/**
	 * 将贴纸绘制的元素信息转换为服务端所需的抽象信息。
	 *
	 * @param screenWidth  视频宽
	 * @param screenHeight 视频高
	 */
	public void convertToServer(int screenWidth, int screenHeight) {
		// 根据real值计算相对值
		setUsed("1".equals(isShow));
		// Content is replaced by whatever upload URL the entity currently holds.
		setContent(getImageEntity().getUploadUrl());

		// Hidden stickers, or a width that is not positive, skip this block, which keeps the
		// hwRatio division defined; the screen sizes must be positive. The int casts truncate: the
		// sizes above give "50", "80", "50" and "25", and a width of 545 still gives "50".
		if (isUsed() && width > 0) {
			widthInScreen = String.valueOf((int) (width * 100 / screenWidth));
			hwRatio = String.valueOf((int) (height * 100 / width));
			pointXPer = String.valueOf((int) (centreX * 100 / screenWidth));
			pointYPer = String.valueOf((int) (centreY * 100 / screenHeight));
		}
		ZLog.warnFormat("LiveStickerInfo#convertToServer %s , screenWidth = %s , screenHeight = %s",
				toString(), screenWidth, screenHeight);
	}

	public PublishImageUploadEntity getImageEntity() {
		if (entity == null) {
			entity = new PublishImageUploadEntity();
		}
		return entity;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getCentreX() {
		return centreX;
	}

	public void setCentreX(float centreX) {
		this.centreX = centreX;
	}

	public float getCentreY() {
		return centreY;
	}

	public void setCentreY(float centreY) {
		this.centreY = centreY;
	}

	public boolean isUsed() {
		return key_used.equals(isShow);
	}

	public void setUsed(boolean used) {
		isShow = used ? key_used : key_unused;
	}

	public void setLocalImagePath(String path) {
		getImageEntity().setLocalImagePath(path);
	}

	private void setUploadUrl(String url) {
		getImageEntity().setUploadUrl(url);
	}

	/**
	 * Resized at 1280 from the entity's upload URL and cached once non-empty, so later changes to
	 * the upload URL are not picked up.
	 */
	public String getIntactImageUrl() {
		if (TextUtils.isEmpty(intactImageUrl)) {
			intactImageUrl = ImageUtils.resizeUrlDefault(getImageEntity().getUploadUrl(), 1280);
		}
		return intactImageUrl;
	}

	@Override
	public String toString() {
		return "LiveStickerInfo{" +
				"pointXPer=" + pointXPer +
				", pointYPer=" + pointYPer +
				", widthInScreen=" + widthInScreen +
				", hwRatio=" + hwRatio +
				", isShow='" + isShow + '\'' +
				", width=" + width +
				", height=" + height +
				", centreX=" + centreX +
				", centreY=" + centreY +
				", intactImageUrl='" + getIntactImageUrl() + '\'' +
				'}';
	}
}
