/*
 * Request to the cancelLinkRemoteApply endpoint on the live base URL, carrying only the link id
 * under the lowercase key linkremoteid.
 */
package com.ralsavex.module.live.liveroom.request.b;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.request.BaseLiveRequest;

/**
 * 主播拒绝用户的连麦申请
 */
public class CancelLinkRemoteApplyRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.liveBaseUrl + "cancelLinkRemoteApply";
	}

	/**
	 *
	 * @param linkRemoteId 本次连麦的id
	 * @return this
	 */
	public CancelLinkRemoteApplyRequest setLinkRemoteId(String linkRemoteId) {
		// A null entity turns this setter into a no-op that still returns this for chaining.
		if (entity == null) {
			return this;
		}

		entity.addParam("linkremoteid", linkRemoteId);
		return this;
	}
}
