/*
 * Read-only holder for the playback record tip: two tip texts plus the remaining and total
 * durations, all kept as strings exactly as received, with no parsing.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

/**
 * 直播视频播放记录
 */
@Keep
public class LiveRecordTipInfo {

	/**
	 * 提示1
	 */
	private String remainTip;

	/**
	 * 剩余时长
	 */
	private String remainSec;

	/**
	 * 视频总时长
	 */
	private String totoalSec;

	/**
	 * 提示2
	 */
	private String endTip;

	public String getRemainTip() {
		return remainTip;
	}

	public String getRemainSec() {
		return remainSec;
	}

	public String getEndTip() {
		return endTip;
	}

	public String getTotoalSec() {
		return totoalSec;
	}
}
