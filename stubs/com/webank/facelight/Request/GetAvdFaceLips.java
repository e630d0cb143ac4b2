// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.facelight.Request;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

import okhttp3.FormBody;

/**
 * Asks the face server for the four digits the user reads aloud.
 */
public class GetAvdFaceLips {

    public static class Result {
        public String lips;
    }

    public static class GetAvdFaceLipsResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static void requestExec(WeOkHttp http, String url, String compareType, String retry, boolean encrypt,
                                   boolean hasUserInfo, WeReq.WeCallback<GetAvdFaceLipsResponse> callback) {
        FormBody body = new FormBody.Builder()
                .add("orderNo", String.valueOf(WbCloudFaceVerifySdk.getInstance().getOrderNo()))
                .add("compareType", compareType)
                .add("retry", retry)
                .add("encrypt", String.valueOf(encrypt))
                .add("hasUserInfo", String.valueOf(hasUserInfo))
                .build();
        http.post(url, body, GetAvdFaceLipsResponse.class, callback);
    }
}
