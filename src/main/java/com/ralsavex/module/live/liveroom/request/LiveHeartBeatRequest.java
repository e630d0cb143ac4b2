/*
 * Sends a fire-and-forget heartbeat for a live room to the liveUserHeartBeat endpoint. setLiveId
 * adds the liveId parameter to the inherited entity. sendHeartBeat also takes the role from
 * LiveCommonHelper.getSharedSubtitle(). Its callbacks discard every outcome, so callers never
 * learn whether a beat succeeded.
 */
package com.ralsavex.module.live.liveroom.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;

public class LiveHeartBeatRequest extends BaseLiveRequest {
	@Override
	public String url() {
		return LiveApiConfig.liveOperationUrl + "liveUserHeartBeat";
	}

	/**
	 * 直播ID
	 * @param liveId 直播id
	 * @return this
	 */
	public LiveHeartBeatRequest setLiveId(String liveId) {
		if (entity == null) {
			return this;
		}

		entity.addParam("liveId", liveId);
		return this;
	}

	public static void sendHeartBeat(Binder2 binder2, String liveId) {
		// A null or empty live id sends nothing.
		if (TextUtils.isEmpty(liveId)) {
			return;
		}
		RequestBuilder.create().createHandler(LiveHeartBeatRequest.class)
				.setLiveId(liveId)
				.setRole(LiveCommonHelper.getSharedSubtitle())
				.send(binder2, new IReqWithEntityCaller<Void>() {
			// All three handlers are empty, so the response, any server failure and any network
			// error are dropped.
			@Override
			public void onSuccess(@Nullable Void aVoid, ReqInfo reqInfo) {
			}

			@Override
			public void onError(ReqError reqError, ReqInfo reqInfo) {
			}

			@Override
			public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
			}
		});

	}
}
