/*
 * Red packet data. getPacketImage resizes img at size 300 on its first call and caches the result,
 * so later changes to img are not reflected.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import com.ralsavex.uilib.image.ImageUtils;

/**
 * 直播间抽红包
 */
@Keep
public class LiveRedPacket {

	/**
	 * 红包图片
	 */
	public String img;

	private String packetImage;

	/** 拆红包的金额*/
	public String money;

	public String getPacketImage() {
		if(packetImage == null) {
			packetImage = ImageUtils.resizeUrlDefault(img, 300);
		}
		return packetImage;
	}
}
