/*
 * Logs the request's user into the IM SDK as one step of a handler chain, skipping the login call
 * when a user is already logged in. Success continues the chain through context.proceed(); any
 * other failure is reported to the context callback unless it is retried.
 */
package com.ralsavex.module.live.liveroom.core.im;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.log.LiveRoomLog;

public class LoginStep implements ImHandler {

	/**
	 * Counts retries for this instance's whole lifetime; it is never reset, so at most three
	 * retries happen in total.
	 */
	private int retryCount = 0;

	@Override
	public boolean intercept(final ImHandler.ImContext context) {
		//已登录则直接继续
		final String loginUser = TIMManager.getInstance().getLoginUser();
		if (!TextUtils.isEmpty(loginUser)) {
			ZLog.warnFormat("LiveRoomHelper login success! loginUser = %s", loginUser);
			LiveRoomLog.logTimRequest("liveTimLoginResult", context.getRequest(), 1, "loginUser=" + loginUser);
			context.proceed();
			return true;
		}
		final String userSig = context.getRequest().getUserSig();
		final String uid = context.getRequest().getUid();
		TIMManager.getInstance().login(uid, userSig, new TIMCallBack() {
			@Override
			public void onError(final int errorCode, final String errInfo) {
				ZLog.warnFormat("LiveRoomHelper  login failed! errorCode = %s ,errInfo = %s", errorCode, errInfo);
				//ERR_SDK_NOT_INITIALIZED	6208	SDK 没有初始化 ,重试3次
				if (errorCode == 6208 && retryCount < 3) {
					retryCount++;
					// Retrying re-enters intercept, which checks the login user again before
					// calling login; with a fresh instance that gives up to four login attempts.
					intercept(context);
				} else {
					if (context.isActive()) {
						context.getCallback().onFailure(errorCode, errInfo, "直播间登录异常");
					}
					LiveRoomLog.logTimRequest("liveTimLoginResult", context.getRequest(), 0, "code=" + errorCode + "errInfo=" + errInfo);
				}
			}

			@Override
			public void onSuccess() {
				ZLog.warn("LiveRoomHelper login success");
				LiveRoomLog.logTimRequest("liveTimLoginResult", context.getRequest(), 1, null);
				context.proceed();
			}
		});
		return true;
	}
}
