/*
 * Reports a game live chat message to the reportbarrage endpoint. Callers chain the with methods
 * to add roomid, nickname, content and msgtype before sending through the inherited RequestLoader.
 */
package com.ralsavex.module.live.game.request;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

/**
 * 上报游戏直播消息
 */
public class ReportBarrageRequest extends RequestLoader {
	@Override
	public String url() {
		return LiveApiConfig.transferUrl + "reportbarrage";
	}

	public ReportBarrageRequest withRoomId(String roomId) {
		// Each setter in this class skips its parameter when no entity exists and still returns
		// this, so a missing entity goes unnoticed.
		if (this.entity == null) {
			return this;
		}
		this.entity.addParam("roomid", roomId);
		return this;
	}

	public ReportBarrageRequest withNickname(String nickname) {
		if (this.entity == null) {
			return this;
		}
		this.entity.addParam("nickname", nickname);
		return this;
	}

	public ReportBarrageRequest withContent(String content) {
		if (this.entity == null) {
			return this;
		}
		this.entity.addParam("content", content);
		return this;
	}

	public ReportBarrageRequest withMsgType(String msgType) {
		if (this.entity == null) {
			return this;
		}
		this.entity.addParam("msgtype", msgType);
		return this;
	}
}
