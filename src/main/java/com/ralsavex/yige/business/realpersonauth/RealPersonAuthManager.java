/*
 * Runs a real-person identity check as a fixed chain. startAuth stores the request parameters and
 * fetches a signature from the server. The flow then asks for camera, storage and audio
 * permissions, logs in to the face-verification SDK with that signature and starts it. A finished
 * verification is posted back to the server and passed to VerifyCallback.verifyResultCallback,
 * while a failed SDK login is reported to a separate endpoint and passed to
 * startVerifySdkFailCallback. Every step reads fields of the one shared instance, so a new
 * startAuth replaces the values that still-pending callbacks will read. Each network or SDK step
 * turns the activity's busy state on before it starts and off in its callbacks.
 */
package com.ralsavex.yige.business.realpersonauth;

import android.Manifest;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.yige.business.realpersonauth.request.AuthCallbackRequest;
import com.ralsavex.yige.business.realpersonauth.request.AuthErrorToastRequest;
import com.ralsavex.yige.business.realpersonauth.request.AuthSignRequest;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthCallbackVo;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthErrorToastVo;
import com.ralsavex.yige.business.realpersonauth.vo.UserAuthSignVo;
import com.ralsavex.yige.common.lego.LegoUtil;

/**
 * @Description : 实人认证：获取签名、调用刷脸 SDK 并上报结果
 */

public class RealPersonAuthManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile RealPersonAuthManager instance;
    /**
     * These five strings are set only by startAuth and are read later by the request builders and
     * tracing calls of every step, including callbacks that run after startAuth has returned.
     */
    private String sourceCode;
    private String strategyId;
    private String name;
    private String cardId;
    private String authType;
    /**
     * Host screen that supplies the request cancellable, the busy indicator and the SDK context;
     * when it is null, requestAuthSign and startFaceVerifySdk return without doing anything.
     */
    private BaseActivity activity;
    /**
     * Receives the final outcome; it may be null, in which case results are only toasted and
     * traced.
     */
    private VerifyCallback callback;

    private RealPersonAuthManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from building two objects.
     */
    public static RealPersonAuthManager getInstance() {
        if (null == instance) {
            synchronized (RealPersonAuthManager.class) {
                if (null == instance) {
                    instance = new RealPersonAuthManager();
                }
            }
        }

        return instance;
    }

    /**
     * Description: 开始认证
     */
    public void startAuth(String sourceCode, String strategyId, String name, String cardId, String authType, BaseActivity activity, VerifyCallback callback) {
        // Stored before the request is sent so the asynchronous callbacks of every later step can
        // reach these values without passing them along.
        this.sourceCode = sourceCode;
        this.strategyId = strategyId;
        this.name = name;
        this.cardId = cardId;
        this.authType = authType;
        this.activity = activity;
        this.callback = callback;

        requestAuthSign();
    }

    /**
     * Description: 请求认证签名
     */
    private void requestAuthSign() {
        // With no activity the flow ends here silently and neither VerifyCallback method is
        // called.
        if (activity == null) {
            return;
        }

        // Busy stays on until one of the three callbacks below turns it off.
        setOnBusy(true);
        RequestBuilder.create().createLoader(AuthSignRequest.class).setSourceCode(sourceCode)
                .setStrategyId(strategyId)
                .setName(name)
                .setCardId(cardId)
                .setAuthType(authType)
                .send(activity.getCancellable(), new IReqWithEntityCaller<UserAuthSignVo>() {
                    @Override
                    public void onSuccess(UserAuthSignVo signVo, ReqInfo reqInfo) {
                        setOnBusy(false);
                        // Success moves straight to the permission step; a null signVo ends the
                        // flow there without a callback.
                        checkPermissionAndStart(signVo);

                        LegoUtil.traceParams("USERAUTHVERIFY", "getAuthSignSuccess", "from", sourceCode,
                                "strategyid", strategyId, "authtype", authType);
                    }

                    @Override
                    public void onFail(ResponseInfo fail, ReqInfo reqInfo) {
                        setOnBusy(false);
                        // A server rejection shows the server's message, or a generic text when no
                        // response object came back; the flow stops here and the VerifyCallback is
                        // not called, just as in onError.
                        ToastUtil.makeText(fail == null ? "服务端错误，请稍后重试" : fail.getMessage(), ToastStyle.DANGER).show();

                        LegoUtil.traceParams("USERAUTHVERIFY", "getAuthSignFailure", "from", sourceCode,
                                "strategyid", strategyId, "authtype", authType,
                                "errorMsg", fail == null ? "" : fail.getMessage());
                    }

                    @Override
                    public void onError(ReqError errorInfo, ReqInfo reqInfo) {
                        setOnBusy(false);
                        ToastUtil.makeText("网络错误", ToastStyle.NET_FAILURE).show();

                        LegoUtil.traceParams("USERAUTHVERIFY", "getAuthSignFailure", "from", sourceCode,
                                "strategyid", strategyId, "authtype", authType,
                                "errorMsg", "网络错误");
                    }
                });

        // Runs right after the request is queued, so this click trace is recorded before any of
        // the callbacks above.
        LegoUtil.traceParams("USERAUTHVERIFY", "SUBMIT_CLICK", "from", sourceCode, "strategyid",
                strategyId, "authtype", authType);
    }

    /**
     * Description: 检查权限并开始sdk调用
     */
    private void checkPermissionAndStart(final UserAuthSignVo signVo) {
        if (signVo == null) {
            return;
        }

        // Camera, external storage and audio are each requested with a true flag. When the call
        // returns true the SDK starts at once below; otherwise it starts from doNext, and onCancel
        // ends the flow without calling the VerifyCallback.
        boolean isOpen = PermissionRequester.getInstance().requestPermissions(activity, new PermissionRequester.PermissionCallback() {
            @Override
            public void doNext() {
                startFaceVerifySdk(signVo);
            }

            @Override
            public void onCancel() {

            }
        }, false, new PermissionValue(Manifest.permission.CAMERA, true),
                new PermissionValue(Manifest.permission.WRITE_EXTERNAL_STORAGE, true),
                new PermissionValue(Manifest.permission.RECORD_AUDIO, true));

        if (isOpen) {
            startFaceVerifySdk(signVo);
        }
    }

    /**
     * Description: 调用sdk
     */
    private void startFaceVerifySdk(UserAuthSignVo signVo) {
        if (signVo == null || activity == null) {
            return;
        }

        // The bundle carries the SDK settings. inputData joins the user's name and card number
        // with the signature fields from the server, and the flags below turn off the SDK's own
        // result pages and video recording and ask for comparison against the ID card.
        Bundle bundle = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                name,//姓名
                "01",
                cardId,//证件号
                signVo.getAgreementNo(),
                signVo.getOpenApiAppId(),
                "1.0.0",
                signVo.getOpenApiNonce(),
                signVo.getOpenApiUserId(),
                signVo.getOpenApiSign(),
                FaceVerifyStatus.Mode.REFLECTION,
                signVo.getKeyLicence()
        );
        bundle.putSerializable("inputData", inputData);
        //活体是否显示成功页
        bundle.putBoolean("showSuccessPage", false);
        //活体是否显示失败页
        bundle.putBoolean("showFailPage", false);
        //活体是否需要录视频
        bundle.putBoolean("videoUpload", false);
        //云端同步校验视频
        bundle.putBoolean("videoCheck", false);
        //比对方式：与身份证比对
        bundle.putString("compareType", "idCard");

        // Busy is turned off in onLoginFailed, in onFinish, or at once if no activity is stored by
        // the time login succeeds.
        setOnBusy(true);
        // 初始化SDK服务
        WbCloudFaceVerifySdk.getInstance().init(activity, bundle, new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
                // If the stored activity is null here, for example after a later startAuth call
                // passed null, busy is cleared and verification is not started.
                if (activity == null) {
                    setOnBusy(false);
                    return;
                }

                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activity, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // A null result only logs a warning: nothing is reported to the server and
                        // the VerifyCallback is not called.
                        setOnBusy(false);
                        if (result != null) {
                            ZLog.debug("刷脸结果:" + result.isSuccess() + "; liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                            // Maps the outcome to the flag the server expects and fills missing
                            // error fields with defaults. Example: a success with no error sends
                            // isSuccess "1", domain "", code "0", desc "" and reason "", plus the
                            // SDK's own result sign.
                            String isSuccess = result.isSuccess() ? "1" : "0";
                            reportVerifyResult(result, isSuccess, result.getLiveRate(), result.getSimilarity(), (result.getError() == null ? "" : result.getError().getDomain()),
                                    result.getError() == null ? "0" : result.getError().getCode(), signVo.getAgreementNo(), sourceCode, (result.getError() == null ? "" : result.getError().getDesc()),
                                    result.getError() == null ? "" : result.getError().getReason(), result.getSign());
                        }else {
                            ZLog.warn("sdk返回结果为空！");
                        }

                        if (result != null) {
                            LegoUtil.traceParams("USERAUTHVERIFY", "faceVerifyResult", "from", sourceCode
                                    , "isSuccess", result.isSuccess() ? "YES" : "NO"
                                    , "domain", result.getError() == null ? "" : result.getError().getDomain()
                                    , "code", result.getError() == null ? "0" : result.getError().getCode()
                                    , "reason", result.getError() == null ? "" : result.getError().getReason()
                                    , "orderNo", signVo.getAgreementNo());
                        }
                    }
                });

                // Traced as soon as the verification screen has been started, before its result
                // arrives.
                LegoUtil.traceParams("USERAUTHVERIFY", "loginServiceSuccess", "from", sourceCode, "strategyid",
                        strategyId,
                        "authtype", authType,
                        "orderNo", signVo.getAgreementNo());
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                setOnBusy(false);
                if (error != null) {
                    ZLog.warn("登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                }else {
                    ZLog.warn("sdk返回error为空！");
                }

                // A failed login is reported with the signature from the server instead of a
                // result sign; code falls back to an empty string here, unlike the "0" used for
                // verification results.
                reportSdkFailure(error, error == null ? "" : error.getCode(), signVo.getAgreementNo(), sourceCode, error == null ? "" : error.getDesc(), error == null ? "" : error.getReason(), signVo.getOpenApiSign());

                LegoUtil.traceParams("USERAUTHVERIFY", "loginServiceFailure", "from", sourceCode,
                        "reason", error == null ? "" : error.getReason(),
                        "code", error == null ? "" : error.getCode(),
                        "orderNo", signVo.getAgreementNo());
            }
        });
    }

    /**
     * Description: 上报认证结果
     */
    private void reportVerifyResult(final WbFaceVerifyResult result, String isSuccess, String liveRate, String similarity, final String domain,
                                    final String code, final String agreementNo, final String sourceCode, final String desc, final String reason, final String sign) {
        // The server reply is passed on together with the SDK result; on failure or network error
        // the callback still fires with a null callbackVo, so callers must handle that case.
        setOnBusy(true);
        RequestBuilder.create().createLoader(AuthCallbackRequest.class).setIsSuccess(isSuccess)
                .setStrategyId(strategyId).setLiveRate(liveRate).setSimilarity(similarity).setDomain(domain).setCode(code)
                .setAgreementNo(agreementNo).setSourceCode(sourceCode).setDesc(desc).setReason(reason).setSign(sign)
                .setAuthType(authType)
                .send(getCancellable(), new IReqWithEntityCaller<UserAuthCallbackVo>() {
                    @Override
                    public void onSuccess(UserAuthCallbackVo callbackVo, ReqInfo reqInfo) {
                        setOnBusy(false);
                        if (callback != null) {
                            callback.verifyResultCallback(result, callbackVo, agreementNo);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo fail, ReqInfo reqInfo) {
                        setOnBusy(false);
                        ToastUtil.makeText(fail == null ? "服务端错误，请稍后重试" : fail.getMessage(), ToastStyle.DANGER).show();
                        if (callback != null) {
                            callback.verifyResultCallback(result, null, agreementNo);
                        }
                    }

                    @Override
                    public void onError(ReqError errorInfo, ReqInfo reqInfo) {
                        setOnBusy(false);
                        ToastUtil.makeText("网络错误，请稍后重试", ToastStyle.NET_FAILURE).show();
                        if (callback != null) {
                            callback.verifyResultCallback(result, null, agreementNo);
                        }
                    }
                });
    }

    /**
     * Returns null when no activity is stored.
     */
    private Binder2 getCancellable() {
        return activity != null ? activity.getCancellable() : null;
    }

    /**
     * Description: 上报sdk错误
     */
    private void reportSdkFailure(final WbFaceError error, String code, String agreementNo, String sourceCode, String desc, String reason, String sign) {
        setOnBusy(true);
        RequestBuilder.create().createLoader(AuthErrorToastRequest.class).setCode(code)
                .setAgreementNo(agreementNo).setSourceCode(sourceCode).setDesc(desc).setReason(reason).setSign(sign)
                .setAuthType(authType)
                .send(getCancellable(), new IReqWithEntityCaller<UserAuthErrorToastVo>() {
                    @Override
                    public void onSuccess(UserAuthErrorToastVo errorToastVo, ReqInfo reqInfo) {
                        setOnBusy(false);
                        // The server supplies the toast text for the SDK error; a null body falls
                        // back to a generic message, and the callback then receives that null as
                        // well.
                        if (errorToastVo != null) {
                            ToastUtil.makeText(errorToastVo.getCopywriting(), ToastStyle.DANGER).show();
                        } else {
                            ToastUtil.makeText("服务端错误，请稍后重试", ToastStyle.DANGER).show();
                        }

                        if (callback != null) {
                            callback.startVerifySdkFailCallback(error, errorToastVo, agreementNo);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo fail, ReqInfo reqInfo) {
                        setOnBusy(false);
                        ToastUtil.makeText(fail == null ? "服务端错误，请稍后重试" : fail.getMessage(), ToastStyle.DANGER).show();
                        if (callback != null) {
                            callback.startVerifySdkFailCallback(error, null, agreementNo);
                        }
                    }

                    @Override
                    public void onError(ReqError errorInfo, ReqInfo reqInfo) {
                        setOnBusy(false);
                        ToastUtil.makeText("网络错误，请稍后重试", ToastStyle.NET_FAILURE).show();
                        if (callback != null) {
                            callback.startVerifySdkFailCallback(error, null, agreementNo);
                        }
                    }
                });
    }

    /**
     * Every busy change goes through here, so a missing activity only skips the indicator and
     * never stops the flow.
     */
    private void setOnBusy(boolean isBusy) {
        if (activity != null) {
            activity.setOnBusy(isBusy);
        }
    }

    /**
     * Once a flow reaches a server report, the matching method here is called with its outcome;
     * earlier exits, such as a failed signature request, denied permissions or a null SDK result,
     * call neither.
     */
    public interface VerifyCallback {
        /**
         * Called after a failed SDK login; error may be null, and errorToastVo is null unless the
         * error report succeeded.
         */
        void startVerifySdkFailCallback(WbFaceError error, UserAuthErrorToastVo errorToastVo, String agreementNo);

        /**
         * Called after a verification finished with a result; callbackVo is null when posting that
         * result to the server failed.
         */
        void verifyResultCallback(WbFaceVerifyResult result, UserAuthCallbackVo callbackVo, String agreementNo);
    }
}
