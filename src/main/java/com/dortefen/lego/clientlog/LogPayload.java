package com.dortefen.lego.clientlog;

import android.os.Bundle;

import com.dortefen.lego.util.DataPoolUtils;
import com.dortefen.lego.util.StringUtils;

import org.json.JSONObject;

public class LogPayload {
    private String cookieId;
    private String userId;
    private String backup;
    private String source;
    private String idPool;
    private String pageType;
    private String actionType;
    private String dataPool;

    private String version = "v1.0.0";
    private String productCode = "2,7_lego";
    private String cateId;
    private String city;
    private boolean openClient;

    public boolean isOpenClient() {
        return openClient;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public static LogPayload fromBundleWithPool(Bundle extras, JSONObject pool, String uid, String cookieId, String sessionId) {
        if (extras != null) {
            String dataPool = extras.getString("actionlog_datapool");
            dataPool = DataPoolUtils.appendCommonDataPool(dataPool, pool, uid, cookieId, sessionId);
            extras.putString("actionlog_datapool", dataPool);
            extras.putString("uid", uid);
            return fromBundle(extras);
        }

        return null;
    }

    public static LogPayload fromBundle(Bundle extras) {
        if (extras == null) {
            return null;
        }

        LogPayload model = new LogPayload();
        model.cookieId = StringUtils.safeString(extras.getString("cookie_id"));
        model.userId = StringUtils.safeString(extras.getString("uid"));
        model.city = StringUtils.safeString(extras.getString("lego_cityid"));
        model.backup = StringUtils.safeString(extras.getString("backup"));
        model.source = StringUtils.safeString(extras.getString("sourse"));
        model.idPool = StringUtils.safeString(extras.getString("idpool"));
        model.pageType = StringUtils.safeString(extras.getString("actionlog_pagetype"));
        model.actionType = StringUtils.safeString(extras.getString("actionlog_actiontype"));
        model.cateId = StringUtils.safeString(extras.getString("lego_cateid"));
        model.dataPool = StringUtils.safeString(extras.getString("actionlog_datapool"));
        model.openClient = extras.getBoolean("lego_isopenclient", false);
        return model;
    }

    public String toLogString() {
        return new StringBuffer()
                .append(cookieId).append("\u0001")
                .append(userId).append("\u0001")
                .append("58IPv4ht").append("\u0001")
                .append(productCode).append("\u0001")
                .append(version).append("\u0001")
                .append(String.valueOf(System.currentTimeMillis())).append("\u0001")
                .append(cateId).append("\u0001")
                .append(city).append("\u0001")
                .append(backup).append("\u0001")
                .append(pageType).append("\u0001")
                .append(actionType).append("\u0001")
                .append(source).append("\u0001")
                .append(idPool).append("\u0001")
                .append(dataPool).toString();
    }
}
