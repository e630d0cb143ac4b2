/*
 * Chain step that makes sure the Tencent IM SDK is initialized before the next step runs. When the
 * SDK already reports it is initialized, the step logs, proceeds and returns true. Otherwise it
 * initializes the SDK with a config built from the request's app id and the application context,
 * installs a fresh user config, and proceeds only if init succeeded. On failure it reports code -1
 * to the chain callback, but only while the chain is still active, and returns false.
 */
package com.ralsavex.module.live.liveroom.core.im;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.log.LiveRoomLog;
import com.ralsavex.util.impl.AppUtils;

public class GroupJoinStep implements ImHandler {
    @Override
    public boolean intercept(ImContext chain) {
        TimRequest timRequest = chain.getRequest();
        int appId = timRequest.getAppId();
        if (TIMManager.getInstance().isInited()) {
            ZLog.warnFormat("LiveRoomHelper initSdk success! appId = %s", appId);
            LiveRoomLog.logTimRequest("liveTimLoginInitParams", timRequest,
                    1, "isInited:" + true);
            chain.proceed();
            return true;
        }
        AppSdkConfig config = AppSdkConfig.create(appId);
        TIMManager sdkConfigManager = TIMManager.getInstance();
        boolean sdkInitResult =
                sdkConfigManager.init(AppUtils.getApplicationProvider().getApplicationContext(),
                        config);
        // 基本用户配置
        TIMUserConfig userConfig = UserConfig.create();
        // The user config is installed whether or not init succeeded; ImManager.register later
        // reads the SDK's user config to attach its connection and user-status listeners.
        sdkConfigManager.setUserConfig(userConfig);

        if (sdkInitResult) {
            ZLog.warnFormat("LiveRoomHelper initSdk success! appId = %s", appId);
            LiveRoomLog.logTimRequest("liveTimLoginInitParams", timRequest,
                    1, "isInited:" + false);
            chain.proceed();
        } else {
            if (chain.isActive()) {
                chain.getCallback().onError(-1, "初始化异常", "直播间初始化异常");
                ZLog.warnFormat("LiveRoomHelper initSdk failed! appId = %s", appId);
                LiveRoomLog.logTimRequest("liveTimLoginInitParams", timRequest,
                        0, "初始化异常");
            }
        }
        return sdkInitResult;

    }
}
