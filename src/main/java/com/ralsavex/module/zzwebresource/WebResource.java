/*
 * Lazily created singleton that must be initialised once with valid parameters; after that, its
 * public static entry points stop returning early and do their work. Initialisation sets up the
 * application context, preferences and callback configuration, then keeps the parameters for app
 * id and debug queries. A refresh checks the offline root directory and then, on the UI thread,
 * asks the offline manager to update and the skeleton manager to refresh its skeletons. A
 * Handler-based debounce lets callers request a refresh that runs only after 500 ms without
 * another request.
 */
package com.ralsavex.module.zzwebresource;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ralsavex.module.zzwebresource.ability.offline2.OfflineManager;
import com.ralsavex.module.zzwebresource.ability.offline.BuiltInPackageUtil;
import com.ralsavex.module.zzwebresource.ability.skeleton.SkeletonManager;
import com.ralsavex.module.zzwebresource.common.exception.ZZWebResourceRuntimeException;
import com.ralsavex.module.zzwebresource.common.log.Logger;
import com.ralsavex.module.zzwebresource.common.util.AppContext;
import com.ralsavex.module.zzwebresource.common.util.PreferenceUtil;
import com.ralsavex.module.zzwebresource.common.util.ThreadUtil;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;
import com.ralsavex.module.zzwebresource.paths.InitParams;

/**
 * 提供给外部方法及持有数据的单例
 */
public class WebResource {

    private boolean mInitialized = false;

    private InitParams config;

    private OfflineManager offlineManager = new OfflineManager();
    private SkeletonManager skeletonManager = new SkeletonManager();

    /**
     * The no-argument Handler binds to the Looper of the thread that first touches InstanceHolder,
     * so that first access must happen on a thread that has a Looper, normally the main thread.
     */
    private Handler mHandler = new Handler();

    private WebResource() {
    }

    private static class InstanceHolder {
        private static WebResource instance = new WebResource();
    }

    public static void init(InitParams initParams) {
        // A second call is ignored, even if it passes different parameters.
        if (InstanceHolder.instance.mInitialized) {
            return;
        }
        if (!InitParams.isValid(initParams)) {
            throw new ZZWebResourceRuntimeException("初始化参数错误!!!");
        }
        // The application context is stored rather than the caller's context. AppContext must be
        // set first because PreferenceUtil is given AppContext.getAppContext() on the next line.
        AppContext.init(initParams.getContext().getApplicationContext());
        PreferenceUtil.init(AppContext.getAppContext());
        ConfigManager.init(initParams);
        InstanceHolder.instance.config = initParams;
        // The flag is set only after every setup step has run, so an exception above leaves the
        // instance uninitialised and init can be called again.
        InstanceHolder.instance.mInitialized = true;
    }

    @NonNull
    public static String getAppId() {
        // Returns an empty string before init so that the @NonNull contract still holds.
        return isInitialized() ? InstanceHolder.instance.config.getAppId() : "";
    }

    public static boolean isDebug() {
        return isInitialized() && InstanceHolder.instance.config.isDebug();
    }


    /**
     * 外部触发更新资源方法
     */
    public static void refreshOffline() {
        if (!isInitialized()) {
            return;
        }

        // 检查离线包资源已经准备好了
        if (!BuiltInPackageUtil.ensureOfflineRootDir()) {
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getOfflineManager().update();
                getSkeletonManager().refreshSkeletons();
            }
        });
    }

    /**
     * Shared by every scheduleLazyFetch call, so removeCallbacks can find and cancel the earlier
     * pending post.
     */
    private Runnable lazyFetchTask = new Runnable() {
        @Override
        public void run() {
            Logger.debugLog("ZZWebResource", "mLazyFetchRunnable run");
            refreshOffline();
        }
    };

    /**
     * 延迟 500ms 触发更新，重复调用时只执行最后一次
     */
    public static void scheduleLazyFetch() {
        if (!isInitialized()) {
            return;
        }

        // Cancelling before posting gives the debounce. Example: calls at 0 ms and 300 ms leave a
        // single run at about 800 ms.
        InstanceHolder.instance.mHandler.removeCallbacks(InstanceHolder.instance.lazyFetchTask);
        InstanceHolder.instance.mHandler.postDelayed(InstanceHolder.instance.lazyFetchTask, 500);
    }

    public static OfflineManager getOfflineManager() {
        return InstanceHolder.instance.offlineManager;
    }

    public static SkeletonManager getSkeletonManager() {
        return InstanceHolder.instance.skeletonManager;
    }

    public static boolean isInitialized() {
        // Every failed check writes a warning, so calling any entry point before init leaves a log
        // line each time.
        if (!InstanceHolder.instance.mInitialized) {
            Log.w("ZZWebResource", "请先调用ZZWebResource.init(appContext)初始化离线包!!!");
            return false;
        }
        return true;
    }
}
