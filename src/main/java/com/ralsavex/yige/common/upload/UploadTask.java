/*
 * Uploads one .jpg or .mp4 file as a multipart form POST and reports the outcome through an
 * UploadCallback on the main thread. run wraps the file in a list and calls upload, which builds
 * the form, wraps it in a ProgressRequestBody and enqueues the call on OkHttp's threads. Every
 * event is posted to an UploadHandler as a message code: 4 for start, 1 for progress percent, 2
 * for success with the response text, 3 for failure. In the normal path onStart comes first, then
 * progress, then success or failure.
 */
package com.ralsavex.yige.common.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.login.LoginInfoManager;
import com.ralsavex.yige.common.upload.response.UploadResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadTask implements Runnable {

    private File file;
    private UploadCallback listener;

    public UploadTask(File file, UploadCallback listener, String name) {
        this.file = file;
        this.listener = listener;
    }

    /**
     * Null files or a null callback return without any callback.
     */
    private void upload(List<File> files, final UploadCallback callback) {
        if (files == null || callback == null) {
            return;
        }
        // The handler runs on the main looper, so callback methods run there even though progress
        // and results come from OkHttp's threads.
        final UploadHandler handler = new UploadHandler(callback);

        Request request;
        OkHttpClient client = HttpClientProvider.getClient();

        final String boundary = "---" + UUID.randomUUID();
        MultipartBody.Builder builder = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM);
        // Only names ending in lower-case .jpg or .mp4 become a part named file; any other file is
        // skipped.
        for (File file : files) {
            if (file.getName().endsWith(".jpg")) {
                RequestBody bodyImg = RequestBody.create(MediaType.parse("image/jpeg"), file);
                builder.addFormDataPart("file", file.getName(), bodyImg);
            } else if (file.getName().endsWith(".mp4")) {
                RequestBody bodyImg = RequestBody.create(MediaType.parse("video/mp4"), file);
                builder.addFormDataPart("file", file.getName(), bodyImg);
            }
        }

        MultipartBody body;
        // With no matching file the builder has no parts, and build throws IllegalStateException;
        // that is reported as failure without a start message.
        try {
            body = builder.build();
        } catch (IllegalStateException e) {
            handler.sendEmptyMessage(3);
            return;
        }


        // The request carries the login cookie string and the system http agent, and the URL gets
        // the current time in milliseconds as tm.
        request = new Request.Builder()
                .addHeader("Accept", "*/*")
                .addHeader("Accept-Language", "en-US,en;q=0.0,zh-CN;q=0.8,zh;q=0.7")
                .addHeader("Cookie", LoginInfoManager.getCookieString())
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .url("https://appeal.example/upload?tm=" + System.currentTimeMillis())
                .post(new ProgressRequestBody(body, new ProgressListener() {
                    @Override
                    public void onProgress(long current, long max, float progress) {
                        Message message = Message.obtain();
                        message.what = 1;


                        // Progress from 0 to 1 becomes a truncated percent: 0.257 gives 25, and an
                        // unknown length's -1 becomes -100.
                        message.obj = (int) (100 * progress);

                        handler.sendMessage(message);
                    }
                }))
                .build();


        // Posted before enqueueing, so onStart runs before any progress message.
        Message message = Message.obtain();
        message.what = 4;
        handler.sendMessage(message);

        // A derived client with a 5000 ms read timeout is built for this call; the shared client
        // keeps its own settings.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ZLog.w("upload onFailure");
                Message message = Message.obtain();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status, a missing body or a null response all map to failure code 3.
                if (response != null) {
                    ZLog.d(response.toString());
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is read here on the OkHttp thread, and only the text is handed
                        // to the main thread.
                        String respStr = response.body().string();
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = respStr;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 3;
                        handler.sendMessage(message);
                    }

                } else {
                    Message message = Message.obtain();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void run() {
        List<File> list = new ArrayList<>();
        list.add(file);
        upload(list, listener);
    }

    class UploadHandler extends Handler {
        private UploadCallback callback;

        public UploadHandler(UploadCallback callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // obj holds the Integer percent sent by the progress listener.
                    callback.onProgress(AppUtils.getNumberParser().parseInt(msg.obj));
                    break;
                case 2:
                    String respStr = (String) msg.obj;
                    // Expects a respData object in the response and maps it to UploadResult. A
                    // parse error is printed, and then neither onSuccess nor onFailed is called
                    // for this upload.
                    try {
                        JSONObject resp = new JSONObject(respStr);
                        JSONObject respData = resp.getJSONObject("respData");
                        UploadResult uploadResult = AppUtils.getFileProvider().fromJson(respData.toString(), UploadResult.class);
                        callback.onSuccess(uploadResult);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    break;
                case 3:
                    callback.onFailed();
                    break;
                case 4:
                    callback.onStart();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called on the main thread; onFailed can arrive without onStart when no file part could be
     * built.
     */
    public interface UploadCallback {
        void onFailed();

        void onStart();

        void onProgress(int progress);

        void onSuccess(UploadResult uploadResult);
    }
}
