/*
 * Network request that posts report content to the reportgeneral endpoint and maps the reply onto
 * a JudgeCallback. The response body is ignored, so success passes null, and both failure and
 * error pass the localized retry message.
 */
package com.ralsavex.uilib.zzcommand;

import android.text.TextUtils;

import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqBase;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.UiLibConfig;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.MainThreadOnly;

/**
 * 提交举报内容的请求
 */
public class ReportRequest extends ReqBase {

    @Override
    public String url() {
        return UiLibConfig.serverUrl + "reportgeneral";
    }

    public ReportRequest setReportContent(String content) {
        if (entity != null) {
            entity.addParam("reportcontent", content);
        }
        return this;
    }

    public ReportRequest setTouid(String touid) {
        // A null touid is not sent at all.
        if (entity != null && touid != null) {
            entity.addParam("touid", touid);
        }
        return this;
    }

    public ReportRequest setReportType(String type) {
        if (entity != null) {
            // An empty or null type falls back to "3".
            entity.addParam("reporttype", TextUtils.isEmpty(type) ? "3" : type);
        }
        return this;
    }

    public void submit(final Binder2 binder, final JudgeCallback<Object> callback) {
        send(binder, new IReqWithEntityCaller<Object>() {
            @MainThreadOnly(isMainThread = true)
            @Override
            public void onSuccess(Object result, ReqInfo reqInfo) {
                if (callback != null) {
                    // The result is always null because response data is ignored.
                    callback.onSuccess(null);
                }
            }

            @MainThreadOnly(isMainThread = true)
            @Override
            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                if (callback != null) {
                    // Every failure gives the same localized retry message, so callers cannot tell
                    // the server's reason.
                    callback.onFail(AppUtils.getApplicationProvider().getApplicationContext().getString
                            (UiResources.string.network_error_please_retry));
                }
            }

            @MainThreadOnly(isMainThread = true)
            @Override
            public void onError(ReqError reqError, ReqInfo reqInfo) {
                if (callback != null) {
                    callback.onFail(AppUtils.getApplicationProvider().getApplicationContext().getString
                            (UiResources.string.network_error_please_retry));
                }
            }
        });
    }

    @Override
    protected boolean ignoreRespData() {
        // Returning true means the reply only signals success or failure; its data is not parsed.
        return true;
    }
}
