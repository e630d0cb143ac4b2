/*
 * Forwards the IM SDK's forced-offline and user-signature-expired notices to an ImManager; with a
 * null manager both notices are dropped.
 */
package com.ralsavex.module.live.liveroom.core.im.listener;

import com.tencent.imsdk.TIMUserStatusListener;
import com.ralsavex.module.live.liveroom.core.im.ImManager;

public final class UserStatusAdapter implements TIMUserStatusListener {

	private ImManager listener;

	public UserStatusAdapter(final ImManager listener) {
		this.listener = listener;
	}

	@Override
	public void onForceOffline() {
		if (listener != null) {
			listener.onForceOffline();
		}
	}

	@Override
	public void onUserSigExpired() {
		if (listener != null) {
			listener.onUserSigExpired();
		}
	}
}
