// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.facelight.Request;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the recorded video for the liveness and face comparison result.
 */
public class GetFaceCompareResultAvdMode {

    public static class Result {
        public String retry;
        public String liveRate;
        public String similarity;
        public String sign;
    }

    public static class GetResultAvdModeResponse {
        public String code;
        public String msg;
        public Result result;
    }

    /** Compares with a source photo the app supplied. */
    public static void requestExec(WeOkHttp http, String url, String srcPhotoType, String srcPhoto, boolean hasUserInfo,
                                   String videoPath, WeReq.WeCallback<GetResultAvdModeResponse> callback) {
        MultipartBody.Builder body = base(videoPath).addFormDataPart("compareType", "sourceImage")
                .addFormDataPart("srcPhotoType", String.valueOf(srcPhotoType))
                .addFormDataPart("srcPhotoStr", String.valueOf(srcPhoto))
                .addFormDataPart("hasUserInfo", String.valueOf(hasUserInfo));
        http.post(url, body.build(), GetResultAvdModeResponse.class, callback);
    }

    /** Compares as the compare type says ("idCard", "none", ...). */
    public static void requestExec(WeOkHttp http, String url, String compareType, String videoPath, boolean encrypt,
                                   WeReq.WeCallback<GetResultAvdModeResponse> callback) {
        MultipartBody.Builder body = base(videoPath).addFormDataPart("compareType", compareType)
                .addFormDataPart("encrypt", String.valueOf(encrypt));
        http.post(url, body.build(), GetResultAvdModeResponse.class, callback);
    }

    private static MultipartBody.Builder base(String videoPath) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("orderNo", String.valueOf(WbCloudFaceVerifySdk.getInstance().getOrderNo()))
                .addFormDataPart("liveSelectData", String.valueOf(WbCloudFaceVerifySdk.getInstance().getLipString()));
        if (videoPath != null && new File(videoPath).exists()) {
            body.addFormDataPart("video", new File(videoPath).getName(),
                    RequestBody.create(MediaType.parse("video/mp4"), new File(videoPath)));
        }
        return body;
    }
}
