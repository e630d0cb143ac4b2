package com.ralsavex.yige;

import com.ralsavex.im.sdk.SdkContext;
import com.ralsavex.yige.common.app.AppInitializer;
import com.ralsavex.yige.common.app.BaseApp;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.util.CrashReportUtils;
import com.ralsavex.yige.common.util.NetworkSetup;

/**
 * The application: BaseApp sets up logging, routing and context; the main process then runs the
 * app's own start steps here.
 */
public class App extends BaseApp {

    public static App get() {
        // This throws ClassCastException if BaseApp.get() holds an application of another class.
        return (App) BaseApp.get();
    }

    @Override
    public void onCreate() {
        // BaseApp builds its logging config from debug(), so the flag goes first.
        setDebug(EnvConfig.DEBUG);
        super.onCreate();
    }

    @Override
    protected void onMainProcessCreate() {
        // These steps run in this order after BaseApp's setup, in the main process only.
        SdkContext.init(this);
        EventManager.init();
        AppInitializer.initPlugins();
        AppInitializer.init();
        NetworkSetup.registerNetworkCallbacks();
        // The crash report setup is the last step.
        CrashReportUtils.init(this);
    }
}
