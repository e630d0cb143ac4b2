/*
 * Request to confirmLinkRemoteFromAudience carrying the link id and the device's screen size.
 * Width and height come from the app display provider and are sent as decimal strings.
 * setScreenParams is only another name for setScreenSize.
 */
package com.ralsavex.module.live.liveroom.request.b;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.request.BaseLiveRequest;
import com.ralsavex.util.impl.AppUtils;

/**
 * 确认连麦
 */
public class ConfirmLinkRemoteFromAudienceRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.liveBaseUrl + "confirmLinkRemoteFromAudience";
	}

	/**
	 *
	 * @param linkRemoteId 本次连麦的id
	 * @return this
	 */
	public ConfirmLinkRemoteFromAudienceRequest setLinkRemoteId(String linkRemoteId) {
		if (entity == null) {
			return this;
		}

		entity.addParam("linkremoteid", linkRemoteId);
		return this;
	}

	/**
	 * 设置屏幕尺寸参数
	 * @return this
	 */
	public ConfirmLinkRemoteFromAudienceRequest setScreenSize() {
		if (entity == null) {
			return this;
		}

		// Element 0 is sent as the width and element 1 as the height. For example, a 1080 by 2340
		// result adds screenWidth "1080" and screenHeight "2340".
		int[] size = AppUtils.getDisplayProvider().getScreenSize();
		entity.addParam("screenWidth", String.valueOf(size[0]));
		entity.addParam("screenHeight", String.valueOf(size[1]));
		return this;
	}

	public ConfirmLinkRemoteFromAudienceRequest setScreenParams() {
		return setScreenSize();
	}
}
