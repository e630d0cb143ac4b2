/*
 * Turns media results from picker, camera and publish screens into replies for a web page's
 * JavaScript callbacks. Each handler checks the Intent and its request config, then decodes images
 * off the main thread with RxJava. It builds a small base64 JPEG preview through scaleBitmap and
 * encodeBitmapToBase64, uploads files through ImageUploadTask or TaskLauncher, and reports start,
 * progress, success or failure under a callback name. That name comes from a config object or a
 * WebviewAPI field. The V2 picker and community handlers read and write request state kept on
 * WebviewAPI, so the call that set those fields must have run first.
 */
package com.ralsavex.yige.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.imageupload.upload.ImageUploadTask;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.realpersonauth.vo.PictureResultConfig;
import com.ralsavex.yige.common.upload.UploadTask;
import com.ralsavex.yige.common.upload.response.UploadResult;
import com.ralsavex.yige.common.util.BitmapUtils;
import com.ralsavex.yige.common.util.TaskLauncher;
import com.ralsavex.yige.common.webview.vo.VideoResultConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static handlers and helpers with no fields of its own; all request state lives in
 * WebviewAPI fields or in the config objects passed in.
 */
public class WebviewMediaResultHandler {
    /**
     * 处理 webview 中 图片选择结果（V2）
     *
     * @param data
     * @param resultCode
     * @param api
     * @param webviewFragment
     */
    public static void handleSelectPictureV2Result(final Intent data, final int resultCode, final WebviewAPI api, final WebviewFragment webviewFragment) {
        // Works on two parallel lists on WebviewAPI, one of local paths and one of uploaded URLs,
        // both indexed by image slot. resultCode is not consulted, and a missing Intent, fragment
        // or API ends the call with no reply to the page.
        if (data == null || webviewFragment == null || api == null) {
            return;
        }
        final ArrayList<String> dataList = data.getStringArrayListExtra("dataList");
        // imageVo is read only for the log line below; the slots are driven by dataList alone.
        final Object imageVo = data.getParcelableArrayListExtra("imageVo");
        ZLog.infoFormat("onSelectPictureV2Result = %s", imageVo);
        // Without the returned paths, the callback name or either stored list there is nothing to
        // compare against, so no reply is sent.
        if (dataList == null || api.selectImageV2Callback == null
                || api.selectImageV2SelectedImageUrls == null || api.selectImageV2SelectedImagePaths == null) {
            return;
        }

        // The name is captured now, so the replies below answer the request that started this
        // upload even if the field is reassigned meanwhile.
        final String callback = api.selectImageV2Callback;
        final List<Integer> needUploadIndex = new ArrayList<>();
        final List<String> needUploadImagePaths = new ArrayList<>();

        // Each returned path is compared with the stored path in the same slot, and only changed
        // slots are cleared and queued. For example, stored [a,b] and returned [a,x] queue slot 1
        // with path x and keep slot 0's URL as it is.
        for (int index = 0; index < dataList.size(); index++) {
            boolean sameImg = AppUtils.getCommonHelper().isEqual(dataList.get(index), AppUtils.getStringProvider().getItem(api.selectImageV2SelectedImagePaths, index));
            if (!sameImg) {
                // A null entry still clears its slot but is not queued, so that slot stays empty
                // in the reply.
                if (dataList.get(index) != null) {
                    needUploadIndex.add(index);
                    needUploadImagePaths.add(dataList.get(index));
                }
                // Any exception from set, for instance an index past the end of a stored list, is
                // logged and the loop moves on to the next slot.
                try {
                    api.selectImageV2SelectedImagePaths.set(index, "");
                    api.selectImageV2SelectedImageUrls.set(index, "");
                } catch (Exception e) {
                    ZLog.warnThrowable("onSelectPictureV2Result index0", e);
                }

            }
        }
        // Slots beyond the new selection belong to images that were dropped. With stored [a,b,c]
        // and returned [a], slots 1 and 2 are blanked here.
        for (int index = dataList.size(); index < api.selectImageV2SelectedImagePaths.size(); index++) {
            try {
                api.selectImageV2SelectedImagePaths.set(index, "");
                api.selectImageV2SelectedImageUrls.set(index, "");
            } catch (Exception e) {
                ZLog.warnThrowable("onSelectPictureV2Result index1", e);
            }
        }
        ZLog.debugFormat("onSelectPictureV2Result needUploadIndex= %s", needUploadIndex);
        ZLog.debugFormat("onSelectPictureV2Result needUploadImagePaths= %s", needUploadImagePaths);
        // With nothing new to upload, the page gets its reply at once with both lists joined by
        // '|'. View.post delivers it on the UI thread, and when the fragment has no view no reply
        // is sent.
        if (needUploadImagePaths.isEmpty()) {
            if (webviewFragment.getView() != null) {
                webviewFragment.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        api.callbackJsObj(callback, "0",
                                WebviewAPI.getJSMap("0", "上传完成", "imageUrls", AppUtils.getStringProvider().join(api.selectImageV2SelectedImageUrls, "|"),
                                        "imagePaths", AppUtils.getStringProvider().join(api.selectImageV2SelectedImagePaths, "|")));
                    }
                });
            }
            return;
        }

        // The upload receives only the queued paths, in queue order, so position i of its result
        // lines up with needUploadIndex[i] and needUploadImagePaths[i].
        ImageUploadTask uploadTask = new ImageUploadTask(needUploadImagePaths, new ImageUploadTask.UploadCallback() {
            @Override
            public void startUpload() {
                // Progress goes through the fragment, not through callbackJsObj, and the same
                // callback name fills both name arguments.
                webviewFragment.onProgress("0", callback, callback);

            }

            @Override
            public void onLoadingPercent(int position, float percent) {

            }

            @Override
            public void update(float percent, int finishUploadSize) {
                webviewFragment.onProgress(String.valueOf(((int) (percent / needUploadImagePaths.size())) * 100), callback, callback);
            }

            @Override
            public void onStart(int startPosition) {

            }

            @Override
            public void onSuccess(int successSize) {

            }

            @Override
            public void onComplete(String[] uploadUrl) {
                // A null result sends nothing to the page, and the slots cleared above stay empty.
                if (uploadUrl == null) {
                    return;
                }
                // The i-th URL is written back to slot needUploadIndex[i], with its local path
                // beside it. Queued slots [1,3] with URLs [u,v] put u in slot 1 and v in slot 3.
                for (int i = 0; i < uploadUrl.length; i++) {
                    Integer index = AppUtils.getStringProvider().getItem(needUploadIndex, i);
                    try {
                        if (index != null) {
                            // These lists are read from api at completion time instead of being
                            // captured, so a list that is null by then is skipped.
                            if(api.selectImageV2SelectedImageUrls != null){
                                api.selectImageV2SelectedImageUrls.set(index, uploadUrl[i]);
                            }
                            if(api.selectImageV2SelectedImagePaths != null){
                                api.selectImageV2SelectedImagePaths.set(index, needUploadImagePaths.get(i));
                            }
                        }
                    } catch (Exception e) {
                        ZLog.warnThrowable("onSelectPictureV2Result index2", e);
                    }
                }
                // The reply carries every slot, both the kept ones and the newly uploaded ones,
                // and is posted to the UI thread as in the no-upload branch.
                if (webviewFragment.getView() != null) {
                    webviewFragment.getView().post(new Runnable() {
                        @Override
                        public void run() {
                            api.callbackJsObj(callback, "0",
                                    WebviewAPI.getJSMap("0", "上传完成", "imageUrls", AppUtils.getStringProvider().join(api.selectImageV2SelectedImageUrls, "|"),
                                            "imagePaths", AppUtils.getStringProvider().join(api.selectImageV2SelectedImagePaths, "|")));
                        }
                    });
                }
            }

            @Override
            public void onUploadNotwifiCancel() {

            }

        }, webviewFragment.getFragmentManager());
        // setAllowMobile(false) is applied before start(); the empty onUploadNotwifiCancel above
        // sends no reply to the page.
        uploadTask.setAllowMobile(false);
        uploadTask.start();

    }


    /**
     * 处理 webview 中 摄像头录制视频结果
     *
     * @param resultCode
     * @param data
     * @param videoConfig
     * @param webview
     */
    public static void handleVideoResult(Intent data, int resultCode, final VideoResultConfig videoConfig, final WebviewAPI webview) {
        // Only an Intent returned with RESULT_OK goes further; any other outcome is dropped
        // without a reply.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        // recordVideoVo supplies both the cover image path and the video path used below.
        final VideoVo videoVo = data.getParcelableExtra("recordVideoVo");
        if (videoVo == null) {
            return;
        }
        // just(null) with observeOn(io) runs the subscriber, and so the whole decode, compress and
        // upload start, on an IO thread.
        rx.Observable.just(null).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // RGB_565 stores two bytes per pixel with no alpha, which is half the
                        // memory of ARGB_8888 for the same image.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmapCover = BitmapFactory.decodeFile(videoVo.getPicLocalPath(), options);//解码视频封面
                        // If the cover cannot be decoded, the method returns and the page gets no
                        // reply.
                        if (bitmapCover == null || bitmapCover.isRecycled()) {
                            return;
                        } else {
                            // The cover's short edge is shrunk to getVideoCoverMinPixel, or 1080
                            // when that value does not parse. The decoded bitmap is recycled only
                            // when scaling returned a new object, because destBitmap may be the
                            // same bitmap.
                            Bitmap destBitmap = scaleBitmap(bitmapCover, videoConfig.getVideoCoverMinPixel());
                            if (destBitmap != bitmapCover && !bitmapCover.isRecycled()) {
                                bitmapCover.recycle();
                            }
                            // The preview is taken from the scaled cover at a 320 short edge;
                            // destBitmap itself stays alive for the file write that follows.
                            final String converBase64 = encodeBitmapToBase64(destBitmap, 320);
                            // A quality string such as "0.7" becomes 70, and an unparsable one
                            // falls back to 1.0, giving 100. When the path contains .jpg, the copy
                            // is written beside it, so cover.jpg becomes cover_0.jpg.
                            File videoCoverFile = BitmapUtils.compressBitmapToFile(destBitmap, (int) (AppUtils.getNumberParser().parseDouble(videoConfig.getVideoCoverCompressQuality(), 1.0) * 100), videoVo.getPicLocalPath().replace(".jpg", "_0.jpg"));
                            // When no compressed file comes back, nothing further happens and the
                            // page gets no reply.
                            if (videoCoverFile != null) {
                                // Upload runs in two stages: the cover goes first, the video
                                // starts only from the cover's onSuccess, and the final reply
                                // carries both results.
                                TaskLauncher.startFileTask(videoCoverFile, new UploadTask.UploadCallback() {

                                    @Override
                                    public void onStart() {
                                        // The start message hands the page the cover preview right
                                        // away, before any upload result exists.
                                        webview.callbackJS(videoConfig.getCallback(), "0", WebviewAPI.getJSParamMap("0", "上传开始", "converBase64", converBase64, "progress", "0", "requestId", videoConfig.getRequestId()));
                                    }

                                    @Override
                                    public void onSuccess(final UploadResult coverResult) {
                                        // If the video path is null or the file is missing, the
                                        // cover upload still counts as done but no further reply
                                        // is sent.
                                        if (videoVo.getVideoLocalPath() != null) {
                                            final File file = new File(videoVo.getVideoLocalPath());
                                            if (file.exists()) {
                                                TaskLauncher.startFileTask(file, new UploadTask.UploadCallback() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onSuccess(UploadResult result) {
                                                        // Success is reported only when both the cover
                                                        // result and the video result are present; one
                                                        // missing result sends a failure reply.
                                                        if (coverResult != null && result != null) {
                                                            webview.callbackJS(videoConfig.getCallback(), "0", WebviewAPI.getJSParamMap("0", "上传成功", "requestId", videoConfig.getRequestId(), "videoString", result.getRst(), "videoCoverString", coverResult.getRst()));
                                                        } else {
                                                            webview.callbackJS(videoConfig.getCallback(), "0", WebviewAPI.getJSParamMap("-1", "上传失败", "requestId", videoConfig.getRequestId()));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed() {
                                                        webview.callbackJS(videoConfig.getCallback(), "0", WebviewAPI.getJSParamMap("-1", "上传失败", "requestId", videoConfig.getRequestId()));
                                                    }

                                                    @Override
                                                    public void onProgress(int progress) {
                                                        // Video progress 0..100 is mapped to 50..100 with
                                                        // integer division: (0+60)/2+20 gives 50, and
                                                        // (100+60)/2+20 gives 100.
                                                        webview.callbackJS(videoConfig.getCallback(), "0", WebviewAPI.getJSParamMap("0", "正在上传", "requestId", videoConfig.getRequestId(), "progress", ((progress + 60) / 2 + 20) + ""));
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        webview.callbackJS(videoConfig.getCallback(), "0", WebviewAPI.getJSParamMap("-1", "上传失败", "requestId", videoConfig.getRequestId()));
                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                        // Cover progress 0..100 is mapped to 0..20; for example,
                                        // 55/5 gives 11.
                                        webview.callbackJS(videoConfig.getCallback(), "0", WebviewAPI.getJSParamMap("0", "正在上传", "requestId", videoConfig.getRequestId(), "progress", (progress / 5) + ""));
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 处理 webview 中 拍摄、相册照片结果（原图上传）
     *
     * @param data
     * @param resultCode
     * @param pictureConfig
     * @param webview
     */
    public static void handlePictureFileResult(Intent data, int resultCode, final PictureResultConfig pictureConfig, final WebviewAPI webview) {
        // This handler accepts result code 100 only, not Activity.RESULT_OK.
        if (data == null || resultCode != 100) {
            return;
        }
        if (pictureConfig == null || webview == null) {
            return;
        }
        // The File is built once here and shared by the preview decode and the upload below.
        String lastPath = data.getStringExtra("resultPathKey");
        final File file = new File(lastPath);
        // The map runs on IO through subscribeOn; it decodes the full photo, makes a 320-edge
        // base64 preview, recycles the decode and yields null if decoding failed. observeOn hands
        // the outcome to the main thread.
        rx.Observable.just(lastPath).map(new rx.functions.Func1<String, String>() {
            @Override
            public String call(String localPicId) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap == null) {
                    return null;
                }
                String picBase64 = encodeBitmapToBase64(bitmap, 320);
                recycleBitmap(bitmap);
                return picBase64;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(final String picBase64) {
                        // A photo that could not be decoded is reported as failed and never
                        // uploaded.
                        if (picBase64 == null) {
                            webview.callbackJS(pictureConfig.getCallback(), "0",
                                    WebviewAPI.getJSParamMap("-1",
                                            "上传失败",
                                            "requestId", pictureConfig.getRequestId()));
                        } else {
                            // The original file is uploaded unchanged here, whereas
                            // handlePictureResult uploads a scaled and recompressed copy.
                            TaskLauncher.startFileTask(file, new UploadTask.UploadCallback() {
                                @Override
                                public void onStart() {
                                    webview.callbackJS(pictureConfig.getCallback(), "0",
                                            WebviewAPI.getJSParamMap("0", "上传开始", "photoBase64", picBase64, "progress", "0", "requestId", pictureConfig.getRequestId()));
                                }

                                @Override
                                public void onSuccess(UploadResult result) {
                                    if (result != null) {
                                        webview.callbackJS(pictureConfig.getCallback(), "0",
                                                WebviewAPI.getJSParamMap("0", "上传成功",
                                                        "requestId", pictureConfig.getRequestId(),
                                                        "photoString", result.getRst()));
                                    } else {
                                        webview.callbackJS(pictureConfig.getCallback(), "0",
                                                WebviewAPI.getJSParamMap("-1", "上传失败",
                                                        "requestId", pictureConfig.getRequestId()));
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    webview.callbackJS(pictureConfig.getCallback(), "0",
                                            WebviewAPI.getJSParamMap("-1", "上传失败",
                                                    "requestId", pictureConfig.getRequestId()));
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // Upload progress is passed on as is, with no remapping.
                                    webview.callbackJS(pictureConfig.getCallback(), "0",
                                            WebviewAPI.getJSParamMap("0", "正在上传",
                                                    "requestId", pictureConfig.getRequestId(), "progress", progress + ""));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 处理 webview 中 拍摄、相册照片结果（照片压缩后上传）
     *
     * @param data
     * @param resultCode
     * @param pictureConfig
     * @param webview
     */
    public static void handlePictureResult(Intent data, int resultCode, PictureResultConfig pictureConfig, WebviewAPI webview) {
        // The Intent is not read at all; the photo path comes from pictureConfig.getPath().
        ZLog.debug("code:" + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (pictureConfig == null || webview == null) {
            return;
        }
        // Decoding, scaling, compressing and starting the upload all run on an IO thread.
        rx.Observable.just(null).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object arg) {
                        Bitmap sizedBitmap = BitmapUtils.decodeFile(pictureConfig.getPath());
                        // A failed decode returns with no reply to the page, while a failed file
                        // write further down sends a failure reply.
                        if (sizedBitmap == null || sizedBitmap.isRecycled()) {
                            return;
                        }
                        // Scales so the short edge is at most getPhotoMinPixel, with 1080 used
                        // when it does not parse; the original is recycled only if a new bitmap
                        // was made.
                        Bitmap dest = scaleBitmap(sizedBitmap, pictureConfig.getPhotoMinPixel());
                        if (dest != sizedBitmap && !sizedBitmap.isRecycled()) {
                            sizedBitmap.recycle();
                        }
                        // From here on sizedBitmap refers to the scaled image, which is used for
                        // both the preview and the file.
                        sizedBitmap = dest;
                        final String photoBase64 = encodeBitmapToBase64(sizedBitmap, 320);
                        // The quality fraction becomes a JPEG percentage, so "0.8" gives 80 and an
                        // unparsable value gives 100.
                        int compressQuality = (int) (AppUtils.getNumberParser().parseDouble(pictureConfig.getCompressQuality(), 1.0) * 100);
                        // The compressed copy goes beside the source, so photo.jpg becomes
                        // photo_0.jpg; replace acts on every ".jpg" in the path.
                        File picFile = BitmapUtils.compressBitmapToFile(sizedBitmap, compressQuality, pictureConfig.getPath().replace(".jpg", "_0.jpg"));
                        if (picFile != null) {
                            TaskLauncher.startFileTask(picFile, new UploadTask.UploadCallback() {
                                @Override
                                public void onStart() {
                                    webview.callbackJS(pictureConfig.getCallback(), "0",
                                            WebviewAPI.getJSParamMap("0", "上传开始", "photoBase64", photoBase64, "progress", "0", "requestId", pictureConfig.getRequestId()));
                                }

                                @Override
                                public void onSuccess(UploadResult result) {
                                    if (result != null) {
                                        webview.callbackJS(pictureConfig.getCallback(), "0",
                                                WebviewAPI.getJSParamMap("0", "上传成功",
                                                        "requestId", pictureConfig.getRequestId(),
                                                        "photoString", result.getRst()));
                                    } else {
                                        webview.callbackJS(pictureConfig.getCallback(), "0",
                                                WebviewAPI.getJSParamMap("-1", "上传失败",
                                                        "requestId", pictureConfig.getRequestId()));
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    webview.callbackJS(pictureConfig.getCallback(), "0",
                                            WebviewAPI.getJSParamMap("-1", "上传失败",
                                                    "requestId", pictureConfig.getRequestId()));
                                }

                                @Override
                                public void onProgress(int progress) {
                                    webview.callbackJS(pictureConfig.getCallback(), "0",
                                            WebviewAPI.getJSParamMap("0", "正在上传",
                                                    "requestId", pictureConfig.getRequestId(), "progress", "" + progress));
                                }
                            });
                        } else {
                            // A null file means the compressed copy could not be produced, and the
                            // page is told the upload failed.
                            webview.callbackJS(pictureConfig.getCallback(), "0",
                                    WebviewAPI.getJSParamMap("-1", "上传失败",
                                            "requestId", pictureConfig.getRequestId()));
                        }
                    }
                });
    }

    /**
     * 处理 webview 中 拍摄多张照片 原图上传
     *
     * @param data
     * @param resultCode
     * @param pictureConfig
     * @param webview
     */
    public static void handleMultiPictureResult(Intent data, int resultCode, final PictureResultConfig pictureConfig, final WebviewAPI webview) {
        // A null Intent, API or config, or a result other than RESULT_OK, returns with no reply,
        // because no callback name is available to report to.
        if (data == null || webview == null) {
            return;
        }
        if (pictureConfig == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the dataListWithData extra is handled; a result without it gets no reply.
        if (data.hasExtra("dataListWithData")) {
            ArrayList<ImageViewVo> pVoList = data.getParcelableArrayListExtra("dataListWithData");
            final List<String> pathList = new ArrayList<>();
            if (pVoList != null) {
                for (ImageViewVo vo : pVoList) {
                    // Entries whose type is "video" are skipped, and the actual paths of the
                    // remaining images are collected in order.
                    if (!"video".equals(vo.getType()))
                        pathList.add(vo.getActualPath());
                }
            }
            // 这里选取一张照片 计算base64 编码 并上传
            if (pathList.size() > 0) {
                // Only the first image is encoded and uploaded: with three photos, only
                // pathList[0] is sent and the other two are ignored.
                String lastPath = pathList.get(0);
                final File file = new File(lastPath);
                // Same decode-then-upload flow as handlePictureFileResult: preview on IO, then
                // upload of the original file from the main thread.
                rx.Observable.just(lastPath).map(new rx.functions.Func1<String, String>() {
                    @Override
                    public String call(String localPicId) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        if (bitmap == null) {
                            return null;
                        }
                        String picBase64 = encodeBitmapToBase64(bitmap, 320);
                        recycleBitmap(bitmap);
                        return picBase64;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<String>() {
                            @Override
                            public void call(final String picBase64) {
                                if (picBase64 == null) {
                                    webview.callbackJS(pictureConfig.getCallback(), "0",
                                            WebviewAPI.getJSParamMap("-1",
                                                    "上传失败",
                                                    "requestId", pictureConfig.getRequestId()));
                                } else {
                                    TaskLauncher.startFileTask(file, new UploadTask.UploadCallback() {
                                        @Override
                                        public void onStart() {
                                            webview.callbackJS(pictureConfig.getCallback(), "0", WebviewAPI.getJSParamMap("0", "上传开始", "photoBase64", picBase64, "progress", "0", "requestId", pictureConfig.getRequestId()));
                                        }

                                        @Override
                                        public void onSuccess(UploadResult result) {
                                            if (result != null) {
                                                webview.callbackJS(pictureConfig.getCallback(), "0",
                                                        WebviewAPI.getJSParamMap("0", "上传成功",
                                                                "requestId", pictureConfig.getRequestId(),
                                                                "photoString", result.getRst()));
                                            } else {
                                                webview.callbackJS(pictureConfig.getCallback(), "0",
                                                        WebviewAPI.getJSParamMap("-1", "上传失败",
                                                                "requestId", pictureConfig.getRequestId()));
                                            }
                                        }

                                        @Override
                                        public void onFailed() {
                                            webview.callbackJS(pictureConfig.getCallback(), "0",
                                                    WebviewAPI.getJSParamMap("-1", "上传失败",
                                                            "requestId", pictureConfig.getRequestId()));
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                            webview.callbackJS(pictureConfig.getCallback(), "0",
                                                    WebviewAPI.getJSParamMap("0", "正在上传",
                                                            "requestId", pictureConfig.getRequestId(), "progress", progress + ""));
                                        }
                                    });
                                }
                            }
                        });
            }
        }
    }

    /**
     * 处理 webview 中 社区发帖结果
     *
     * @param data
     * @param resultCode
     * @param webview
     * @param webviewFragment
     */
    public static void handleCommunityPublishResult(Intent data, int resultCode, WebviewAPI webview, WebviewFragment webviewFragment) {
        // A null Intent still produces a reply, which reports failure because no postId can be
        // read.
        if (webview == null) return;
        String feedId = null;
        if (data != null) {
            feedId = data.getStringExtra("postId");
        }
        // A non-null, non-empty postId counts as a successful publish and is returned to the page
        // as postId.
        if (feedId != null && !feedId.isEmpty()) {
            webview.callbackJsObj(webview.communityPublishCallback, "0", WebviewAPI.getJSMap("0", "社区发布成功",
                    "postId", feedId));
        } else {
            webview.callbackJsObj(webview.communityPublishCallback, "0", WebviewAPI.getJSMap("-1", "社区发布失败"));
        }
        // The field is cleared after either reply, so a second result for the same request finds
        // it null.
        webview.communityPublishCallback = null;
    }

    /**
     * A null or already-recycled bitmap is ignored, and a Throwable from recycle is printed rather
     * than passed to the caller.
     */
    protected static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    //缩小图片  压缩过程中保持长宽比不变
    private static Bitmap scaleBitmap(Bitmap bitmap, String minPixel) {
        // 最短边默认1080
        int pixelMin = AppUtils.getNumberParser().parseInt(minPixel, 1080);
        int dstWidth;
        int dstHeight;
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        // Scaling happens only when the target is non-zero and smaller than both sides. With a
        // target of 1080, a 1000x2000 image is left at its own size.
        if (pixelMin < sourceWidth && pixelMin < sourceHeight && pixelMin != 0) {
            if (sourceWidth <= sourceHeight) {
                // 竖图
                dstWidth = pixelMin;
                // The short edge is the width here. With a target of 320, a 640x960 source gives
                // scale 2.0 and a 320x480 result.
                float scale = sourceWidth * 1.0f / pixelMin;//压缩比例
                dstHeight = (int) (sourceHeight / scale);
            } else {
                // 横图
                dstHeight = pixelMin;
                // The short edge is the height here. With a target of 320, a 1280x720 source gives
                // scale 2.25, and 1280/2.25 truncates to 568, so the result is 568x320.
                float scale = sourceHeight * 1.0f / pixelMin;//压缩比例
                dstWidth = (int) (sourceWidth / scale);
            }
        } else {
            // 比较小的图 保持原尺寸
            dstWidth = sourceWidth;
            dstHeight = sourceHeight;
        }
        // Filtering is on, so resized images are smoothed rather than sampled pixel by pixel.
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
    }

    /**
     * Makes the preview string sent to the page, and returns an empty string for a null or
     * recycled image.
     */
    private static String encodeBitmapToBase64(Bitmap image, int width) {
        if (image == null || image.isRecycled()) {
            return "";
        }
        int qualitySize = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The preview first gets a short edge of at most 320 pixels; the size check below then
        // works on this smaller copy.
        Bitmap dstBitmap = scaleBitmap(image, width + "");//首先要保证图片大小
        dstBitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        byte[] bytes = baos.toByteArray();
        // Quality steps down by 10 from 100 until the JPEG fits in 64 KiB, and it stops at 10 even
        // if the JPEG is still larger. Sizes of 150, 70 and 60 KiB at qualities 100, 90 and 80
        // stop the loop at 80.
        while (bytes.length > 64 * 1024 && qualitySize > 10) {
            ZLog.debug("缩略图大于 64k ：" + bytes.length / 1024 + "   qualitySize: " + qualitySize);
            qualitySize -= 10;
            baos = new ByteArrayOutputStream();
            dstBitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, baos);
            bytes = baos.toByteArray();
        }
        // scaleBitmap hands back the image itself when no resize happens; only a bitmap made here is
        // recycled, the caller's stays usable.
        if (dstBitmap != image && !dstBitmap.isRecycled()) {
            dstBitmap.recycle();
        }
        // The bytes are returned as a JPEG data URI; NO_WRAP keeps line breaks out of the base64
        // text.
        return "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
