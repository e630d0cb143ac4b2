/*
 * Fetches the game live room info from the getgameliveinfo endpoint under
 * LiveApiConfig.transferUrl and returns it as GameLiveInfo. Callers chain withRoomId to add the
 * roomid parameter, then call sendWithType. sendWithType hands the parent an adapter, which
 * filters out null callbacks and null results before the caller's callback is reached.
 */
package com.ralsavex.module.live.game.request;

import androidx.annotation.Keep;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

import java.util.List;

/**
 * 获取游戏直播信息
 */
public class GameLiveRequest extends RequestLoader<GameLiveRequest.GameLiveInfo> {

	@Override
	public String url() {
		return LiveApiConfig.transferUrl + "getgameliveinfo";
	}

	/**
	 * Adds roomid only when the request entity exists. Otherwise it still returns this, so
	 * chaining keeps working but the parameter is silently missing.
	 */
	public GameLiveRequest withRoomId(String roomId) {
		if (this.entity == null) {
			return this;
		}
		this.entity.addParam("roomid", roomId);
		return this;
	}

	@Override
	public void sendWithType(Binder2 binder, IReqWithEntityCaller<GameLiveInfo> callback) {
		// The caller's callback is wrapped rather than passed on. This means a null callback is
		// tolerated, and each result is checked here first.
		super.sendWithType(binder, new IReqWithEntityCaller<GameLiveInfo>() {
			@Override
			public void onSuccess(GameLiveInfo gameLiveInfo, ReqInfo reqInfo) {
				dispatchSuccess(gameLiveInfo, reqInfo);
			}

			public void dispatchSuccess(GameLiveInfo gameLiveInfo, ReqInfo reqInfo) {
				// A success with a null body is dropped, so the caller gets neither onSuccess nor
				// onFail. Code that waits on a result must not assume that some callback always
				// fires.
				if (callback != null && gameLiveInfo != null) {
					callback.onSuccess(gameLiveInfo, reqInfo);
				}
			}

			@Override
			public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
				// Failures and errors are forwarded unchanged whenever a callback was given.
				if (callback != null) {
					callback.onFail(responseInfo, reqInfo);
				}
			}

			@Override
			public void onError(ReqError requestError, ReqInfo reqInfo) {
				if (callback != null) {
					callback.onError(requestError, reqInfo);
				}
			}
		});
	}

	@Keep
	public static class GameLiveInfo {

		private String uid;
		private String userSig;
		private String appId;
		private String roomId;
		private String streamUrl;
		private String liveTitle;
		private List<String> hotWords;
		/**
		 * 1  官方主播
		 */
		private String userType;

		public String getUid() {
			return uid;
		}

		public String getUserSig() {
			return userSig;
		}

		public String getAppId() {
			return appId;
		}

		public String getRoomId() {
			return roomId;
		}

		public String getStreamUrl() {
			return streamUrl;
		}

		public String getLiveTitle() {
			return liveTitle;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUserSig(String userSig) {
			this.userSig = userSig;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setRoomId(String roomId) {
			this.roomId = roomId;
		}

		public void setStreamUrl(String streamUrl) {
			this.streamUrl = streamUrl;
		}

		public void setLiveTitle(String liveTitle) {
			this.liveTitle = liveTitle;
		}

		public List<String> getHotWords() {
			return hotWords;
		}

		public void setHotWords(List<String> hotWords) {
			this.hotWords = hotWords;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		/**
		 * True only when userType is exactly the string "1". Null or any other value, such as "2",
		 * gives false.
		 */
		public boolean isOfficialUser() {
			return "1".equals(userType);
		}
	}
}
