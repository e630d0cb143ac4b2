/*
 * Request to cancel a link-mic application, built on hostUrl plus a full path instead of
 * liveBaseUrl. Its only parameter is the link id, sent as linkremoteid.
 */
package com.ralsavex.module.live.liveroom.request.a;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.request.BaseLiveRequest;

/**
 * 取消连麦申请
 */
public class CancelLiveLinkApplyRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.hostUrl + "/zzopen/livebase/cancelLiveLinkApply";
	}

	/**
	 *
	 * @param linkRemoteId 本次连麦的id
	 * @return this
	 */
	public CancelLiveLinkApplyRequest setLinkRemoteId(String linkRemoteId) {
		// With no entity the id is dropped and the setter still returns itself for chaining.
		if (entity == null) {
			return this;
		}

		entity.addParam("linkremoteid", linkRemoteId);
		return this;
	}
}
