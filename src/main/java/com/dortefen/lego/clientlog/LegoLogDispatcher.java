/*
 * Turns each public request into an Intent for LegoSendAndWriteService, with an integer action
 * code under ACTION_NAME, and starts that service through startServiceSafely. If starting the
 * service throws anything other than SecurityException, handleIntent processes the same Intent in
 * this process instead. handleIntent refreshes the static config and common trace params through
 * updateConfig, creates one background HandlerThread and handler on first use, and posts the send
 * or write work to that thread. The static config, senderConfig and commonTraceParams are read by
 * both the calling thread and the worker thread. A request arriving while the config is not valid
 * is dropped.
 */
package com.dortefen.lego.clientlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dortefen.lego.log.Logger;
import com.dortefen.lego.service.LegoLogSender;
import com.dortefen.lego.service.LegoLogWriter;
import com.dortefen.lego.service.LegoSendAndWriteService;
import com.dortefen.lego.util.DataPoolUtils;
import com.dortefen.lego.util.LegoPrefs;

import org.json.JSONObject;

public class LegoLogDispatcher {
    private static final String TAG = "d";
    /**
     * Current config. updateConfig replaces it from an Intent extra, or loads it from prefs when
     * it is null, and the posted runnables read it later on the worker thread.
     */
    private static LegoConfig config;
    /**
     * Created once, under the class lock, on the first valid call to handleIntent, and reused for
     * every later post.
     */
    private static WorkHandler handler;
    private static HandlerThread handlerThread;
    /**
     * Key/value pairs merged into the datapool of written logs. They are loaded from prefs on
     * first use, changed by LEGO_ACTION_COMMON_TRACE_PARAM, and saved back after each change.
     */
    private static JSONObject commonTraceParams;
    /**
     * Config instance LegoLogSender was last initialised with. It is compared by reference, so any
     * new config object forces a re-init before the next send, even if its contents are the same.
     */
    private static LegoConfig senderConfig;

    /**
     * handleMessage does nothing, because this class only posts Runnables to the handler. All
     * dispatched work therefore runs one item at a time on the single worker thread.
     */
    private static class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * This Intent carries the config but no ACTION_NAME. In the in-process fallback the action
     * reads as -1, so updateConfig stores and persists the config and no switch case runs.
     */
    public static void initConfig(Context context, LegoConfig config) {
        try {
            Intent intent = new Intent(context, LegoSendAndWriteService.class);
            intent.putExtra(DataPoolUtils.LEGO_CONFIG, config);
            startServiceSafely(context, intent);
        } catch (Exception ex) {
            Logger.errorWithThrowable(ex, TAG, "**setLegoConfig Exception");
        }
    }

    public static void openClient(Context context) {
        try {
            Intent intent = new Intent(context, LegoSendAndWriteService.class);
            intent.putExtra(DataPoolUtils.ACTION_NAME, DataPoolUtils.LEGO_ACTION_OPEN_CLIENT);
            startServiceSafely(context, intent);
        } catch (Throwable ex) {
            Logger.errorWithThrowable(ex, TAG, "**openClient Exception");
        }
    }

    /**
     * source only appears in the debug log. The Intent sent is the same as the one startSendLog
     * sends.
     */
    public static void startSendLogWithSource(Context context, int source) {
        if (context == null) {
            return;
        }
        Logger.debug(TAG, "startService   startSendLog source= %s", source);
        try {
            Intent sendIntent = new Intent(context, LegoSendAndWriteService.class);
            sendIntent.putExtra(DataPoolUtils.ACTION_NAME, DataPoolUtils.SEND_TO_SERVER);
            startServiceSafely(context, sendIntent);
        } catch (Throwable ex) {
            Logger.errorWithThrowable(ex, TAG, "**startSendLog source Exception");
        }
    }

    public static void appendCommonTraceParam(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        Logger.debug(TAG, "startService   appendCommonTraceParam");
        try {
            Intent sendIntent = new Intent(context, LegoSendAndWriteService.class);
            sendIntent.putExtra(DataPoolUtils.ACTION_NAME, DataPoolUtils.LEGO_ACTION_COMMON_TRACE_PARAM);
            sendIntent.putExtra(DataPoolUtils.COMMON_TRACE_PARAMS_KEY, key);
            // A null value is sent as "", so the stored trace param value is never null.
            value = value == null ? "" : value;
            sendIntent.putExtra(DataPoolUtils.COMMON_TRACE_PARAMS_VALUE, value);
            startServiceSafely(context, sendIntent);
        } catch (Throwable ex) {
            Logger.errorWithThrowable(ex, TAG, "**appendCommonTraceParam Exception");
        }
    }


    public static void startSendLog(Context context) {
        if (context == null) {
            return;
        }
        Logger.debug(TAG, "startService   startSendLog");
        try {
            Intent sendIntent = new Intent(context, LegoSendAndWriteService.class);
            sendIntent.putExtra(DataPoolUtils.ACTION_NAME, DataPoolUtils.SEND_TO_SERVER);
            startServiceSafely(context, sendIntent);
        } catch (Throwable ex) {
            Logger.errorWithThrowable(ex, TAG, "**startSendLog Exception");
        }
    }

    /**
     * 启动Service；启动失败时(SecurityException除外)直接在本进程中处理该intent
     */
    public static void startServiceSafely(final Context context, final Intent intent) {
        // A null context returns silently, and no fallback runs.
        if (null == context) {
            return;
        }
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            Logger.errorWithThrowable(e, TAG, "**startService SecurityException");
        } catch (Throwable e) {
            Logger.errorWithThrowable(e, TAG, "**startService Exception");
            try {
                // The fallback runs synchronously on the caller's thread. Its own exceptions are
                // logged and swallowed, so callers never see a failure.
                handleIntent(context, intent);
            } catch (Exception ignored) {
                Logger.errorWithThrowable(ignored, TAG, "**startService Exception");
            }
        }
    }


    /**
     * Mirrors what the service does with one of these Intents. configExtra is non-null only for
     * Intents built by initConfig, and the action is -1 when no ACTION_NAME extra was set.
     */
    private static void handleIntent(final Context context, final Intent intent) throws Exception {
        final LegoConfig configExtra = intent.getParcelableExtra(DataPoolUtils.LEGO_CONFIG);
        final int action = intent.getIntExtra(DataPoolUtils.ACTION_NAME, -1);
        Logger.debug(TAG, "onHandleIntent - action %d ", action);
        // updateConfig runs before the validity check so that a config previously saved to prefs
        // can make an in-memory-less process valid.
        updateConfig(context, configExtra);
        if (!LegoConfig.isValid(config)) {
            Logger.debug(TAG, "lego config is invalid");
            return;
        }
        // The class lock stops two fallback calls from creating two worker threads. getLooper
        // waits until the new thread's looper is ready.
        synchronized (LegoLogDispatcher.class) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("legoSendWriteThread");
                handlerThread.start();
            }
            if (handler == null) {
                handler = new WorkHandler(handlerThread.getLooper());
            }
        }
        switch (action) {
            case DataPoolUtils.SEND_TO_SERVER:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Returns true when this intent carried a config or the config was just
                        // loaded from prefs. In those cases, or when the sender has not yet been
                        // initialised with the current config, it is re-initialised before sending.
                        if (updateConfig(context, configExtra) || senderConfig != config) {
                            LegoLogSender.getInstance().init(context, config);
                            senderConfig = config;
                        }
                        LegoLogSender.getInstance().send();
                    }
                });
                break;
            case DataPoolUtils.LEGO_ACTION_OPEN_CLIENT:
                // The connect bundle and payload are built on the calling thread from the config
                // as it is at posting time.
                Bundle b = DataPoolUtils.buildConnectBundle(config.getUid(), config.getDeviceId(), config.getDeviceQId());
                final LogPayload connectPayload = LogPayload.fromBundle(b);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (updateConfig(context, configExtra) || senderConfig != config) {
                            LegoLogSender.getInstance().init(context, config);
                            senderConfig = config;
                        }
                        // Pending logs are sent first, and the connect record is written only
                        // afterwards.
                        LegoLogSender.getInstance().send();
                        // The same fixed version and product code strings are stamped on every
                        // payload this class writes.
                        connectPayload.setVersion("v1.0.1");
                        connectPayload.setProductCode("2,7,1_lego");
                        LegoLogWriter.getInstance().write(context, connectPayload);
                    }
                });
                break;
            case DataPoolUtils.LEGO_ACTION_WRITE_LOG:
                // The payload is built on the calling thread from the Intent extras, the current
                // commonTraceParams and the config's uid and device ids.
                final LogPayload payload = LogPayload.fromBundleWithPool(intent.getExtras(), commonTraceParams, config.getUid(), config.getDeviceId(), config.getDeviceQId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the two cases above, this one re-initialises the sender only when
                        // updateConfig reports a new or freshly loaded config. It also leaves
                        // senderConfig unchanged.
                        if (updateConfig(context, configExtra)) {
                            LegoLogSender.getInstance().init(context, config);
                        }
                        payload.setVersion("v1.0.1");
                        payload.setProductCode("2,7,1_lego");
                        LegoLogWriter.getInstance().write(context, payload);
                    }
                });
                break;
            case DataPoolUtils.LEGO_ACTION_COMMON_TRACE_PARAM:
                // This case runs directly on the caller's thread, under the class lock, instead of
                // being posted to the worker.
                synchronized (LegoLogDispatcher.class) {
                    updateConfig(context, configExtra);
                    String key = intent.getStringExtra(DataPoolUtils.COMMON_TRACE_PARAMS_KEY);
                    String value = intent.getStringExtra(DataPoolUtils.COMMON_TRACE_PARAMS_VALUE);
                    if (!TextUtils.isEmpty(key)) {
                        Logger.debug(TAG, "append common trace params: key:" + key + ", value:" + value);
                        if (commonTraceParams == null) {
                            commonTraceParams = new JSONObject();
                        }
                        // JSONObject.put replaces the value of an existing key. The whole object
                        // is then persisted as one JSON string.
                        commonTraceParams.put(key, value);
                        LegoPrefs.saveCommonTraceParams(context, commonTraceParams);
                    }
                    break;
                }
        }

    }

    /**
     * Returns true when the config was replaced from configExtra (and persisted), or was loaded
     * from prefs because none was in memory. Otherwise it returns false. Example: with config null
     * and no extra, the first call loads from prefs and returns true, and the next call returns
     * false. If loadConfig yields null, config stays null and the next call tries again and
     * returns true. commonTraceParams is loaded once and stays null if nothing usable is stored.
     */
    public static boolean updateConfig(Context context, LegoConfig configExtra) {
        boolean initConfig = false;
        if (configExtra != null) {
            initConfig = true;
            config = configExtra;
            LegoPrefs.saveConfig(context, config);
        } else {
            if (config == null) {
                config = LegoPrefs.loadConfig(context);
                initConfig = true;
            }
        }
        if (commonTraceParams == null) {
            commonTraceParams = LegoPrefs.getCommonTraceParams(context);
        }
        return initConfig;
    }
}
