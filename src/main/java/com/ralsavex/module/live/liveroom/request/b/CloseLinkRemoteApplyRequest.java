/*
 * Request to closeLinkRemoteApply on the live base URL, carrying the link id and a type string.
 * Both values are set together by one chained setter.
 */
package com.ralsavex.module.live.liveroom.request.b;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.request.BaseLiveRequest;

/**
 * 主播关闭接收连麦信息
 */
public class CloseLinkRemoteApplyRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.liveBaseUrl + "closeLinkRemoteApply";
	}

	/**
	 * @param linkRemoteId 连麦id
	 * @param type 请求类型
	 * @return this
	 */
	public CloseLinkRemoteApplyRequest setLinkRemoteIdAndType(String linkRemoteId, String type) {
		// Both parameters are skipped together when the entity is null. Otherwise both are added
		// with their values passed as given.
		if (entity == null) {
			return this;
		}

		entity.addParam("linkremoteid", linkRemoteId);
		entity.addParam("type", type);
		return this;
	}
}
