/*
 * Network request that posts the given content to the judgeurl endpoint and maps the reply onto a
 * JudgeCallback. A non-null parsed JudgeContentVo goes to onSuccess; a null body, a failed
 * response and a request error all end in onFail with the same localized network-error string.
 */
package com.ralsavex.uilib.zzcommand;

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
 * 用于执行命令的请求
 */
public class JudgeContentRequest extends ReqBase {

    @Override
    public String url() {
        // The endpoint is appended to the configured server base URL.
        return UiLibConfig.serverUrl + "judgeurl";
    }

    public JudgeContentRequest setJudgeContent(String content) {
        // When the request entity is absent, the parameter is silently dropped and the builder is
        // still returned.
        if (entity != null) {
            entity.addParam("judgecontent", content);
        }
        return this;
    }

    /**
     * Callback methods run on the main thread as annotated; a null callback makes every outcome a
     * no-op.
     */
    public void submit(final Binder2 binder, final JudgeCallback<JudgeContentVo> callback) {
        send(binder, new IReqWithEntityCaller<JudgeContentVo>() {
            @MainThreadOnly(isMainThread = true)
            @Override
            public void onSuccess(JudgeContentVo result, ReqInfo reqInfo) {
                // The response is parsed as a JudgeContentVo, the caller's type argument.
                handleResult(result, reqInfo);
            }

            @MainThreadOnly(isMainThread = true)
            public void handleResult(JudgeContentVo contentVo, ReqInfo reqInfo) {
                // A successful response whose parsed body is null is reported as a failure with
                // the network-error text.
                if (callback != null) {
                    if (contentVo != null) {
                        callback.onSuccess(contentVo);
                    } else {
                        callback.onFail(
                                AppUtils.getApplicationProvider().getApplicationContext().getString(
                                        UiResources.string.dialog_zzcommand_network_error));
                    }
                }
            }

            @MainThreadOnly(isMainThread = true)
            @Override
            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                // Server failures give the caller no detail beyond the generic network-error
                // string.
                if (callback != null) {
                    callback.onFail(
                            AppUtils.getApplicationProvider().getApplicationContext().getString(
                                    UiResources.string.dialog_zzcommand_network_error));
                }
            }

            @MainThreadOnly(isMainThread = true)
            @Override
            public void onError(ReqError reqError, ReqInfo reqInfo) {
                // Transport errors are reported exactly like server failures.
                if (callback != null) {
                    callback.onFail(
                            AppUtils.getApplicationProvider().getApplicationContext().getString(
                                    UiResources.string.dialog_zzcommand_network_error));
                }
            }
        });
    }

}
