/*
 * Requests the share text and share count for a game live room from the zzliveshare endpoint and
 * returns them as LiveShareInfo. The with methods add roomid, timestamp and timekey to the request
 * entity before it is sent.
 */
package com.ralsavex.module.live.game.request;

import androidx.annotation.Keep;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.interfaces.RequestLoader;
import com.ralsavex.util.impl.AppUtils;

/**
 * 分享游戏直播
 */
public class ZZLiveShareRequest extends RequestLoader<ZZLiveShareRequest.LiveShareInfo> {

	@Override
	public String url() {
		return LiveApiConfig.transferUrl + "zzliveshare";
	}

	public ZZLiveShareRequest withRoomId(String roomId) {
		if (this.entity == null) {
			return this;
		}
		this.entity.addParam("roomid", roomId);
		return this;
	}

	public ZZLiveShareRequest withTimestamp(String timestamp) {
		// Unlike roomid, timestamp is left out entirely when the common helper reports it empty,
		// so the server never receives a blank value. withTimeKey follows the same rule.
		if (this.entity == null || AppUtils.getCommonHelper().isEmpty(timestamp, true)) {
			return this;
		}
		this.entity.addParam("timestamp", timestamp);
		return this;
	}

	public ZZLiveShareRequest withTimeKey(String timeKey) {
		if (this.entity == null || AppUtils.getCommonHelper().isEmpty(timeKey, true)) {
			return this;
		}
		this.entity.addParam("timekey", timeKey);
		return this;
	}

	public static class LiveShareInfo {

		/**
		 * 游戏直播分享文案
		 */
		@Keep
		private String shareDesc;

		/**
		 * 游戏直播间分享次数
		 */
		@Keep
		private String shareNum;

		public String getShareDesc() {
			return shareDesc;
		}

		public String getShareNum() {
			return shareNum;
		}
	}
}
