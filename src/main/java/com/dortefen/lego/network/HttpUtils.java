/*
 * Runs a Request synchronously and reports the outcome to its listener. performRequest sends it
 * through HttpUrlStack, accepts only 2xx statuses, reads the whole body into memory and collects
 * the headers. The request then parses these into a Result. Timeouts, refused connections and
 * 401/403 replies go to retryRequest, which re-enters performRequest with a decremented retry
 * count.
 */
package com.dortefen.lego.network;

import com.dortefen.lego.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Http Network Utils
 *
 */
public class HttpUtils {

    private static final String LEGO_NETWORK_LABEL = "HttpUtils";

    /**
     * Runs on the calling thread. The listener is optional; when it is set, exactly one of
     * onResult or onError is called.
     */
    public static void executeRequest(Request request) {
        //do request
        Result result = performRequest(request);
        if (result.isSuccess()) {
            Logger.debug(LEGO_NETWORK_LABEL, "@@ network Request success");
            if(request.getListener() != null) {
                request.getListener().onResult(result.result);
            }
        } else {
            Logger.errorWithThrowable(result.error, LEGO_NETWORK_LABEL, "@@ network Request");
            if (request.getListener() != null) {
                request.getListener().onError(result.error);
            }
        }

    }


    private static <T> Result<T> performRequest(Request<T> request) {

        int statusCode = 0;

        // The catch order matters. The timeout, connect and malformed-URL exceptions all extend
        // IOException, so they must come before the general IOException handler to get their own
        // treatment.
        try {
            Logger.debug(LEGO_NETWORK_LABEL, "@@ network Request start");
            HttpResponse response = HttpUrlStack.execute(request);

            Logger.debug(LEGO_NETWORK_LABEL, "@@ network Request end");

            statusCode = response.getStatusLine().getStatusCode();
            Logger.debug(LEGO_NETWORK_LABEL, "@@ network Request statusCode : %d", statusCode);

            if(statusCode >= 200 && statusCode <= 299){
                Map<String, String> headers = parseHeaders(response.getAllHeaders());
                return request.parseResponse(readEntityBytes(response.getEntity()), headers);
            }

            // Any non-2xx status lands in the IOException handler below. statusCode is still set
            // there, so 401 and 403 can be told apart from other failures.
            throw new IOException();
        } catch (SocketTimeoutException e2) {
            return retryRequest("socket", request, e2);
        } catch (ConnectTimeoutException e) {
            return retryRequest("connection", request, e);
        } catch (ConnectException e) {
            return retryRequest("connection", request, e);
        } catch (MalformedURLException e) {
            return Result.error(e);
        } catch (IOException e) {
            if (statusCode == 401 || statusCode == 403) {
                return retryRequest("auth", request, new LegoError("AuthFailureError"));
            }
            return Result.error(e);
        } catch (Exception e) {
            // Reached by the LegoError that readEntityBytes throws for a missing body, since
            // LegoError is not an IOException.
            return Result.error(e);
        } catch (Error error) {
            return Result.error(new LegoError(error));
        }
    }

    /**
     * Buffers the entire body, and a null content stream becomes a LegoError. consumeContent runs
     * even on failure, so the connection stream is released.
     */
    private static byte[] readEntityBytes(HttpEntity entity) throws IOException, LegoError {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream inStream = null;
        try {
            inStream = entity.getContent();
            if (inStream == null) {
                throw new LegoError("servererror");
            }

            byte[] buf = new byte[1024];
            int count = 0;
            while ((count = inStream.read(buf)) != -1) {
                bytes.write(buf, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            try {

                entity.consumeContent();
            } catch (IOException e) {
                Logger.errorWithThrowable(e, LEGO_NETWORK_LABEL, "@@ Error occured when calling consumingContent ");
            }
            bytes.close();

        }
    }

    private static Map<String, String> parseHeaders(Header[] allHeaders) {
        // Keys are case-insensitive, so looking up content-type matches Content-Type. When a
        // header repeats, the last value wins.
        Map<String, String> headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);

        for (int i = 0; i < allHeaders.length; i++) {
            headers.put(allHeaders[i].getName(), allHeaders[i].getValue());
        }
        return headers;
    }

    /**
     * Example: a retry count of 2 retries with 1 and then with 0, and the next failure returns the
     * error, so at most two extra attempts are made. The auth case passes a LegoError rather than
     * the caught IOException.
     */
    private static Result retryRequest(String exceptionMsg, Request<?> request, Exception e) {
        int retryTimes = request.getRetryCount();
        int retryCount = retryTimes - 1;
        if (retryTimes > 0) {
            Logger.debug(LEGO_NETWORK_LABEL, "@@ network Request retry with error : ", exceptionMsg);
            return performRequest(request.setRetryCount(retryCount));
        }

        return Result.error(e);
    }

}
