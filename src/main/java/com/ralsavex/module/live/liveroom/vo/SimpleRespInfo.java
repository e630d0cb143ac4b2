/*
 * Minimal response holding one tip message, which can be set through the constructor.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

@Keep
public class SimpleRespInfo {

	public SimpleRespInfo() {
	}

	public SimpleRespInfo(String msg) {
		tipMsg = msg;
	}

	/**
	 * 结果
	 */
	public String tipMsg;
}
