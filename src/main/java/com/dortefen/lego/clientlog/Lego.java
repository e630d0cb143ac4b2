/*
 * Process-wide singleton that holds the SDK's application context and LegoConfig. init must come
 * first in the main process: it registers a connectivity receiver once, stores the config, passes
 * it to LegoLogDispatcher, and opens the client once. setUid and setLocation edit the stored
 * config under the class lock and then push it to the dispatcher again. recordEvent and stop
 * forward to the dispatcher, and getLogDir caches a "lego" folder under the app files directory.
 */
package com.dortefen.lego.clientlog;

import android.content.Context;
import android.content.IntentFilter;

import com.dortefen.lego.log.Logger;
import com.dortefen.lego.service.LegoRecevier;
import com.dortefen.lego.util.ProcessUtils;

import java.io.File;

public class Lego {

    private Context mAppContext;
    private boolean mInit = false;
    private boolean servicesStarted = false;
    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built object.
     */
    private volatile static Lego instance;
    private LegoConfig config;
    private String logDir;

    private Lego() {
    }

    public static Lego getInstance() {
        if (instance == null) {
            synchronized (Lego.class) {
                if (instance == null) {
                    instance = new Lego();
                }
            }
        }

        return instance;
    }

    /**
     * 调用此api后可立即开启数据发送服务
     */
    public void init(Context context, LegoConfig cInfo) {
        mAppContext = context;
        // The log flags are applied in every process, before the main-process check.
        if (cInfo != null)
            Logger.setEnabled(cInfo.isLogEnabled(), cInfo.isDataPoolLogEnabled());

        // Outside the main process only the context and log flags are kept; mInit stays false.
        if (!ProcessUtils.isMainProcess(mAppContext)) {
            return;
        }

        synchronized (Lego.class) {
            // A repeated init swaps the config and pushes it to the dispatcher again, but does not
            // register a second receiver.
            if (!mInit) {
                LegoRecevier receiver = new LegoRecevier();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(receiver, filter);
            }

            mInit = true;
            config = cInfo;
            LegoLogDispatcher.initConfig(mAppContext, config);

            // openClient runs at most once per instance, even if init is called again.
            if (!servicesStarted) {
                servicesStarted = true;
                LegoLogDispatcher.openClient(mAppContext);
            }

            Logger.debugMessage("Lego", "Lego has init  !!!!!!!!!!!!");
        }
    }

    public void setUid(String uid) {
        // In the main process, a call before init throws NullPointerException instead of storing
        // the uid.
        if (!ProcessUtils.isMainProcess(mAppContext)) {
            return;
        }
        synchronized (Lego.class) {
            if (mInit && config != null) {
                config.setUid(uid);
            } else {
                throw new NullPointerException("Lego is not initialize");
            }
        }

        // The same config object, now updated, is pushed again outside the lock.
        LegoLogDispatcher.initConfig(mAppContext, config);
    }

    public void setLocation(double latitude, double longitude) {
        if (!ProcessUtils.isMainProcess(mAppContext)) {
            return;
        }

        synchronized (Lego.class) {
            if (mInit && config != null) {
                config.setLocation(latitude, longitude);
            } else {
                throw new NullPointerException("Lego is not initialize");
            }
        }

        LegoLogDispatcher.initConfig(mAppContext, config);
    }

    public void recordEvent(Context context, String pageType, String actionType) {
        LegoLogDispatcher.appendCommonTraceParam(context, pageType, actionType);
    }

    public void stop() {
        LegoLogDispatcher.startSendLog(mAppContext);
    }

    /**
     * Throws if init never ran; the path is built once, as <filesDir>/lego, and then reused.
     */
    public String getLogDir() {
        if (null == mAppContext) {
            throw new NullPointerException("Lego is not initialize");
        }

        if (null == logDir) {
            String appDataDir = mAppContext.getFilesDir().getAbsolutePath();
            String legoLogDir = appDataDir + File.separator + "lego";
            logDir = legoLogDir;
        }

        return logDir;
    }

}
