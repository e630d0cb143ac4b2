/*
 * Sends one file, with its params and headers, as a single request through HttpUtils. It reports
 * through UploadCallback whether the server answered with the string "true".
 */
package com.dortefen.lego.upload;

import com.dortefen.lego.network.HttpUtils;
import com.dortefen.lego.network.Request;
import com.dortefen.lego.network.StringResponseParser;

import java.io.File;
import java.util.Map;

public class HttpUploader extends Uploader {
    @Override
    public boolean upload(String requestURL, String paramName, String filePath, Map<String, String> params,
                          Map<String, String> headers, final UploadCallback callback) {
        Request request = new Request().setUrl(requestURL)
                .putParams(params)
                .addFilePart(paramName, new File(filePath))
                .setHeaders(headers)
                .setParser(new StringResponseParser())
                .setListener(new Request.Listener<String>() {
                    @Override
                    public void onResult(String result) {
                        // Success only when the body is exactly "true"; "TRUE" or " true" count as
                        // failure, and the raw text is passed on either way.
                        if (callback != null)
                            callback.onComplete(result != null && "true".equals(result), result);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors report false with an empty string; the exception is not passed
                        // on.
                        if (callback != null)
                            callback.onComplete(false, "");
                    }
                });
        HttpUtils.executeRequest(request);
        // Returns true once the request is handed over, whatever its outcome; the result arrives
        // only through the callback.
        return true;
    }

}
