// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), which is not served. Called members only.
// The SDK checks the app's keyLicence with its own service before any screen opens. That check
// stays in force here: no licence service exists, so every keyLicence is refused and login fails.
package com.webank.facelight.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp.WeOkHttp;

import java.io.Serializable;

/**
 * Entry point of the face SDK: {@link #init} logs in with the caller's order data and keyLicence,
 * {@link #startWbFaceVeirifySdk} then opens the verification screens.
 */
public class WbCloudFaceVerifySdk {

    /** Error domain of a bad init parameter, the licence included. */
    public static final String DOMAIN_PARAMS = "params";

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private InputData inputData;
    private Bundle options = new Bundle();
    private boolean loggedIn;
    private boolean finishedVerify;
    private int retryCount;
    private String lipString;
    private String videoPath;
    private WbCloudFaceVeirfyResultListener resultListener;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /**
     * Reads "inputData" from the bundle, checks it and the keyLicence, and reports on the main
     * thread.
     */
    public void init(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        loggedIn = false;
        finishedVerify = false;
        retryCount = 0;
        options = data == null ? new Bundle() : data;
        inputData = (InputData) options.getSerializable("inputData");
        final WbFaceError error;
        if (inputData == null || TextUtils.isEmpty(inputData.orderNo) || TextUtils.isEmpty(inputData.openApiAppId)
                || TextUtils.isEmpty(inputData.openApiSign)) {
            error = new WbFaceError(DOMAIN_PARAMS, "PARAMS_EMPTY", "传入参数有误", "inputData, orderNo, appId or sign is empty");
        } else if (TextUtils.isEmpty(inputData.keyLicence)) {
            error = new WbFaceError(DOMAIN_PARAMS, "LICENCE_EMPTY", "传入keyLicence不可为空", "keyLicence is empty");
        } else {
            error = new WbFaceError(DOMAIN_PARAMS, "LICENCE_REFUSED", "licence校验失败", "keyLicence was not accepted");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoginFailed(error);
                }
            }
        });
    }

    /**
     * Opens the verification screens after a successful login; without one it finishes at once
     * with a failed result.
     */
    public void startWbFaceVeirifySdk(Activity activity, WbCloudFaceVeirfyResultListener listener) {
        resultListener = listener;
        // Nothing in this stub sets loggedIn, so every call reports NOT_LOGGED_IN and no screen
        // opens, while the SDK opens its verification screens after a successful login. A null
        // listener gets no result at all.
        if (!loggedIn && listener != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(inputData == null ? null : inputData.orderNo);
            result.setError(new WbFaceError(DOMAIN_PARAMS, "NOT_LOGGED_IN", "未登录", "init did not succeed"));
            listener.onFinish(result);
        }
    }

    public WbCloudFaceVeirfyResultListener getWbFaceVerifyResultListener() {
        return resultListener;
    }

    public String getOrderNo() {
        return inputData == null ? null : inputData.orderNo;
    }

    /** @return the liveness mode the caller asked for */
    public FaceVerifyStatus.Mode getCompareMode() {
        return inputData == null ? null : inputData.verifyMode;
    }

    /** @return what the face is compared with, "idCard" unless the init bundle says otherwise */
    public String getCompareType() {
        return options.getString("compareType", "idCard");
    }

    /** @return "black" or "white" screens */
    public String getColorMode() {
        return options.getString("colorMode", "black");
    }

    /** @return the client for the face server named in the init bundle ("serverUrl") */
    public WeOkHttp getWeOkHttp() {
        return new WeOkHttp(options.getString("serverUrl"));
    }

    public String getSrcPhotoType() {
        return options.getString("srcPhotoType");
    }

    public String getSrcPhotoString() {
        return options.getString("srcPhotoString");
    }

    public String getYtModelLoc() {
        return options.getString("ytModelLoc");
    }

    public boolean isShowSuccessPage() {
        return options.getBoolean("showSuccessPage", true);
    }

    public boolean isShowFailPage() {
        return options.getBoolean("showFailPage", true);
    }

    public boolean isPlayVoice() {
        return options.getBoolean("playVoice", true);
    }

    public boolean isEncrypt() {
        return options.getBoolean("isEncrypt", false);
    }

    public boolean isHasUserInfo() {
        return inputData != null && !TextUtils.isEmpty(inputData.idNo);
    }

    public boolean isFinishedVerify() {
        return finishedVerify;
    }

    public void setIsFinishedVerify(boolean finished) {
        finishedVerify = finished;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getLipString() {
        return lipString;
    }

    public void setLipString(String lipString) {
        this.lipString = lipString;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * The caller's order and identity data, passed in the init bundle under "inputData".
     */
    public static class InputData implements Serializable {
        public final String userName;
        public final String idType;
        public final String idNo;
        public final String orderNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String userName, String idType, String idNo, String orderNo, String openApiAppId,
                         String openApiAppVersion, String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
