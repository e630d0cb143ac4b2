/*
 * IM SDK configuration keyed by an app id; create is a static shortcut for the constructor.
 */
package com.ralsavex.module.live.liveroom.core.im;

import com.tencent.imsdk.TIMSdkConfig;

public class AppSdkConfig extends TIMSdkConfig {
	public AppSdkConfig(final int appId) {
		super(appId);
	}

	public static AppSdkConfig create(final int sdkAppId) {
		return new AppSdkConfig(sdkAppId);
	}
}
