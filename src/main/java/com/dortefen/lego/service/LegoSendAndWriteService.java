/*
 * Handles log commands delivered by Intent, one at a time on BaseService's worker thread. The
 * service keeps a LegoConfig and a set of common trace parameters in fields across intents. Each
 * intent first settles the config: a config in the intent replaces the held one and is persisted,
 * otherwise a saved config is loaded once. Only with a valid config is the integer "action_name"
 * dispatched. Action 292 writes a log record enriched with common params and uid, 293 sends, 291
 * sends and then writes a connect record, and 294 stores one common trace parameter.
 */
package com.dortefen.lego.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.lego.clientlog.Lego;
import com.dortefen.lego.clientlog.LegoConfig;
import com.dortefen.lego.log.Logger;
import com.dortefen.lego.util.DataPoolUtils;
import com.dortefen.lego.util.LegoPrefs;

import org.json.JSONObject;

public class LegoSendAndWriteService extends BaseService {

    private LegoConfig config;

    private JSONObject commonTraceParams;

    public LegoSendAndWriteService() {
        super("LegoSendAndWriteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            // A config carried by the intent always wins. It reinitializes Lego and LegoLogSender
            // and is saved to preferences so later intents without one can restore it.
            LegoConfig config = intent.getParcelableExtra("init_lego_with_config");
            if (config != null) {
                // Common params are loaded from preferences only when the first config arrives.
                // Values added in memory by action 294 are not overwritten by later configs.
                if (this.config == null) {
                    // 读取保存的公用参数
                    commonTraceParams = LegoPrefs.getCommonTraceParams(getApplicationContext());
                }
                this.config = config;

                Lego.getInstance().init(getApplicationContext(), this.config);
                LegoPrefs.saveConfig(getApplicationContext(), this.config);

                LegoLogSender.getInstance().init(getApplicationContext(), config);
            } else {
                // Without a config in the intent, state is restored from preferences only while no
                // config is held; later intents reuse the fields.
                if (this.config == null) {
                    // 从缓存读取config
                    this.config = LegoPrefs.loadConfig(getApplicationContext());
                    Lego.getInstance().init(getApplicationContext(), this.config);
                    LegoLogSender.getInstance().init(getApplicationContext(), this.config);

                    // 读取保存的公用参数
                    commonTraceParams = LegoPrefs.getCommonTraceParams(getApplicationContext());
                }
            }

            // A missing action yields -1, which reaches the default branch and does nothing;
            // config setup above has still happened.
            int actionName = intent.getIntExtra("action_name", -1);
            Logger.debug("LegoSendAndWriteService", "onHandleIntent - action %d ", actionName);

            // The validity check comes after setup, so an intent with an invalid config still
            // replaces the held config but performs no action.
            if (!LegoConfig.isValid(this.config)) {
                Logger.debug("LegoSendAndWriteService", "lego config is invalid");
                return;
            }

            switch (actionName) {
                case 292:
                    // With no extras, writeBundle receives null and writes nothing.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // 追加公用参数
                        String datapool = bundle.getString("actionlog_datapool");
                        // The datapool string in the bundle is replaced with a version that
                        // includes the common params and ids. The bundle then carries the uid
                        // before it is handed to the writer.
                        datapool = DataPoolUtils.appendCommonDataPool(datapool, commonTraceParams, this.config.getUid(), this.config.getDeviceId(), this.config.getDeviceQId());
                        bundle.putString("actionlog_datapool", datapool);

                        String uid = this.config.getUid();
                        bundle.putString("uid", uid);
                    }

                    LegoLogWriter.getInstance().writeBundle(this, bundle);
                    break;
                case 293:
                    LegoLogSender.getInstance().send();
                    break;
                case 291:
                    // Sending first moves the current source file into the batch directory. The
                    // connect record written next therefore starts a fresh source file and goes
                    // out with a later send.
                    LegoLogSender.getInstance().send();
                    LegoLogWriter.getInstance().writeBundle(this, DataPoolUtils.buildConnectBundle(this.config.getUid(), this.config.getDeviceId(), this.config.getDeviceQId()));
                    break;
                case 294:
                    // An empty or missing key is ignored.
                    String key = intent.getStringExtra("common_trace_params_key");
                    String value = intent.getStringExtra("common_trace_params_value");
                    if (!TextUtils.isEmpty(key)) {
                        Logger.debug("LegoSendAndWriteService", "append common trace params: key:" + key + ", value:" + value);
                        if (commonTraceParams == null) {
                            commonTraceParams = new JSONObject();
                        }

                        // The whole JSONObject is saved after each addition, so the stored params
                        // survive the service being recreated.
                        commonTraceParams.put(key, value);
                        LegoPrefs.saveCommonTraceParams(getApplicationContext(), commonTraceParams);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a failure in one intent from ending the worker thread, so
            // the next queued intent is still handled.
            Logger.debugWithThrowable(e, "LegoSendAndWriteService", "onHandleIntent");
        }
    }
}
