/*
 * Turns OkHttp responses from the signature, single-upload, slice-init, slice-upload and
 * digest-hit requests into ServerReply or UploadReply objects. Each parser reads the body as a
 * string, logs it, and reads fields with JSONObject optX defaults. On any exception it sets its
 * own negative code and builds the error text with buildErrorMessage. None of the parsers returns
 * null, and only parseSignatureResponse closes the response itself.
 */
package com.dortefen.upload.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortefen.upload.UploadLog;
import com.dortefen.upload.ServerReply;
import com.dortefen.upload.UploadReply;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 解析服务端返回
 * 签名、上传 都有返回数据，需要解析
 */
public class ResponseParser {
    /**
     * 解析请求获取z签名的返回
     *
     * @param response 返回
     *
     * @return 包含sig的返回内容
     */
    @NonNull
    public static ServerReply parseSignatureResponse(Response response) {
        String resp = null;
        try {
            ServerReply serverReply = new ServerReply();
            // string() consumes the whole body, so the response can be parsed only once.
            resp = response.body().string();
            UploadLog.d(resp);
            JSONObject jsonObject = new JSONObject(resp);
            // A missing respCode becomes -1009 and takes the else branch. The raw text becomes the
            // error, and the code is not set here.
            int respCode = jsonObject.optInt("respCode", -1009);
            if (respCode == 0) {
                JSONObject data = jsonObject.optJSONObject("respData");
                // If respData is absent, data is null and the resulting exception lands in the
                // catch with code -1009.
                int code = data.optInt("code", -1009);
                serverReply.setCode(code);
                serverReply.setSig(data.optString("data"));
                serverReply.setError(data.optString("message"));
                String fileName = data.optString("fileName");
                // A success code with no fileName is turned into a -1009 failure, so callers never
                // see code 0 without a file name.
                if (code == 0 && TextUtils.isEmpty(fileName)) {
                    serverReply.setCode(-1009);
                    serverReply.setError("code is 0, but file name is empty or null");
                } else {
                    serverReply.setFileName(fileName);
                }
            } else {
                serverReply.setError(resp);
            }
            return serverReply;
        } catch (Exception e) {
            ServerReply serverReply = new ServerReply();
            serverReply.setCode(-1009);
            serverReply.setError(buildErrorMessage("parse z sig ", response, e, resp));
            return serverReply;
        } finally {
            // The close runs on both the normal and the exception path, after the reply has been
            // built.
            FileUtils.closeQuietly(response);
        }
    }

    private static String buildErrorMessage(String parsePrefix, Response response, Exception e,
            String resp) {
        // resp is still null if reading the body failed, so the message then reads "resp = null".
        // The HTTP status is appended when a response exists.
        String msg = parsePrefix + e.toString() + " , resp = " + resp;
        if (response != null) {
            msg += "\n code = " + response.code() + " , message = " + response.message();
        }
        return msg;
    }

    /**
     * 解析单文件上传
     *
     * @param response 返回
     *
     * @return 包含URL的返回内容
     */
    @NonNull
    public static ServerReply parseSingleResponse(Response response) {
        ServerReply serverReply = new ServerReply();
        String resp = null;
        try {
            resp = response.body().string();
            UploadLog.d(resp);
            JSONObject jsonObject = new JSONObject(resp);
            // A missing code becomes -1000, which is distinct from -1012, used for a body that
            // cannot be parsed.
            serverReply.setCode(jsonObject.optInt("code", -1000));
            serverReply.setError(jsonObject.optString("message"));
            if (jsonObject.has("data")) {
                // A "data" key whose value is not an object gives null here and ends in the catch
                // with -1012.
                JSONObject data = jsonObject.optJSONObject("data");
                String result = data.optString("access_url");
                // access_url is preferred. For example, {"access_url":"","url":"u"} yields "u".
                serverReply.setUrl(TextUtils.isEmpty(result) ? data.optString("url") : result);
            }
        } catch (Exception e) {
            UploadLog.e(e);
            serverReply.setCode(-1012);
            serverReply.setError(buildErrorMessage("parse single ", response, e, resp));
        }
        return serverReply;
    }

    /**
     * 解析视频切片初始化上传信息
     *
     * @param response 返回
     *
     * @return 包含session和切片大小的返回内容
     */
    @NonNull
    public static UploadReply parseSliceInitResponse(Response response) {
        UploadReply uploadReply = new UploadReply();
        String resp = null;
        try {
            resp = response.body().string();
            UploadLog.d("init slice = " + resp);
            JSONObject jsonObject = new JSONObject(resp);
            uploadReply.setCode(jsonObject.optInt("code", -1));
            uploadReply.setError(jsonObject.optString("message"));
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                // The upload session id is stored in the url field and slice_size in size. Missing
                // keys give "" and 0.
                uploadReply.setUrl(data.optString("session"));
                uploadReply.setSize(data.optInt("slice_size"));
            }
        } catch (Exception e) {
            UploadLog.e(e);
            uploadReply.setCode(-1013);
            uploadReply.setError(buildErrorMessage("parse slice init ", response, e, resp));
        }
        return uploadReply;
    }

    /**
     * 解析上传视频切片结果
     *
     * @param response 返回
     *
     * @return 包含session、数据长度和偏移量的返回内容
     */
    @NonNull
    public static UploadReply parseSliceUploadResponse(Response response) {
        UploadReply uploadReply = new UploadReply();
        String resp = null;
        try {
            resp = response.body().string();
            UploadLog.d("upload slice = " + resp);
            JSONObject jsonObject = new JSONObject(resp);
            uploadReply.setCode(jsonObject.optInt("code", -1));
            uploadReply.setError(jsonObject.optString("message"));
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                // The datalen value is carried in the flags field, beside the session and offset.
                uploadReply.setFlags(data.optInt("datalen"));
                uploadReply.setUrl(data.optString("session"));
                uploadReply.setOffset(data.optInt("offset"));
            }
        } catch (Exception e) {
            UploadLog.e(e);
            uploadReply.setCode(-1014);
            uploadReply.setError(buildErrorMessage("parse slice upload ", response, e, resp));
        }
        return uploadReply;
    }

    /**
     * 解析文件digest是否全中返回
     *
     * @param response 返回
     *
     * @return 包含URL的返回内容
     */
    @NonNull
    public static ServerReply parseAllHitResponse(Response response) {
        ServerReply serverReply = new ServerReply();
        String resp = null;
        try {
            resp = response.body().string();
            UploadLog.d(resp);
            JSONObject jsonObject = new JSONObject(resp);
            serverReply.setCode(jsonObject.optInt("code", -1000));
            serverReply.setError(jsonObject.optString("message"));
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                // Only allhit == 1 with a non-empty URL yields code 0, which overrides the
                // server's code. For example, {"code":0,"data":{"allhit":0}} ends as -1015.
                // Without "data", the server's code is kept.
                int allHit = data.optInt("allhit", -1);
                if (allHit == 1) {
                    String accessUrl = data.optString("access_url");
                    if(TextUtils.isEmpty(accessUrl)) {
                        accessUrl = data.optString("url");
                    }
                    if(TextUtils.isEmpty(accessUrl)) {
                        serverReply.setCode( -1015);
                        serverReply.setError("allhit is 1, bug url is empty");
                    } else {
                        serverReply.setCode(0);
                        serverReply.setUrl(accessUrl);
                    }
                } else {
                    serverReply.setCode( -1015);
                    serverReply.setError("allhit is not 1, so badly");
                }
            }
        } catch (Exception e) {
            UploadLog.e(e);
            serverReply.setCode(-1015);
            serverReply.setError(buildErrorMessage("parse single ", response, e, resp));
        }
        return serverReply;
    }
}
