/*
 * Sends shares to WeChat and reports each outcome to the inherited listener. share() checks the
 * params type and the installed app, then picks a path from shareMode and shareTarget: a command
 * share delegated to ShareCommandCallback, a local image to chat or moments, or a link or
 * mini-program card. For cards with an image URL, a worker thread downloads the image into the
 * cache (cacheRemoteRes), downsamples and compresses it under a byte limit, and posts the result
 * back through mHandler to shareWebpage. Each send fires onStart and broadcasts a page refresh,
 * and the final result arrives through handleResponse. The timelineShare flag and the static
 * thumbnail limits are shared state, set per share and read by the worker and by shareWebpage.
 */
package com.ralsavex.base.share.framework;

import com.ralsavex.base.share.framework.params.ShareParams;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.dortefen.ralsavex.log.core.ZLog;
import com.dortefen.ralsavex.modulebasepageapi.PageRefreshCallback;
import com.dortefen.ralsavex.modulebasepageapi.ShareCommandCallback;
import com.dortefen.ralsavex.modulebasepageapi.vo.CommandShareVo;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.CRC32;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 微信分享处理
 */
public class WeixinHandler extends ShareHandler {

    /**
     * A format pattern: the class name followed by a %s slot, filled in by ZLog.debugFormat.
     */
    private String TAG = getClass().getSimpleName()+"-%s";
    /**
     * 用于延缓Runnable执行
     * 做微信分享时，多线程用于网络相关耗时操作，最后将操作结果处理延缓到主线程
     */
    private Handler mHandler = new Handler();
    /**
     * Set only by share mode 1 when no local image path is given, and cleared at the start of
     * every share so that only that share sends link cards to moments and skips the mini-program
     * branch.
     */
    private boolean timelineShare;
    /**
     * Both limits are static and rewritten by every thumbnail job: 150 px and 32 KB by default,
     * and 300 px and 128 KB for mini-program cards.
     */
    private static int thumbMaxSize = 150;
    private static int THUMB_LENGTH_LIMIT = 32 * 1024;

    WeixinHandler(Context context) {
        super(context);
    }

    @Override
    public void share(Activity activity, ShareContent content) {
        // A wrong params type is reported as an error rather than thrown.
        if (!(content instanceof WeChatShareParams)) {
            listener.onError("参数传入类型不正确");
            return;
        }
        // 微信未安装
        boolean isWXInstall = WxUtil.isWXAppInstalled();
        // A missing app ends the share here; a low timeline version below only shows a toast, and
        // the share goes on.
        if (!isWXInstall) {
            listener.onError("微信未安装，请安装后再试");
            return;
        }
        // 微信版本比较低
        boolean isWxSupportTimeline = WxUtil.isWxTimelineSupported();
        if (!isWxSupportTimeline) {
            Toast.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "微信版本比较低，建议升级微信", Toast.LENGTH_SHORT).show();
        }

        WeChatShareParams wParams = (WeChatShareParams) content;
        // Reset before branching so that a previous mode-1 share cannot turn this one into a
        // moments share.
        timelineShare = false;
        if (wParams.getShareMode() == 0) {
            // Target "2" leaves the sending to the ShareCommandCallback implementation, so only
            // onStart is fired here.
            if ("2".equals(wParams.getShareTarget())) {
                listener.onStart();
                CallerClient.getInstance().getOneToOneProxy(ShareCommandCallback.class).share(wParams.getCommandShare());
            } else if ("1".equals(wParams.getShareTarget())) {
                // Passing true sends the image to a chat (session) rather than to moments.
                shareImageByPath(wParams.getImagePath(), true);
            } else {
                shareWithThumbnail(wParams);
            }
        } else if (1 == wParams.getShareMode()) {
            // Mode 1 needs at least this SDK support level. A shareMode other than 0 or 1 does
            // nothing and fires no callback.
            if (WxApiHolder.getWxApi().getWXAppSupportAPI() < 0x21020001) {
                listener.onError("微信版本过低，请升级到4.2以上版本");
                return;
            }
            // With a local image path, the image itself goes to moments; without one, a link card
            // is sent to moments.
            if (!AppUtils.getCommonHelper().isEmpty(wParams.getImagePath(), false)) {
                shareImage(content);
            } else {
                timelineShare = true;
                shareWithThumbnail(wParams);
            }
        }
    }

    /**
     * 分享本地图片(传入的ShareContent需要包含imagePath属性)
     *
     * @param content 图片内容
     */
    private void shareImage(ShareContent content) {
        WXImageObject imageObject = new WXImageObject();
        // share() has already checked that the path is not empty before reaching here.
        imageObject.imagePath = ((WeChatShareParams)content).getImagePath();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        // This path always targets moments.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        WxApiHolder.getWxApi().sendReq(req);
        listener.onStart();
        CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
    }

    /**
     * 下载远程图片，并写入文件本地，同时返回图片本地路径
     *
     * @param imageUrl 图片的远程地址
     * @return 地址为空、出错或响应失败时返回null；否则返回本地文件路径
     */
    @Nullable
    public static String cacheRemoteRes(final String imageUrl) {
        // Runs a blocking OkHttp call, so the shown caller uses it from a worker thread.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        Response response = null;
        File file = null;
        try {
            // The file name is derived from the URL, so the same URL maps to the same cache file;
            // a regular file over 512 bytes is reused without any network call.
            File targetFile = new File(getImagePathByRemotePath(imageUrl, null));
            if (targetFile.exists() && targetFile.isFile() && targetFile.length() > 512) {
                return targetFile.getAbsolutePath();
            }
            // 先下载到临时文件，成功后再改名为目标文件
            file = new File(targetFile.getAbsolutePath() + "~");
            Request request = new Request.Builder().url(imageUrl).build();
            response = HttpClientProvider.getClient().newCall(request).execute();
            // Nothing has been written yet at this point, so there is no temporary file to remove.
            if (!response.isSuccessful()) {
                return null;
            }
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(response.body().source());
            sink.close();
            // A target that was too small to reuse is deleted first so the finished download can
            // take its name.
            if (targetFile.exists()) {
                AppUtils.getDeviceProvider().deleteFile(targetFile, null);
            }
            boolean success = file.renameTo(targetFile);
            // From here file refers to the target, and its path is what gets returned.
            file = targetFile;
            ZLog.info("rename " + file + " " + success);
        } catch (Throwable e) {
            // Deletes the temporary file, if one was assigned, and null is returned.
            AppUtils.getDeviceProvider().deleteFile(file, null);
            file = null;
            e.printStackTrace();
        } finally {
            // The response is closed on every path, and errors from closing are ignored.
            if (response != null) {
                try {
                    response.close();
                }catch (Exception e) {

                }
            }
        }
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 将远程图片路径转化为本地路径
     * 如果filename为空，filename用远程路径进行CRC32取值
     *
     * @param imageUrl 要生成本地路径的远程图片地址
     * @param filename 文件名称
     * @return 生成的本地路径
     */
    public static String getImagePathByRemotePath(String imageUrl, String filename) {
        if (imageUrl == null) {
            return "";
        } else if (TextUtils.isEmpty(filename)) {
            // For example, a CRC32 value of 12345 gives "12345.temp" in the app's cache directory.
            CRC32 crc32 = new CRC32();
            crc32.update(imageUrl.getBytes());
            filename = String.format("%s%s", crc32.getValue(), ".temp");
        }
        return AppUtils.getApplicationProvider().getCacheDirPath() + File.separator + filename;
    }

    /**
     * 生成缩略图，在多线程中处理，将处理结果经转Handler到主线程中，未处理好不进行分享
     * <p>
     * 生成不大于指定尺寸的缩略图：
     * <p>
     * 1、取图片宽高中大的一边，
     * 2、按采样率将大的一边缩放到接近指定尺寸，
     * 3、仍超过大小限制时，逐步降低JPEG质量进行压缩
     */
    private void shareWithThumbnail(final WeChatShareParams params) {
        // Without an image URL, the card is sent right away on the calling thread, with no
        // thumbnail.
        if (TextUtils.isEmpty(params.getImageUrl())) {
            shareWebpage(params, null);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    // The image is requested through ImageUtils.resizeUrlDefault with 500, then
                    // cached; the first decode reads bounds only, so no pixels are loaded yet.
                    String localPath = cacheRemoteRes(ImageUtils.resizeUrlDefault(params.getImageUrl(), 500));
                    byte[] thumbBytes = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localPath, options);
                    // A failed download or a file that cannot be decoded leaves no positive
                    // bounds, and the share ends with an error.
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        listener.onError("缩略图获取失败");
                        return;
                    }
                    // The larger limits apply only to mini-program cards sent to a chat, and only
                    // when the installed app reports at least this support level.
                    if (params.miniProgram && !timelineShare && WxApiHolder.getWxApi().getWXAppSupportAPI() >= 0x25000006) {
                        THUMB_LENGTH_LIMIT = 128 * 1024;
                        thumbMaxSize = 300;
                    } else {
                        THUMB_LENGTH_LIMIT = 32 * 1024;
                        thumbMaxSize = 150;
                    }
                    // For example, a 1200x800 image with a 150 px limit gives 1200/150 = 8, which
                    // decodes to about 150x100; with the 300 px limit it gives 4, about 300x200.
                    // An image smaller than the limit gives 0, which is raised to 1.
                    options.inSampleSize = Math.max(options.outWidth, options.outHeight) / thumbMaxSize;
                    if (options.inSampleSize < 1) {
                        options.inSampleSize = 1;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeFile(localPath, options);
                        // Lossless PNG is tried first and is kept if it is already under the
                        // limit; otherwise JPEG is tried at quality 100, then at 90, 80 and so on
                        // down to 10, and the last result is used even if it is still too large.
                        thumbBytes = compressPng(bitmap);
                        if (thumbBytes.length < THUMB_LENGTH_LIMIT) {
                            ZLog.debugFormat(TAG,"缩略图小于 32（小程序128）kb,不需要压缩");
                            bitmap.recycle();
                        } else if (bitmap == null || options.outWidth <= 0 || options.outHeight <= 0) {
                            bitmap.recycle();
                        } else {
                            int qualitySize = 100;
                            //将bitamp转成 byte
                            thumbBytes = compressJpeg(bitmap, false, qualitySize);
                            ZLog.verbose("byteArray大小："+thumbBytes.length);
                            // 如果压缩大小大于 32（小程序128）kb,就需要压缩小图
                            while (thumbBytes.length > THUMB_LENGTH_LIMIT && qualitySize > 10) {
                                ZLog.debugFormat(TAG,"缩略图大于 32（小程序128）kb ："+thumbBytes.length /1024+"   qualitySize: "+qualitySize);
                               //以quality 为 单位，循环从 qualitySize  为 10-100
                                qualitySize -= 10;
                                thumbBytes = compressJpeg(bitmap, false, qualitySize);
                            }
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        // 出错时按已得到的数据在 finally 中回调
                    } finally {
                        // The finally block always posts back to mHandler; if no bytes were
                        // produced (for example, compressPng returned null and the length check
                        // threw), the share ends with an error.
                        final byte[] thumb = thumbBytes;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (thumb != null) {
                                    // 分享
                                    shareWebpage(params, thumb);
                                } else {
                                    listener.onError("分享失败");
                                }
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * true sends the image to a chat, false sends it to moments.
     */
    public void shareImageByPath(String imagePath, boolean mIsShareImage) {
        if (TextUtils.isEmpty(imagePath)) {
            listener.onError("图片路径为空");
            return;
        }

        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mIsShareImage ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        WxApiHolder.getWxApi().sendReq(req);
        listener.onStart();
        CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
    }

    /**
     * 分享链接
     */
    private void shareWebpage(WeChatShareParams content, byte[] bitmap) {
        WXMediaMessage msg;
        // A mini-program card takes its title and description from the params' own title and
        // description fields, not from getTitle() and getText().
        if (content.miniProgram && !timelineShare) {
            //小程序分享
            WXMiniProgramObject webpage = new WXMiniProgramObject();
            webpage.withShareTicket = true;//分享卡片必须要带上ticket
            webpage.webpageUrl = content.getUrl();//兼容低版本的网页链接
            webpage.userName = content.userName;
            webpage.path = content.path;
            msg = new WXMediaMessage(webpage);
            msg.title = content.title;
            msg.description = content.description;
        } else {
            //普通链接分享
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content.getUrl();
            msg = new WXMediaMessage(webpage);
            msg.title = content.getTitle();
            msg.description = content.getText();
        }

        // This is null when the params had no image URL.
        msg.thumbData = bitmap;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Moments only when share() set timelineShare; every other card goes to a chat.
        req.scene = timelineShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WxApiHolder.getWxApi().sendReq(req);
        listener.onStart();
        CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
    }

    /**
     * Returns null if compression throws. The source is recycled only when the caller asks for it;
     * the stream is closed either way.
     */
    private byte[] compressJpeg(Bitmap mSourceBitmap, boolean mRecycleOrinigal, int level) {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            mSourceBitmap.compress(Bitmap.CompressFormat.JPEG, level, output);
            if (mRecycleOrinigal) {
                mSourceBitmap.recycle();
            }
            byte[] result = output.toByteArray();
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            AppUtils.getDeviceProvider().closeStream(output);
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on size here.
     */
    private byte[] compressPng(Bitmap mSourceBitmap) {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            mSourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            byte[] result = output.toByteArray();
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            AppUtils.getDeviceProvider().closeStream(output);
        }
    }

    /**
     * Takes the app's response to a sent request. Any code other than these three is passed as
     * onError(null), which leaves the message text to the listener.
     */
    void handleResponse(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onComplete();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                listener.onError("分享被拒绝");
                break;
            default:
                listener.onError(null);
        }
    }

    private String buildTransaction(final String type) {
        // The type is followed by the current time in milliseconds; a null type gives just the
        // milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static class WeChatShareParams extends ShareParams {
        private int shareMode; //分享的类型，图片和普通分享
        private String imagePath;
        private String shareTarget; // 微信分享目标，1-图片分享，2-口令分享，其他-普通分享
        private boolean miniProgram; // 是否是小程序分享
        private boolean withTicket; //是否使用带shareTicket的分享
        private String userName; //小程序原始ID
        private String path;//小程序分享各种参数
        private String title;// 小程序title
        private String description;// 小程序描述
        private String imageUrl;// 分享图片的远程地址
        private CommandShareVo commandShare; // 接口分享数据

        public String getShareTarget() {
            return shareTarget;
        }

        public void setShareTarget(String shareTarget) {
            this.shareTarget = shareTarget;
        }

        /**
         * Sets all the card fields in one call, including imageUrl, which decides in
         * shareWithThumbnail whether a thumbnail is fetched.
         */
        public void setShareData(boolean miniProgram, boolean withTicket, String userName, String path, String title, String description, String imageUrl) {
            this.miniProgram = miniProgram;
            this.withTicket = withTicket;
            this.userName = userName;
            this.path = path;
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        /**
         * Defaults to 0, so params that never set a mode take the mode-0 path; a null shareTarget
         * there sends a link card.
         */
        int getShareMode() {
            return shareMode;
        }

        public void setShareMode(int shareMode) {
            this.shareMode = shareMode;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setCommandShare(CommandShareVo commandShare) {
            this.commandShare = commandShare;
        }

        public CommandShareVo getCommandShare() {
            return commandShare;
        }
    }
}
