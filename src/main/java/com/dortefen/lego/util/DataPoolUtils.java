/*
 * Defines the Intent extra keys and integer action codes shared by the dispatcher and the service,
 * and builds the datapool content attached to log records. appendCommonDataPool merges the uid,
 * the device ids and the custom trace params into an existing datapool JSON string.
 * buildConnectBundle produces the Bundle that LegoLogDispatcher turns into the connect record when
 * the client is opened.
 */
package com.dortefen.lego.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.lego.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPoolUtils {
    //初始化config配置
    public static final String LEGO_CONFIG = "init_lego_with_config";

    /**
     * Boolean extra that buildConnectBundle sets to true in the connect bundle.
     */
    public static final String LEGO_IS_OPEN_CLIENT = "lego_isopenclient";

    /**
     * Extra key whose int value is one of the action codes below. The dispatcher's fallback reads
     * -1 when it is absent.
     */
    public static final String ACTION_NAME = "action_name";
    //写入日志
    public static final int LEGO_ACTION_WRITE_LOG = 292;
    //开启检测
    public static final int LEGO_ACTION_OPEN_CLIENT = 291;

    public static final int SEND_TO_SERVER = 293;

    public static final int LEGO_ACTION_COMMON_TRACE_PARAM = 294;

    public static final String COMMON_TRACE_PARAMS_KEY = "common_trace_params_key";
    public static final String COMMON_TRACE_PARAMS_VALUE = "common_trace_params_value";


    /**
     * An empty or unparseable oldDatapool starts as an empty object. uid and lego_devid are always
     * written, and lego_devqid only when it is non-empty. Custom keys are copied last, so they
     * override earlier keys of the same name. Example: old {"a":1} with custom {"uid":"x"} yields
     * a=1 and uid="x". On a JSONException the entries merged so far are returned.
     */
    public static String appendCommonDataPool(String oldDatapool, JSONObject customDatapoolJson, String uid, String legoDevId, String legoDevQId) {
        Logger.debug("appendCommonDataPool", "@W@ hookDatapool ");
        // 解析datapool信息

        JSONObject datapoolJson = null;
        if (TextUtils.isEmpty(oldDatapool)) {
            datapoolJson = new JSONObject();
        } else {
            try {
                datapoolJson = new JSONObject(oldDatapool);
            } catch (JSONException ex) {
                datapoolJson = new JSONObject();
            }
        }

        try {
            datapoolJson.put("uid", uid);
            datapoolJson.put("lego_devid", legoDevId);
            if (!TextUtils.isEmpty(legoDevQId)) {
                datapoolJson.put("lego_devqid", legoDevQId);
            }
            if (customDatapoolJson != null && customDatapoolJson.length() > 0) {
                Iterator<String> iter = customDatapoolJson.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    datapoolJson.put(key, customDatapoolJson.get(key));
                }
            }
        } catch (JSONException ex) {
            return datapoolJson.toString();
        }
        return datapoolJson.toString();
    }

    /**
     * The page type, action type and uid appear both as top-level strings and inside the
     * actionlog_datapool JSON. lego_devid and lego_devqid appear only in the datapool.
     */
    public static Bundle buildConnectBundle(String uid, String legoDevId, String legoDevQId) {
        Bundle connectBundle = new Bundle();
        Map<String, String> mapPool = new HashMap<String, String>();
        mapPool.put("actionlog_pagetype", "main");
        mapPool.put("actionlog_actiontype", "connect");
        mapPool.put("uid", uid);
        mapPool.put("lego_devid", legoDevId);
        if (!TextUtils.isEmpty(legoDevQId)) {
            mapPool.put("lego_devqid", legoDevQId);
        }
        connectBundle.putString("actionlog_pagetype", "main");
        connectBundle.putString("actionlog_actiontype", "connect");
        connectBundle.putString("uid", uid);
        connectBundle.putString("actionlog_datapool", new JSONObject(mapPool).toString());
        connectBundle.putBoolean(LEGO_IS_OPEN_CLIENT, true);
        return connectBundle;
    }
}
