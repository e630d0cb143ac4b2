/*
 * Live room button data, where workBox nests further buttons of the same type. getIconUrl resizes
 * img with size 0 on every call and caches nothing.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;

import java.util.List;

/**
 * 直播间按钮
 */
@Keep
public class LiveRoomButtonInfo {
	public String img;
	public String desc;
	public String type;
	public List<LiveRoomButtonInfo> workBox;
	/**
	 * 是否需要登录
	 */
	public String login;
	/**
	 * 跳转的地址
	 */
	public String jumpUrl;

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getIconUrl() {
		return ImageUtils.resizeUrlDefault(img, 0);
	}
}
