/*
 * Request to mixStream on the live base URL for one link session, plus a static helper that sends
 * it and ignores the result. setLinkRemoteId adds the linkremoteid parameter. sendMixStream builds
 * the handler through RequestBuilder, sets that id and sends the request bound to the given
 * Binder2.
 */
package com.ralsavex.module.live.liveroom.request.b;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.request.BaseLiveRequest;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;

public class MixStreamRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.liveBaseUrl + "mixStream";
	}

	/**
	 * 本次连麦的id
	 * @param linkRemoteId 本次连麦的id
	 * @return this
	 */
	public MixStreamRequest setLinkRemoteId(String linkRemoteId) {
		if (entity == null) {
			return this;
		}

		entity.addParam("linkremoteid", linkRemoteId);
		return this;
	}


	/**
	 * Unlike the other send helpers here, this one makes no empty-id check, so a null or empty
	 * linkRemoteId is still sent.
	 */
	public static void sendMixStream(Binder2 binder2, String linkRemoteId) {
		RequestBuilder.create().createHandler(MixStreamRequest.class)
				.setLinkRemoteId(linkRemoteId)
				.send(binder2, new IReqWithEntityCaller<Object>() {
			// All three outcomes are dropped, and the response type is Object because nothing is
			// read from it.
			@Override
			public void onSuccess(@Nullable Object o, ReqInfo reqInfo) {
			}

			@Override
			public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
			}

			@Override
			public void onError(ReqError reqError, ReqInfo reqInfo) {
			}
		});

	}
}
