/*
 * Singleton that holds the host's three callbacks, for burying points, exceptions and logs, taken
 * from the init parameters. Any callback the host leaves null gets a default: burying points and
 * exceptions go to the internal logger, and logs go to Android Log, with debug output only in
 * debug mode. The getters are marked non-null, which holds only after init has run; before that
 * they return null.
 */
package com.ralsavex.module.zzwebresource.delegate;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.common.callback.BuryingPointCallback;
import com.ralsavex.module.zzwebresource.common.callback.ExceptionCallback;
import com.ralsavex.module.zzwebresource.common.callback.Logger;
import com.ralsavex.module.zzwebresource.paths.InitParams;

import java.util.Map;

public class ConfigManager {
    private BuryingPointCallback buryingPointCallback;
    private ExceptionCallback exceptionCallback;
    private Logger logger;

    private static class Holder {
        private static final ConfigManager instance = new ConfigManager();
    }

    /**
     * Each call overwrites all three callbacks from the given parameters.
     */
    public static void init(InitParams initParams) {
        Holder.instance.buryingPointCallback = initParams.getBuryingPointListener();
        Holder.instance.exceptionCallback = initParams.getExceptionListener();
        Holder.instance.logger = initParams.getLogListener();

        if (Holder.instance.buryingPointCallback == null) {
            Holder.instance.buryingPointCallback = new BuryingPointCallback() {
                @Override
                public void onCatchBuryingPoint(String pageType, String actionType, Map<String, String> params) {
                    com.ralsavex.module.zzwebresource.common.log.Logger.debugLog("pageType=%s actionType=%s params=%s",
                            pageType, actionType, params != null ? params.toString() : "");
                }
            };
        }
        if (Holder.instance.exceptionCallback == null) {
            Holder.instance.exceptionCallback = new ExceptionCallback() {
                @Override
                public void onCatchException(String tag, Throwable e) {
                    com.ralsavex.module.zzwebresource.common.log.Logger.errorLog(tag, e);
                }
            };
        }
        if (Holder.instance.logger == null) {
            Holder.instance.logger = new Logger() {
                @Override
                public void debug(String tag, String msg) {
                    // WebResource.init calls this before setting its initialised flag, so debug
                    // messages logged during init are dropped and isDebug writes its
                    // not-initialised warning.
                    if (WebResource.isDebug()) {
                        Log.d(tag, msg);
                    }
                }

                @Override
                public void info(String tag, String msg) {
                    // Info and error messages are written at warning level whether or not debug
                    // mode is on.
                    Log.w(tag, msg);
                }

                @Override
                public void error(String tag, String msg, Throwable e) {
                    Log.w(tag, msg, e);
                }
            };
        }
    }

    @NonNull
    public static BuryingPointCallback getBuryingPointCallback() {
        return Holder.instance.buryingPointCallback;
    }

    @NonNull
    public static ExceptionCallback getExceptionCallback() {
        return Holder.instance.exceptionCallback;
    }

    @NonNull
    public static Logger getLogger() {
        return Holder.instance.logger;
    }
}
