/*
 * Runs one upload on the calling worker thread through a fixed sequence: path and network
 * validation, file hashing, an optional thumbnail fetch, name generation, a token request, then a
 * single or sliced upload task. A failing step posts a TaskResult to the listener on the UI thread
 * and returns, so no later step runs; without a listener the failure is silent. After a successful
 * token request, the server's file name and signature drive the upload task.
 */
package com.dortefen.upload2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortefen.upload.core.UploadCallback;
import com.dortefen.upload.core.UploadConfig;
import com.dortefen.upload.core.UploadFile;
import com.dortefen.upload3.TaskResult;
import com.dortefen.upload.FileUploader;
import com.dortefen.upload.ServerReply;
import com.dortefen.upload.SliceUploader;
import com.dortefen.upload.ThumbnailService;
import com.dortefen.upload.UploadTask;
import com.dortefen.upload.util.FileUtils;
import com.dortefen.upload.util.ResponseParser;
import com.dortefen.upload.util.UiThreadUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WosUploader {

    @WorkerThread
    public static void upload(final String path, @NonNull final UploadConfig conf) {
        // validatePath returns null when everything checks out, and TextUtils.isEmpty treats null
        // and "" alike.
        final String errMsg = validatePath(path, conf.isConnected());
        if (!TextUtils.isEmpty(errMsg)) {
            final UploadCallback listener = conf.getListener();
            if (listener != null) {
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code -1010 marks validation failures: an empty path, an unreadable or
                        // missing file, or no network.
                        TaskResult result = new TaskResult(-1010, errMsg, null);
                        result.setAbsolutePath(path);
                        listener.complete(result);
                    }
                });
            }
            return;
        }

        final UploadFile uploadFile;
        try {
            // The constructor hashes the file, so any exception here becomes code -1011 carrying
            // the exception's text.
            uploadFile = new UploadFile(path);
        } catch (Exception ex) {
            final UploadCallback listener = conf.getListener();
            if (listener != null) {
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TaskResult result = new TaskResult(-1011, ex.toString(), null);
                        result.setAbsolutePath(path);
                        listener.complete(result);
                    }
                });
            }
            return;
        }
        String thumb = null;
        String thumbMd5 = null;
        final String filePath = conf.getFilePath();

        // The thumbnail step runs only when the config has a file path. That file is hashed and
        // sent, not the upload file at path.
        if (!TextUtils.isEmpty(filePath)) {
            File thumbFile = new File(filePath);
            thumbMd5 = FileUtils.fileMd5(thumbFile);

            ThumbnailService thumbnailService = new ThumbnailService();
            final TaskResult thumbnailResult = thumbnailService
                    .fetchThumbnail(conf.getClient(), thumbFile, conf.getCacheDir(), thumbMd5);
            // Only code 0 counts as success. A nonzero code or an empty thumb ends the upload,
            // reporting the thumbnail service's own result with the upload file's path, MD5 and
            // size added.
            if (thumbnailResult.getCode() == 0) {
                thumb = thumbnailResult.getThumb();
            }
            if (TextUtils.isEmpty(thumb)) {
                final UploadCallback listener = conf.getListener();
                if (listener != null) {
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thumbnailResult.setAbsolutePath(uploadFile.getFilePath());
                            thumbnailResult.setMd5(uploadFile.getMd5());
                            thumbnailResult.setLength(uploadFile.getSize());
                            listener.complete(thumbnailResult);
                        }
                    });
                }
                return;
            }
        }

        // The generated name appears in the debug log. After a successful token request, it is
        // replaced by the file name the server returns.
        uploadFile.setUniqueName(conf.getNameGenerator().generateName(uploadFile));
        Logger.d("WSFile = " + uploadFile.toString());

        // This is a blocking call that never throws: every failure comes back as a nonzero code in
        // the reply.
        final ServerReply signatureResult = requestToken(
                conf.getClient(),
                "https://app.acme.example/transfer/getwostoken", conf.getHeaders(),
                uploadFile.getMd5(),
                uploadFile.getExtension()
        );

        // 非零即异常,不做重试
        if (signatureResult.getCode() != 0) {
            final UploadCallback listener = conf.getListener();
            if (listener != null) {
                // thumb and thumbMd5 are reassigned above, so they are not effectively final.
                // Copying them into final locals lets the anonymous Runnable capture them. Either
                // may be null if no thumbnail step ran.
                final String finalThumb = thumb;
                final String finalThumbMd5 = thumbMd5;
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TaskResult result = new TaskResult(
                                signatureResult.getCode(),
                                signatureResult.getMessage(),
                                null
                        );
                        result.setAbsolutePath(uploadFile.getFilePath());
                        result.setThumb(finalThumb);
                        result.setThumbMd5(finalThumbMd5);
                        result.setMd5(uploadFile.getMd5());
                        result.setLength(uploadFile.getSize());
                        listener.complete(result);
                    }
                });

            }
            return;
        }

        // 取后台重命名的名字
        uploadFile.setUniqueName(signatureResult.getFileName());
        // The URL is built from the server-assigned name, not the locally generated one.
        String uploadUrl = conf.formatUrl(uploadFile.getUniqueName());
        UploadTask uploadTask;
        // With the default threshold, a 1048576-byte file goes to FileUploader and a 1048577-byte
        // file goes to SliceUploader.
        if (uploadFile.getSize() > conf.getSliceThreshold()) {
            Logger.d("start upload slice file");
            uploadTask = new SliceUploader(uploadUrl, uploadFile, conf, signatureResult.getSig());
        } else {
            Logger.d("start upload single file");
            uploadTask = new FileUploader(uploadUrl, uploadFile, conf, signatureResult.getSig());
        }
        // The thumbnail values are handed to the task before execute starts it.
        uploadTask.setExtras(thumb, thumbMd5);
        uploadTask.execute();
    }

    /**
     * Sends a multipart form POST with bucket, MD5, expiry and extension, plus the config headers.
     * A successful HTTP response is parsed into the reply. A non-2xx status or any exception
     * becomes code -1004, with the status code or the exception text as the message.
     */
    @NonNull
    private static ServerReply requestToken(
            OkHttpClient client, String tokenUrl, Map<String, String> wosParams, String md5, String extension
    ) {
        ServerReply serverReply;
        try {
            Logger.d("url = [" + tokenUrl + "], MD5 = [" + md5 + "], ext = [" + extension + "]");
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("bucket", "acme");
            builder.addFormDataPart("md5", md5);
            builder.addFormDataPart("expire", "1200");
            // A null or empty extension is sent as "mp4".
            builder.addFormDataPart("extension", TextUtils.isEmpty(extension) ? "mp4" : extension);
            Request.Builder requestBuilder = new Request.Builder();
            // A null or empty map adds no headers. Request.Builder.header replaces any earlier
            // value with the same name.
            if (wosParams != null && wosParams.size() > 0) {
                for (Map.Entry<String, String> entry : wosParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    requestBuilder.header(key, value);
                    // 只记录header名,不输出header值
                    Logger.d("key = [" + key + "]");
                }
            }
            RequestBody requestBody = builder.build();
            Request request = requestBuilder.url(tokenUrl).post(requestBody).build();
            // execute() blocks until the response arrives, which is why upload must run off the
            // main thread.
            Response execute = client.newCall(request).execute();
            if (execute.isSuccessful()) {
                serverReply = ResponseParser.parseSignatureResponse(execute);
            } else {
                serverReply = new ServerReply();
                serverReply.setCode(-1004);
                serverReply.setMessage("request acme getwostoken response code is " + execute.code());
            }
        } catch (Exception e) {
            Logger.e(e);
            serverReply = new ServerReply();
            serverReply.setCode(-1004);
            serverReply.setMessage(e.toString());
        }

        return serverReply;
    }

    /**
     * Returns null when the path is usable. The offline check runs last and overwrites any path
     * message: a missing file on an offline device reports only the network message.
     */
    private static String validatePath(String path, boolean connected) {
        String errormsg = null;
        if (TextUtils.isEmpty(path)) {
            errormsg = "error file path , path = " + path;
        } else {
            File file = new File(path);
            boolean fileCheck = file.exists() && file.isFile() && file.canRead();
            if (!fileCheck) {
                errormsg = "file not exist or not file or can't read , path = " + path;
            }
        }

        if (!connected) {
            errormsg = "networkInfo is connected or connecting is false";
        }
        return errormsg;
    }
}
