/*
 * Forwards IM SDK connection events (connected, disconnected, Wi-Fi authentication needed) to an
 * ImManager and logs disconnects and Wi-Fi prompts; with a null manager the events are only logged
 * or dropped.
 */
package com.ralsavex.module.live.liveroom.core.im.listener;

import com.tencent.imsdk.TIMConnListener;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.core.im.ImManager;

public final class ConnListenerAdapter implements TIMConnListener {

	private ImManager listener;

	public ConnListenerAdapter(final ImManager listener) {
		this.listener = listener;
	}

	@Override
	public void onConnected() {
		if (listener != null) {
			listener.onConnected();
		}
	}

	@Override
	public void onDisconnected(final int code, final String err) {
		ZLog.warnFormat("TIMMessageMgr disconnect: code = %s , err = %s", code, err);
		if (listener != null) {
			listener.onDisconnected(code, err);
		}
	}

	@Override
	public void onWifiNeedAuth(final String name) {
		if (listener != null) {
			listener.onWifiNeedAuth(name);
		}
		// Logged after forwarding, whereas onDisconnected logs before forwarding.
		ZLog.warnFormat("TIMMessageMgr onWifiNeedAuth(): %s", name);
	}

	public void release() {

	}
}
