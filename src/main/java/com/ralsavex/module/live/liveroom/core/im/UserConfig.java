/*
 * IM user configuration whose two connection-listener setters both end in the superclass setter.
 */
package com.ralsavex.module.live.liveroom.core.im;

import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMUserConfig;

public class UserConfig extends TIMUserConfig {
	@Override
	public TIMUserConfig setConnectionListener(final TIMConnListener listener) {
		return withConnectionListener(listener);
	}

	public static UserConfig create() {
		return new UserConfig();
	}

	public UserConfig withConnectionListener(TIMConnListener listener) {
		super.setConnectionListener(listener);
		return this;
	}
}
