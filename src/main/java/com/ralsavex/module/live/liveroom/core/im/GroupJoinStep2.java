/*
 * Applies to join the IM group named by the request, as one step of a handler chain; success logs
 * and continues with context.proceed(), while errors log and report a failure to the context
 * callback.
 */
package com.ralsavex.module.live.liveroom.core.im;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.log.LiveRoomLog;

public class GroupJoinStep2 implements ImHandler {

	@Override
	public boolean intercept(final ImHandler.ImContext context) {
		final String groupId = context.getRequest().getGroupId();
		TIMGroupManager.getInstance().applyJoinGroup(groupId, "who care?", new TIMCallBack() {
			@Override
			public void onError(final int errorCode, final String errInfo) {
				String msg = "直播间加入失败";
				// Code 10010 replaces the generic join-failure text with the room-dissolved text.
				if (errorCode == 10010) {
					msg = "房间已解散";
				}
				if (context.isActive()) {
					context.getCallback().onFailure(errorCode, errInfo, msg);
				}
				ZLog.debugFormat("LiveRoomHelper  joinGroup error !  errorCode =%s , errInfo= %s , tencentRoomId = %s", errorCode, errInfo, groupId);
				LiveRoomLog.logTimRequest("liveTimEnterRoomResult", context.getRequest(), 0, "code=" + errorCode + ",errInfo=" + errInfo);
			}

			@Override
			public void onSuccess() {
				ZLog.debugFormat("LiveRoomHelper  joinGroup success! tencentRoomId = %s", groupId);
				LiveRoomLog.logTimRequest("liveTimEnterRoomResult", context.getRequest(), 1, null);
				context.proceed();
			}
		});
		// Returns true right away; the join result arrives later through the callback.
		return true;
	}
}
