/*
 * Base Application that sets up logging, routing, app state, the global context and the push
 * receiver in every process of the app, then runs main-process-only setup ending in the subclass
 * hook onMainProcessCreate. It keeps a static instance and a static debug flag; the flag must be
 * set through setDebug before onCreate, because logging is configured from it there. Process
 * identity comes from ActivityManager with a /proc fallback and is cached after the first lookup.
 */
package com.ralsavex.yige.common.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.dortefen.ralsavex.log.core.ZLog;
import com.dortefen.ralsavex.log.core.ZLogConfig;
import com.dortefen.ralsavex.lib.log.listener.LogListener;
import com.dortefen.ralsavex.log.stack.DefaultStackTracer;
import com.ralsavex.base.share.framework.ShareConfig;
import com.ralsavex.module.oaid.OaidHelper;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.uilib.image2.FrescoMemoryTrimHelper;
import com.ralsavex.util2.UtilManager;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.push.XiaomiPushReceiver;
import com.ralsavex.yige.common.state.AppState;
import com.ralsavex.yige.common.state.AppStateRegistrar;
import com.ralsavex.yige.common.util.ContextHolder;
import com.ralsavex.yige.common.util.PageNetworkTracker;

import java.io.FileInputStream;

/**
 * 应用Application
 */

public abstract class BaseApp extends Application {
    /**
     * Set at the start of onCreate; get() returns null before that.
     */
    @SuppressLint("StaticFieldLeak")
    private static BaseApp sInstance;
    private static boolean DEBUG;

    /**
     * Cache for processName(); a failed lookup stores "" rather than null, so it is cached too.
     */
    private String mProcessName = null;
    private boolean mIsInMainProcess;

    public static BaseApp get() {
        return sInstance;
    }

    public static boolean debug() {
        return DEBUG;
    }

    protected void setDebug(boolean debug) {
        DEBUG = debug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        printTimestamp("onCreate start");

        // Computed once for the main-process branch below; the memory callbacks call
        // isInMainProcess() again, which reuses the cached name.
        mIsInMainProcess = isInMainProcess();


        // Debug builds log every level with stack traces, a listener and a stack tracer; other
        // builds drop levels below 20 and attach no stacks, since the stack threshold is
        // Integer.MAX_VALUE.
        ZLogConfig logConfig = new ZLogConfig.Builder()
                .enableDebug(debug())
                .withMinLevel(debug() ? Integer.MIN_VALUE : 20)
                .withMinStackLevel(debug() ? Integer.MIN_VALUE : Integer.MAX_VALUE)
                .withListener(debug() ? new LogListener() : null)
                .withStackTracer(debug() ? new DefaultStackTracer() : null)
                .build();
        ZLog.init(logConfig);
        ApiRouter.getInstance().init(this);
        CallerClient.getInstance().init(this);
        AppState.getInstance().attach(this);
        AppStateRegistrar.register(this);
        OaidHelper.initLibrary(this);

        // 初始化全局的context
        ContextHolder.setContext(this);
        UtilManager.getInstance().setApplication(this);

        // 小米8.0的动态注册广播
        // From Android 13 an app broadcast receiver must say whether other apps may send to it;
        // this one only hears the app's own push broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new XiaomiPushReceiver(),
                    new IntentFilter("com.dortefen.ralsavex.push.common"), Context.RECEIVER_NOT_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new XiaomiPushReceiver(),
                    new IntentFilter("com.dortefen.ralsavex.push.common"));
        }

        // Only the main process resets the debug environment config, configures sharing, tracks
        // page networking and runs the subclass hook; other processes stop after the common setup
        // above.
        if (mIsInMainProcess) {
            if (EnvConfig.DEBUG) {
                EnvConfig.reset();
            }
            ShareConfig.configure("YOUR_WEIXIN_APP_ID",
                    "YOUR_QQ_APP_ID",
                    "YOUR_WEIBO_APP_KEY",
                    "weiboRedirectUrl");

            PageNetworkTracker.register(this);
            onMainProcessCreate();
        }

        printTimestamp("onCreate end");
    }

    protected abstract void onMainProcessCreate();

    /**
     * 是否是主进程
     *
     * @return 是否是主进程
     */
    private boolean isInMainProcess() {
        String pkgName = getPackageName();
        String processName = processName();
        // A null or empty process name maps to "", which never equals a package name, so an
        // unknown process counts as not main.
        return pkgName.equals(processName == null || processName.length() == 0 ? "" : processName);
    }

    /**
     * Returns the name of the current process.
     *
     * @return the name of the current process.
     */
    public String processName() {
        // Later calls return the cached value, including "" from a failed lookup, and skip the
        // process scan.
        if (mProcessName != null) {
            return mProcessName;
        }
        mProcessName = getCurrentProcessName();
        return mProcessName;
    }

    private void printTimestamp(String label) {
        if (debug()) {
            Log.w("application init", Thread.currentThread() + " app " + label + " "
                    + SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the main process forwards low-memory signals to the Fresco trim helper;
        // onTrimMemory below does the same with the level.
        if (isInMainProcess()) {
            Log.w("onLowMemory", "-------------onLowMemory--------------");
            FrescoMemoryTrimHelper.getInstance().onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (isInMainProcess()) {
            Log.w("onTrimMemory", "-------------onTrimMemory: level = " + level + " --------------");
            FrescoMemoryTrimHelper.getInstance().onTrimMemory(level);
        }
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        // A non-positive pid gives "" without any lookup.
        if (pid <= 0) return "";
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo targetProcessInfo = null;
        // A null process list makes the loop throw, which is caught like any other failure and
        // leads on to the /proc fallback.
        try {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    targetProcessInfo = info;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("ZZApplication", "getCurrentProcessName exception: " + e);
        }

        if (targetProcessInfo != null) {
            return targetProcessInfo.processName;
        }


        // Fallback: /proc/<pid>/cmdline holds the NUL-separated command line, whose first entry is
        // the process name; only the first 128 bytes are read, so longer names are cut.
        byte[] b = new byte[128];
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            int len = in.read(b);
            if (len > 0) {
                for (int i = 0; i < len; i++) {  // cut at the first NUL or non-ASCII byte
                    if (b[i] > 128 || b[i] <= 0) {
                        len = i;
                        break;
                    }
                }
                // Bytes become a string in the platform default charset; a read of 0 or -1 bytes
                // falls through to "".
                return new String(b, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
