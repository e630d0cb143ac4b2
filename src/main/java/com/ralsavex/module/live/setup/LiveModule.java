/*
 * Registers the live module with the host framework. The constructor stores the licence info, and
 * execute copies the application settings into the static LiveApiConfig, initialises the player
 * licence and rebuilds each service URL from the configured server host. It declares no required
 * modules and lists six optional ones by name. execute always returns null and reports success or
 * failure to the listener through onDebugChanged.
 */
package com.ralsavex.module.live.setup;

import android.net.Uri;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.module.live.config.LicenceInfo;
import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.liveroom.floatball.LiveActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

public class LiveModule implements BaseModule {
    public LiveModule(LicenceInfo info) {
        // Must run before execute, because PlayerLicence.init reads this value.
        LiveApiConfig.licenceInfo = info;
    }

    @Override
    public ArrayList<String> getRequiredModules() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getOptionalModules() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("com.ralsavex.util:core");
        list.add("com.ralsavex.netcontroller:core");
        list.add("com.ralsavex.okhttpcontroller:core");
        list.add("com.ralsavex.uilib:core");
        list.add("com.ralsavex.basepage:core");
        list.add("com.ralsavex.storage:core");

        return list;
    }


    @Override
    public FutureTask<Boolean> execute(ModuleConfig config, ModuleListener listener) {
        // A null config reports false and leaves LiveApiConfig unchanged.
        if (config == null) {
            reportResult(listener, false);
            return null;
        }

        LiveApiConfig.application = config.getApplication();
        // Shows the floating mini window when a live room is left.
        config.getApplication().registerActivityLifecycleCallbacks(LiveActivityLifecycleCallbacks.getInstance());
        LiveApiConfig.debug = config.isDebug();
        LiveApiConfig.featureFlag = config.isEnableRedirect();
        LiveApiConfig.redirectUrl = config.getRedirectUrl();

        //初始化直播
        PlayerLicence.init(config.getApplication(),config.isDebug());

        //更新接口地址
        String serviceUrl = config.getServerUrl();
        if (serviceUrl != null) {
            final Uri uri = Uri.parse(serviceUrl);
            // Mock server URLs keep a /mock prefix before each path.
            if (!serviceUrl.contains("apidoc.devtools.example/mock")) {
                LiveApiConfig.hostUrl = "https://" + uri.getHost();
                LiveApiConfig.serverUrl = "https://" + uri.getHost() + "/zz/corecycle/";
                LiveApiConfig.videoUrl = "https://" + uri.getHost() + "/zzopen/tobvideo/";
                LiveApiConfig.liveBaseUrl = "https://" + uri.getHost() + "/zzopen/livebase/";
                LiveApiConfig.liveDigitalUrl = "https://" + uri.getHost() + "/zzopen/livedigital/";
                LiveApiConfig.toolLogicUrl = "https://" + uri.getHost() + "/zzopen/tobtoollogic/";
                LiveApiConfig.liveOperationUrl = "https://" + uri.getHost() + "/zzopen/liveoperation/";
                LiveApiConfig.transferUrl = "https://" + uri.getHost() + "/zz/transfer/";
            } else {
                LiveApiConfig.hostUrl = "https://" + uri.getHost() + "/mock";
                LiveApiConfig.serverUrl = "https://" + uri.getHost() + "/mock/zz/corecycle/";
                LiveApiConfig.videoUrl = "https://" + uri.getHost() + "/mock/zzopen/tobvideo/";
                LiveApiConfig.liveBaseUrl = "https://" + uri.getHost() + "/mock/zzopen/livebase/";
                LiveApiConfig.liveDigitalUrl = "https://" + uri.getHost() + "/mock/zzopen/livedigital/";
                LiveApiConfig.toolLogicUrl = "https://" + uri.getHost() + "/mock/zzopen/tobtoollogic/";
                LiveApiConfig.liveOperationUrl = "https://" + uri.getHost() + "/mock/zzopen/liveoperation/";
                LiveApiConfig.transferUrl = "https://" + uri.getHost() + "/mock/zz/transfer/";
            }
        }

        // Success is reported even when no server URL was given.
        reportResult(listener, true);
        return null;
    }

    /**
     * The listener may be null, in which case the result is dropped.
     */
    private void reportResult(ModuleListener listener, boolean result) {
        if (listener != null) {
            listener.onDebugChanged(result);
        }
    }

    @Override
    public String getName() {
        return "com.ralsavex.module.live:core";
    }
}
