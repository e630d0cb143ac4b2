package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

/**
 * 产品详情清页-表尾红包
 */
@Keep
public class LiveProductRedPacketInfo {

	/**
	 * 红包文案
	 */
	public String content;
	/**
	 * 跳转
	 */
	public String jumpUrl;
	/**
	 * 红包描述
	 */
	public String redContent;
	/**
	 * 按钮文案
	 */
	public String btnContent;

}
