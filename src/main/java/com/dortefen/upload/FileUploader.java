/*
 * Uploads one file to a given URL as a multipart form with a streamed body, and reports progress
 * and the final result to the listener held by the UploadConfig. execute sends the request
 * synchronously on the calling thread. The anonymous body copies the file in 16 KiB chunks and
 * passes each running total to progressListener, which throttles updates and posts them to the UI
 * thread. The parsed reply goes through handleReply, which may send a second precheck request. A
 * TaskResult built from the reply, the source file and the extras from setExtras is then passed to
 * listener.complete on the UI thread.
 */
package com.dortefen.upload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dortefen.upload2.Logger;
import com.dortefen.upload.core.UploadCallback;
import com.dortefen.upload.core.UploadConfig;
import com.dortefen.upload.core.UploadFile;
import com.dortefen.upload3.TaskResult;
import com.dortefen.upload.util.FileUtils;
import com.dortefen.upload.util.ResponseParser;
import com.dortefen.upload.util.UiThreadUtils;

/**
 * 上传文件得到地址
 */

public class FileUploader implements UploadTask {
    /**
     * Sent unchanged as the Authorization header of both the upload request and the precheck
     * request.
     */
    private final String signature;
    private final UploadConfig uploadContext;
    private final String uploadUrl;
    private final UploadFile source;
    private ProgressListener progressListener;
    private String clientData;
    private String clientTag;
    /**
     * Read once from the source at construction and used as the progress total; the completion
     * path re-reads source.getSize() instead.
     */
    private long fileSize;
    /**
     * Last percent posted; starting at -1 lets the first computed value through, even 0.
     */
    private long lastPercent = -1;

    public FileUploader(String uploadUrl, UploadFile source, UploadConfig uploadContext, String signature) {
        this.source = source;
        this.uploadContext = uploadContext;
        this.uploadUrl = uploadUrl;
        this.signature = signature;
        fileSize = source.getSize();
        progressListener = new ProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Integer percent: for example, 16384 of 65536 bytes gives 1638400 / 65536 = 25,
                // later sent as 0.25f; a totalSize of 0 makes this long division throw
                // ArithmeticException.
                long percent = bytesWritten * 100 / totalSize;
                Logger.logDebug("bytesWritten = " + bytesWritten + " , totalSize = " + totalSize + " , " + percent);
                // Values 99 and 100 are never posted from here; the full 1f value comes only from
                // the success path in execute.
                if (percent > 98) {
                    return;
                }

                // Later chunks that land in the same whole percent are dropped, so the UI thread
                // gets at most one post per percent step.
                if (lastPercent == percent) {
                    return;
                }
                lastPercent = percent;
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is looked up when the runnable runs, so a listener removed
                        // in the meantime gets no call.
                        UploadCallback listener = uploadContext.getListener();
                        if (listener != null) {
                            listener.progress(source.getFilePath(), bytesWritten, totalSize, 0.01f * percent);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void execute() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload")
                .addFormDataPart("sha", source.getSha1())
                .addFormDataPart("filecontent", source.getUniqueName(), new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("audio/mp4");
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        // Each call opens a new stream on the file, so if the body is written
                        // again the running total restarts from zero.
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(source.getFile()));
                        long total = 0;
                        byte[] bytes = new byte[16 * 1024];
                        int tmp = bufferedInputStream.read(bytes);
                        UploadCallback listener = uploadContext.getListener();
                        while (tmp != -1) {
                            total += tmp;
                            sink.write(bytes, 0, tmp);
                            tmp = bufferedInputStream.read(bytes);
                            // Flushing after every chunk pushes the bytes to the connection before
                            // progress is reported for them.
                            sink.flush();


                            progressListener.onProgress(total, fileSize);

                            // The copy stops after the current chunk when the config reports
                            // enabled or the listener reports cancellation, and the request body
                            // then ends with fewer bytes than the file holds.
                            if (uploadContext.isEnabled()) {
                                break;
                            } else if (listener != null && listener.isCancelled()) {
                                // 返回-10000
                                break;
                            }
                        }
                        FileUtils.closeQuietly(bufferedInputStream);
                    }
                });

        Request request = new Request.Builder()
                .header("Content-Type", "multipart/form-data")
                .header("Authorization", signature)
                .url(uploadUrl).post(builder.build()).build();

        // Read once here and captured by both completion runnables; when it is null the upload
        // still runs, but no result is delivered.
        final UploadCallback listener = uploadContext.getListener();

        try {
            // This is a blocking call, so execute must not run on Android's main thread; any
            // exception from the call, the parser or handleReply ends up in the catch with code
            // -1005.
            final ServerReply reply = ResponseParser.parseSingleResponse(uploadContext.getClient().newCall(request).execute());
            handleReply(reply);
            if (listener != null) {
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = reply.getCode();
                        String error;


                        if (code == -66) {
                            code = 0;
                            error = "op upload " + reply.getError();
                            reply.setUrl(uploadUrl);
                        } else if (listener.isCancelled()) {
                            code = -10000;
                            error = "user cancelled upload";
                        } else {
                            error = "op upload " + reply.getError();
                        }
                        long length = source.getSize();
                        // Only a success forces a final 100% progress event before complete,
                        // because the throttled listener never posts above 98.
                        if (code == 0) {
                            listener.progress(source.getFilePath(), length, length, 1f);
                        }


                        // clientTag and clientData are read here on the UI thread, so values given
                        // to setExtras before this runnable runs are included.
                        TaskResult result = new TaskResult(code, error, reply.getUrl());
                        result.setThumb(clientTag);
                        result.setThumbMd5(clientData);
                        result.setMd5(source.getMd5());
                        result.setAbsolutePath(source.getFilePath());
                        result.setLength(length);
                        listener.complete(result);
                    }
                });
            }
        } catch (final Exception e) {
            Logger.logError(e);
            if (listener != null) {
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures carry no URL, but the file details are still filled in so the
                        // caller can match the result to its file.
                        TaskResult result = new TaskResult(-1005, "op upload " + e.toString(), null);
                        result.setThumb(clientTag);
                        result.setThumbMd5(clientData);
                        result.setMd5(source.getMd5());
                        result.setAbsolutePath(source.getFilePath());
                        result.setLength(source.getSize());
                        listener.complete(result);
                    }
                });
            }
        }
    }

    /**
     * A reply code of -66 is rewritten as success and the upload URL is recorded. A precheck
     * request then describes the whole file as one slice and asks for the URL of the stored file.
     */
    private void handleReply(@NonNull ServerReply reply) {
        if (reply.getCode() != -66) {
            return;
        }
        reply.setUploadUrl(uploadUrl);
        reply.setCode(0);
        reply.setError("op upload " + reply.getError());


        String uploadparts = buildUploadParts();
        if (TextUtils.isEmpty(uploadparts)) {
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("op", "upload_precheck")
                .addFormDataPart("filesize", String.valueOf(source.getSize()))
                .addFormDataPart("slice_size", "0")
                .addFormDataPart("sha", source.getSha1());

        builder.addFormDataPart("uploadparts", uploadparts);

        Request request = new Request.Builder()
                .header("Content-Type", "multipart/form-data")
                .header("Authorization", signature)
                .url(uploadUrl).post(builder.build()).build();

        try {
            // Errors in the precheck are logged and swallowed, which leaves the reply marked
            // successful; only a non-empty URL replaces the reply's URL.
            ServerReply parseAllHitResponse = ResponseParser.parseAllHitResponse(uploadContext.getClient().newCall(request).execute());
            String url = parseAllHitResponse.getUrl();
            if (!TextUtils.isEmpty(url)) {
                reply.setUrl(url);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }


    }

    /**
     * Builds a one-element JSON array that covers the whole file as a single slice from offset 0.
     * putOpt leaves out datasha when getSha1 returns null. Any JSON error returns null, which
     * makes handleReply skip the precheck.
     */
    private String buildUploadParts() {
        // {"offset":0, "datalen":1317, "datasha": "aa6d38f4e617d5e1a046b4bf1af6cc6473fa58a7"}
        String uploadParts = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("offset", 0);
            jsonObject.put("datalen", source.getSize());
            jsonObject.putOpt("datasha", source.getSha1());
            jsonArray.put(jsonObject);
            uploadParts = jsonArray.toString();
        } catch (Exception e) {
            Logger.logError(e);
        }
        return uploadParts;
    }


    @Override
    public void setExtras(String clientTag, String clientData) {
        this.clientTag = clientTag;
        this.clientData = clientData;
    }
}
