/*
 * Registers the UI library as a module under the name from getName, with no required modules and
 * three optional ones. execute does all setup on the calling thread: it copies the server URL and
 * debug flag from the config into UiLibConfig's static fields, starts Fresco with the library's
 * image pipeline config, initializes pull-to-refresh and reports the outcome to the listener. It
 * returns null instead of a FutureTask, so callers learn the result only through the listener.
 */
package com.ralsavex.uilib.init;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.uilib.UiLibConfig;
import com.ralsavex.uilib.image2.FrescoConfig;
import com.ralsavex.uilib.pulltorefresh.PullRefreshInitializer;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/**
 * Func:模块初始化实现类
 * 封装目的：屏蔽外部使用细节，外部无需直接操作该类
 */

public class UiLibInitializer implements BaseModule {

    @Override
    public ArrayList<String> getRequiredModules() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getOptionalModules() {
        ArrayList<String> modules = new ArrayList<>();
        modules.add("com.ralsavex.util:core");
        modules.add("com.ralsavex.netcontroller:core");
        modules.add("com.ralsavex.okhttpcontroller:core");
        return modules;
    }

    @Override
    public FutureTask<Boolean> execute(ModuleConfig config, ModuleListener listener) {
        // Without a config nothing is initialized and the listener is told false.
        if (config == null) {
            notifyResult(listener, false);
            return null;
        }
        // These fields are static, so they apply process-wide and are overwritten if execute runs
        // again.
        UiLibConfig.serverUrl = config.getServerUrl();
        UiLibConfig.isDebug = config.isDebug();
        //初始化fresco
        Fresco.initialize(AppUtils.getApplicationProvider().getApplicationContext(), FrescoConfig.getImagePipelineConfig());
        PullRefreshInitializer.init();
        notifyResult(listener, true);
        return null;
    }

    /**
     * The result goes out through onDebugChanged; with a null listener it is simply dropped.
     */
    private void notifyResult(ModuleListener listener, boolean success) {
        if (listener != null) {
            listener.onDebugChanged(success);
        }
    }

    @Override
    public String getName() {
        return "com.ralsavex.uilib:core";
    }

}
