package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

/**
 * 红包信息
 */
@Keep
public class LiveRedPacketInfo {

	/**
	 * 红包图片
	 */
	public String img;

	/**
	 * 红包金额
	 */
	public String money;
}
