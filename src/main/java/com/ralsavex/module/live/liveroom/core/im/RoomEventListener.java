/*
 * Callbacks a live room receives: typed custom messages, forced logout, expired signature,
 * connection changes, and its group being quit or dissolved.
 */
package com.ralsavex.module.live.liveroom.core.im;

public interface RoomEventListener {


	void onCustomMessage(String type, String msg);




	/*
	 *  -------------------------  TIM回调------------------------------
	 *
	 */

	void onForceOffline();

	void onUserSigExpired();

	/*
	 * TIMConnListener
	 */

	void onConnected();

	void onDisconnected(int code, String error);
	/*
	 * 底层推送事件接口
	 */

	void onQuitGroupEvent();

	void onGroupDestroyedEvent();
}
