/*
 * Request to the userBanned endpoint on the live base URL, carrying the banned user's id under
 * banneduid and the live id under liveid. Each setter skips its parameter when the entity is null
 * and returns this for chaining.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

public class UserBannedRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.liveBaseUrl + "userBanned";
	}

	/**
	 * 被禁用的用户ID
	 * @param bannedUid user
	 * @return this
	 */
	public UserBannedRequest setBannedUid(String bannedUid) {
		if (entity != null) {
			entity.addParam("banneduid", bannedUid);
		}
		return this;
	}

	/**
	 * 直播ID
	 * @param liveId liveid
	 * @return this
	 */
	public UserBannedRequest setLiveId(String liveId) {
		if (entity != null) {
			entity.addParam("liveid", liveId);
		}
		return this;
	}
}
