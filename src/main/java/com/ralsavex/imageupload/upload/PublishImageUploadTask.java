/*
 * Uploads one image entity per run on an executor thread and reports each outcome to its
 * TaskCallback. A path that isNativePicturePath rejects is taken as the finished URL. A URL cached
 * under a key built from the path and pixel size short-circuits the upload. Otherwise run computes
 * the MD5, picks the original file or a compressed copy, hashes it, and calls upload. upload posts
 * the file bytes through OkHttp's URL factory with progress in about 5% steps, accepts a response
 * ending in an image extension, caches it and reports success; failures go through retry until
 * three attempts are used. reset prepares the task for reuse.
 */
package com.ralsavex.imageupload.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.imageupload.util.BitmapCompressor;
import com.ralsavex.imageupload.util.EventTracker;
import com.ralsavex.imageupload.util.KeyValueStore;
import com.ralsavex.imageupload.util.PictureUtils;
import com.ralsavex.imageupload.ConfigHolder;
import com.ralsavex.imageupload.greendao.KeyValueWrap;
import com.ralsavex.imageupload.vo.PublishImageUploadEntity;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.impl.PerceptualHash;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import okhttp3.OkUrlFactory;

public class PublishImageUploadTask implements Runnable {
    /**
     * 回调
     */
    interface TaskCallback {
        void onProgress(float progress, PublishImageUploadTask task, PublishImageUploadEntity entity);

        void onEntityFailed(PublishImageUploadTask task, PublishImageUploadEntity entity);

        void onEntityStart(PublishImageUploadEntity entity);

        void onEntitySuccess(PublishImageUploadTask task, PublishImageUploadEntity entity);
    }

    private PublishImageUploadEntity entity;

    private File compressedFile;

    private TaskCallback manager;

    /**
     * Counts the first attempt: retry increments retryCount before comparing, so failures at
     * counts 1 and 2 send again, and the third failure reports onEntityFailed.
     */
    private final int maxRetries = 3;
    private int retryCount;

    @Override
    public void run() {
        // An interrupted thread, as after the manager's cancelAll, skips all work and sends no
        // callback.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        //切换线程优先级，线程名
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Thread.currentThread().setName("imageUploader-thread");
        // Start is reported before the null check, so a null entity still produces onEntityStart
        // followed by onEntityFailed.
        manager.onEntityStart(entity);
        if (null == entity) {//纯属容错
            manager.onEntityFailed(this, null);
            return;
        }
        if (!PictureUtils.isNativePicturePath(entity.getLocalImagePath())) {
            entity.setUploadUrl(entity.getLocalImagePath());
            entity.setProgress(1);
            manager.onProgress(1, this, entity);
            manager.onEntitySuccess(this, entity);
            return;
        }
        //获取上传过的缓存
        boolean hasCache = restoreCachedUrl();
        // A cached record with an empty URL does not count. run then continues and recomputes the
        // MD5 that restoreCachedUrl had already set.
        if (hasCache && !AppUtils.getCommonHelper().isEmpty(entity.getUploadUrl(), true)) {
            //有缓存，直接上传成功
            entity.setProgress(1);
            manager.onProgress(1, this, entity);
            manager.onEntitySuccess(this, entity);
            return;
        }
        String md5 = computeMd5(entity.getLocalImagePath());
        entity.setMd5(md5);
        // An entity in image format is sent as its original file, and upload does not delete that
        // file afterwards. Otherwise compressedFile is still null here, because reset cleared it,
        // and a compressed copy is made.
        if (entity.isImageFormat() && !TextUtils.isEmpty(entity.getLocalImagePath())) {
            //原图可用
            compressedFile = new File(entity.getLocalImagePath());
        }
        //图片压缩
        if (null == compressedFile && !TextUtils.isEmpty(entity.getLocalImagePath())) {
            // PNG is kept only when format is 2 and bounds decoding reports image/png; every other
            // image is compressed as JPEG using the configured maximum image size.
            compressedFile = BitmapCompressor.compressToFile(entity.getLocalImagePath(), ConfigHolder.getInstance().getMaxImageSize(),
                    entity.getFormat() == 2 && isPngImage(entity.getLocalImagePath())
                            ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        }
        // If no file was produced, the task ends with onEntityFailed and no retry.
        if (null == compressedFile || !compressedFile.exists()) {//压缩失败
            manager.onEntityFailed(this, entity);
            return;
        }
        //统计进行Phash的时间
        long time = System.currentTimeMillis();
        // The hash is taken from the file that will be sent, not necessarily the original, and is
        // stored in the cache record after a successful upload.
        String imagePHash = new PerceptualHash().hashFromFile(compressedFile.getPath());
        ZLog.infoFormat("PublishImageUploader#imagePath = %s,phash = %s,time = %s", entity.getLocalImagePath(), imagePHash, System.currentTimeMillis() - time);
        entity.setImagePHash(imagePHash);
        upload();
    }

    private boolean isPngImage(String localImagePath) {
        String mimeType = getMimeType(localImagePath);
        return AppUtils.getCommonHelper().isEqual(mimeType, "image/png");
    }

    private String getMimeType(String sourcePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, options);
            ZLog.verboseFormat("PublishImageUploader#getImageMimeType sourcePath = %s , MimeType = %s", sourcePath, options.outMimeType);
            // Only the header is read through bounds decoding; the method returns null when
            // decoding throws.
            return options.outMimeType;
        } catch (Throwable throwable) {
            ZLog.verboseFormat("PublishImageUploader#getImageMimeType sourcePath = %s , Throwable = %s", sourcePath, throwable);
            throwable.printStackTrace();
            return null;
        }
    }

    private String computeMd5(String localImagePath) {
        String value = null;
        try {
            // Any exception leaves the value null instead of propagating, and that null is stored
            // on the entity.
            value = AppUtils.getDeviceProvider().getMD5(new File(localImagePath));
        } catch (Exception ignore) {
        }
        return value;
    }

    /**
     * 保存上传路径相关信息作为缓存
     *
     * @param url 上传的url
     */
    private void saveUploadUrl(String url) {
        // The record keeps the URL as its value, the MD5 in reserve1 and the perceptual hash in
        // reserve2; restoreCachedUrl reads them back from the same slots.
        KeyValueWrap keyValue = new KeyValueWrap();
        String key = buildCacheKey(entity.getLocalImagePath());
        keyValue.setKey(key);
        keyValue.setValue(url);
        keyValue.setReserve1(entity.getMd5());
        keyValue.setReserve2(entity.getImagePHash());
        KeyValueStore.getInstance().save(keyValue);
    }

    /**
     * 获取缓存的Url内容
     *
     * @return true 表示取到缓存
     */

    private boolean restoreCachedUrl() {
        KeyValueWrap keyValue = KeyValueStore.getInstance().findByKey(buildCacheKey(entity.getLocalImagePath()));
        if (keyValue != null) {
            entity.setUploadUrl(keyValue.getValue());
            entity.setMd5(keyValue.getReserve1());
            entity.setImagePHash(keyValue.getReserve2());
            return true;
        }
        return false;
    }

    /*
        由图片路径和尺寸构造缓存key
     */
    private long getFileSize(String localImagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localImagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // The product is computed in int before widening to long, and it only has to repeat for
        // the same path and pixel size. A file replaced at the same path with the same width and
        // height maps to the same key and reuses the cached URL.
        return width * height * localImagePath.hashCode();
    }

    private String buildCacheKey(String localImagePath) {
        return "save_file_key_" + localImagePath + getFileSize(localImagePath);
    }

    public PublishImageUploadTask(PublishImageUploadEntity entity, TaskCallback manager) {
        this.entity = entity;
        this.manager = manager;
    }

    /**
     * 提交到线程池执行
     *
     * @param executor
     */
    public void execute(ExecutorService executor) {
        // A null executor is ignored, which leaves the entity with no callback.
        if (null != executor) {
            executor.execute(this);
        }
    }

    private boolean isValidResponseUrl(String responseText) {
        boolean isError = AppUtils.getCommonHelper().isEmpty(responseText, false);
        // Accepts only a non-empty body ending in .jpg, .jpeg, .png or .gif, checked as a plain
        // suffix on the raw text.
        return !isError &&
                (responseText.endsWith(".jpg")
                        || responseText.endsWith(".jpeg")
                        || responseText.endsWith(".png")
                        || responseText.endsWith(".gif"));
    }

    /**
     * 提交上传请求
     */
    private void upload() {
        // An interrupt here ends the attempt silently; because retry calls back into upload, this
        // also stops a retry chain.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        if (null == compressedFile) {//压缩失败，重试
            retry();
        }
        HttpURLConnection connection = null;
        BufferedOutputStream os = null;
        BufferedReader reader = null;
        InputStream is = null;
        FileInputStream fi = null;
        try {
            // Failures before the inner try, such as a bad server URL or an error opening the
            // connection, reach the outer catch and count as an attempt, just like send failures.
            URL url = new URL(entity.getServerUrlOrDefault());
            //OkHttp
            OkUrlFactory factory = new OkUrlFactory(HttpClientProvider.getClient());

            connection = factory.open(url);
            configureRequest(connection, "/zhuanzh/");
            //固定长度
            connection.setFixedLengthStreamingMode((int) compressedFile.length());
            try {
                os = new BufferedOutputStream(connection.getOutputStream());
                fi = new FileInputStream(compressedFile);
                byte[] buffer = new byte[256];
                int step = 0;
                int count;
                float tempPercent = 0;
                while ((count = fi.read(buffer, 0, buffer.length)) > 0
                        && !Thread.currentThread().isInterrupted()) {
                    os.flush();
                    os.write(buffer, 0, count);
                    tempPercent += count;
                    float percent = tempPercent / compressedFile.length();
                    // Reports when the sent fraction passes the next 5% mark or reaches 1. For a
                    // 10,000-byte file, the first 256-byte chunk (2.56%) passes 0% and the second
                    // (5.12%) passes 5%, giving about one call per 5%.
                    if (percent * 100 > step * 5 || percent == 1) {
                        entity.setProgress(percent);
                        manager.onProgress(percent, this, entity);
                        step++;
                    }
                }
                os.flush();
                os.close();
                fi.close();
                // An interrupt during the send loop ends it early; the connection is closed and
                // neither a callback nor a retry follows.
                if (Thread.currentThread().isInterrupted()) {
                    //被中断时关闭URL连接
                    connection.disconnect();
                    return;
                }
                // Any status other than 200, or a body that is not an image URL, costs one attempt
                // through retry.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    int temp;
                    is = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    // The body is read one char at a time with the platform default charset and
                    // used as the URL as it is, without trimming.
                    while ((temp = reader.read()) != -1) {
                        sb.append((char) temp);
                    }
                    ZLog.warnFormat("imageUploader<>path:%s", sb.toString());
                    if (isValidResponseUrl(sb.toString())) {
                        connection.disconnect();
                        reader.close();
                        is.close();
                        entity.setUploadUrl(sb.toString());
                        // The URL is cached before onEntitySuccess, so a later run for the same
                        // path and pixel size finds it without uploading.
                        saveUploadUrl(sb.toString());
                        //删除临时文件
                        if (!entity.isImageFormat()) {//原图不删除
                            AppUtils.getDeviceProvider().deleteFile(compressedFile, null);
                        }
                        manager.onEntitySuccess(this, entity);
                        EventTracker.logEvent("ZZWebImageMonitor", "UploadSuccess");
                    } else {
                        connection.disconnect();
                        reader.close();
                        is.close();
                        retry();
                    }
                } else {
                    connection.disconnect();
                    retry();
                }
            } catch (Exception e) {
                EventTracker.logEvent("publishImageUpload", "uploadErrMsg", "exception", e.toString());
                if (null != connection) {
                    connection.disconnect();
                }
                retry();
            } finally {
                if (null != fi) {
                    try {
                        fi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != reader) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            EventTracker.logEvent("publishImageUpload", "uploadErrMsg", "exception", e.toString());
            if (null != connection) {
                connection.disconnect();
            }
            retry();
        } finally {
            if (null != fi) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each retry runs upload again on the same thread within the same run call, so the stack grows
     * by one upload frame per attempt.
     */
    private void retry() {
        if (++retryCount < maxRetries) {
            upload();
        } else {
            //停止重试
            manager.onEntityFailed(this, entity);
        }
    }

    /**
     * 网络配置
     *
     * @param connection
     * @throws ProtocolException
     */
    private static void configureRequest(HttpURLConnection connection, String imagePath) throws ProtocolException {
        // Sends a POST with 90-second connect and read timeouts. The Content-Type carries a fresh
        // random boundary on every call, and the imagePath argument goes out as the Pic-Path
        // header.
        connection.setReadTimeout(90000);
        connection.setConnectTimeout(90000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Pic-Flash", "1");
        connection.setRequestProperty("Charset", "utf-8");
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + UUID.randomUUID().toString());
        connection.setRequestProperty("Pic-Path", imagePath);
        connection.setRequestProperty("Pic-Size", "0*0");
        connection.setRequestProperty("Pic-Bulk", "0");
        connection.setRequestProperty("Pic-dpi", "0");
        connection.setRequestProperty("Pic-Cut", "0*0*0*0");
        connection.setRequestProperty("Pic-IsAddWaterPic", "false");
        connection.setRequestProperty("File-Extensions", "jpg");
    }

    /**
     * 重置上传信息
     */
    public void reset(PublishImageUploadEntity entity) {
        this.entity = entity;
        this.retryCount = 0;
        // run only compresses or picks a file while this is null, so without clearing it the next
        // entity would send the previous entity's file.
        this.compressedFile = null;
    }
}
