/*
 * Builds a share poster image and then hands the share to ShareManager, falling back to a plain
 * share whenever the poster cannot be made. share() sets the platform and asks for storage
 * permission. Whatever the answer, buildPoster checks the data for the share type, picks the image
 * URLs and creates a renderer in the poster field. loadImages then starts a PosterImageLoader that
 * fills that renderer with bitmaps by phase (1 avatar, 2 product, 3 QR), saves it to a file, and
 * shares it on the main thread. Because the poster field holds one share's state from buildPoster
 * until saving or timeout, each share should use its own instance from create().
 */
package com.ralsavex.base.share.model;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.dortefen.lego.util.StringUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.R;
import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.framework.vo.ShareParamVo;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.request.MiniAppCodeRequest;
import com.ralsavex.base.share.request.UserCenterQrRequest;
import com.ralsavex.base.share.vo.MiniAppCodeVo;
import com.ralsavex.base.share.vo.ShareInfoBean;
import com.ralsavex.base.helper.QrCodeUtils;
import com.ralsavex.base.helper.UrlParamUtils;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 分享 工具门户
 */
public final class ShareHelper {

    /**
     * Renderer for the share in progress. buildPoster assigns it, the type-3 QR request callback
     * may replace it, the loader callbacks fill it, and it is cleared after saving or timeout.
     */
    private PosterRenderer poster;

    /**
     * Returns a new helper each call, so each share gets its own poster field and cannot overwrite
     * another share's renderer.
     */
    public static ShareHelper create() {
        return new ShareHelper();
    }

    /**
     * 分享动作入口
     * type：0 商品，1 店铺，2 链接，3 小程序商品，4 圈子邀请，5 晒单
     */
    public void share(final int type, final SharePlatform platform,
                      final ShareInfoProxy proxy, final ShareCallback callback) {
        // The platform is set before the branch, so both the direct share and the poster path
        // carry it. appendZzFrom later reads the same platform to tag URLs.
        proxy.setPlatform(platform);

        // With the proxy's enabled flag off, no permission is asked and no poster is built. The
        // share goes straight out with whatever content the proxy already holds.
        if (!proxy.enabled) {
            ShareManager.share(proxy, callback);
            return;
        }

        // The activity is null when there is no reference or its target is gone. It is passed to
        // the requester either way.
        Activity activity = proxy.getActivityRef() == null ? null : proxy.getActivityRef().get();
        // Write access is asked because the poster file goes into the public Pictures directory.
        // Both onGrant and onCancel continue to buildPoster, so a refusal does not stop the share.
        PermissionRequester.getInstance()
                .requestPermissions(activity, false,
                        new PermissionValue[]
                                {new PermissionValue(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, false)},
                        new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onGrant() {
                                buildPoster(type, platform, proxy, callback);
                            }

                            @Override
                            public void onCancel() {
                                buildPoster(type, platform, proxy, callback);
                            }
                        });
    }

    /**
     * Runs in three stages: validate the type's data, choose the image URLs and count, then build
     * the renderer. Every failure goes through showFailAndFinish, which shows a toast and still
     * shares without a poster.
     */
    private void buildPoster(final int type,
                             final SharePlatform platform, final ShareInfoProxy proxy, final ShareCallback callback) {
        // The path is resolved first. It is null when external storage is not mounted, the folder
        // cannot be created, or an exception occurs; in that case nothing else is checked.
        String picPath = getSharePicturePath();
        if (TextUtils.isEmpty(picPath)) {
            showFailAndFinish(platform, proxy, callback);
            return;
        }
        ZLog.debugFormat("share:%s", picPath);

        // Each type needs its own sub-object on the proxy to be non-null and pass isValid(). Types
        // 0 and 3 both use goodsShare. A type outside 0–5 passes this block but is rejected by the
        // final else of the next one.
        if (type == 0) {
            if (proxy.goodsShare == null || !proxy.goodsShare.isValid()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
        } else if (type == 1) {
            if (proxy.shopShare == null || !proxy.shopShare.isValid()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
        } else if (type == 2) {
            if (proxy.shareLink == null || !proxy.shareLink.isValid()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
        } else if (type == 3) {
            if (proxy.goodsShare == null || !proxy.goodsShare.isValid()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
        } else if (type == 4) {
            if (proxy.coterieShare == null || !proxy.coterieShare.isValid()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
        } else if (type == 5) {
            if (proxy.userShare == null || !proxy.userShare.isValid()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
        }

        List<String> imageUrls;
        int imagesCount;

        // Chooses which URLs the loader will get. Types 0 and 1 need a non-empty list. Type 2
        // wraps the single picUrl. Type 3 needs at least two images. Types 4 and 5 take their
        // images from their own sub-objects later.
        if (type == 0) {
            imageUrls = proxy.goodsShare.imageList;
            if (imageUrls == null || imageUrls.isEmpty()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
            imagesCount = imageUrls.size();

        } else if (type == 1) {
            imageUrls = proxy.shopShare.imageList;
            if (imageUrls == null || imageUrls.isEmpty()) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
            imagesCount = imageUrls.size();

        } else if (type == 2) {
            imageUrls = new ArrayList<>(1);
            if (TextUtils.isEmpty(proxy.shareLink.picUrl)) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
            imageUrls.add(proxy.shareLink.picUrl);
            imagesCount = 1;

        } else if (type == 3) {
            imageUrls = proxy.goodsShare.imageList;
            // Type 3 keeps exactly the first two entries. For example, [a, b, c, d] becomes the
            // view [a, b]. collectMiniAppImages later drops index 0, so only b becomes a product
            // image.
            if (imageUrls == null || imageUrls.size() < 2) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
            if (imageUrls.size() > 2) {
                imageUrls = imageUrls.subList(0, 2);
            }
            imagesCount = 2;

        } else if (type == 4) {
            // The invite and deal painters receive their whole sub-object. Their avatar and QR
            // URLs are gathered in collectCoterieImages and collectIconImages, so there is no list
            // here.
            imageUrls = null;
            imagesCount = 0;

        } else if (type == 5) {
            imageUrls = null;
            imagesCount = 0;

        } else {
            showFailAndFinish(platform, proxy, callback);
            return;
        }

        // Only the count is capped, not the list. For example, 8 goods images give imagesCount 5,
        // while imageUrls keeps all 8 URLs for the loader.
        if (imagesCount > 5) {
            imagesCount = 5;
        }

        if (type == 0) {
            String finalOriginPrice = proxy.goodsShare.oriPrice;   // 原价
            // The literal string "null" in any letter case, or exactly "0", means there is no
            // original price. A value such as "0.00" is kept.
            finalOriginPrice = "null".equalsIgnoreCase(finalOriginPrice)
                    || "0".equals(finalOriginPrice) ? null : finalOriginPrice;
            ZLog.info(proxy.goodsShare.toString());

            // Passes the count minus one, matching collectListImages, which sends the first URL to
            // phase 1 and the rest to phase 2. For example, 3 images gives 2.
            poster = new GoodsPosterRenderer(AppUtils.getApplicationProvider().getApplicationContext(), imagesCount - 1,
                    proxy.goodsShare.name, proxy.goodsShare.title,
                    proxy.goodsShare.nowPrice, finalOriginPrice);

            // For goods posters the QR bitmap is generated locally from the goods URL with its
            // zzfrom tag, so no phase-3 URL is downloaded for type 0.
            poster.setQrImage(QrCodeUtils.createDefaultQrBitmap(GoodsPosterRenderer.QR_CODE_SIZE,
                    GoodsPosterRenderer.QR_CODE_SIZE, appendZzFrom(proxy.goodsShare.url, platform)));

        } else if (type == 1) {
            ZLog.info(proxy.shopShare.toString());

            // The count minus one is kept at least 1. One image gives 0, which is raised to 1;
            // four images give 3.
            poster = new PublishSuccessShareCard(AppUtils.getApplicationProvider().getApplicationContext(),
                    imagesCount - 1 <= 0 ? 1 : imagesCount - 1, proxy.shopShare.name,
                    proxy.shopShare.address, proxy.shopShare.label, proxy.shopShare.count);

        } else if (type == 2) {
            // appendZzFrom returns null only for a null URL. The isEmpty check also rejects an
            // empty link.
            String url = appendZzFrom(proxy.shareLink.url, platform);
            if (TextUtils.isEmpty(url)) {
                showFailAndFinish(platform, proxy, callback);
                return;
            }
            // In the QR style, a colour that fails to parse stays black. If any of w, x or y fails
            // Integer.parseInt, the two-argument constructor is used instead. For example, w="200"
            // with x="abc" falls back to it.
            if (proxy.shareLink.hasQrStyle()) {
                int color = Color.BLACK;
                try {
                    color = Color.parseColor(proxy.shareLink.c);
                } catch (Exception e) {
                }

                try {
                    int width = Integer.parseInt(proxy.shareLink.w);
                    int x = Integer.parseInt(proxy.shareLink.x);
                    int y = Integer.parseInt(proxy.shareLink.y);

                    // The parsed width is passed as both of the first two size arguments.
                    poster = new WatermarkProcessor(url, false, width, width, x, y, color, 0);
                } catch (Exception e) {
                    poster = new WatermarkProcessor(url, false);
                }
            } else {
                poster = new WatermarkProcessor(url, false);
            }

        } else if (type == 3) {
            String finalOriginPrice = proxy.goodsShare.oriPrice;   // 原价
            finalOriginPrice = "null".equalsIgnoreCase(finalOriginPrice)
                    || "0".equals(finalOriginPrice) ? null : finalOriginPrice;

            // Type 3 has three outcomes. A mini-app share with a preset QR URL gets a renderer
            // here. A mini-app share without one leaves poster untouched here;
            // collectMiniAppImages sets it when the QR request answers. Any other share gets the
            // link poster.
            ShareParamVo param = proxy.getShareParam();
            if (param != null && param.isWzMiniApp()) {
                final String miniAppQrCode = param.getMiniQrCodePicUrl();
                if (!TextUtils.isEmpty(miniAppQrCode)) {
                    ShareInfoBean shareInfoBean = proxy.getShareInfo();
                    // With no ShareInfoBean, the card receives the raw nowPrice and oriPrice
                    // strings, not finalOriginPrice with its "null"/"0" filtering.
                    if (shareInfoBean == null) {
                        poster = new ShareCardRenderer(AppUtils.getApplicationProvider().getApplicationContext(),
                                param.getMiniAppNickName(), proxy.goodsShare.title, param.getMiniAppCircleTitle(),
                                proxy.goodsShare.content, proxy.goodsShare.nowPrice, proxy.goodsShare.oriPrice,
                                param.isHide());
                    } else {
                        poster = new MiniAppInfoPosterRenderer(AppUtils.getApplicationProvider().getApplicationContext(),
                                shareInfoBean.getShowTitle(), shareInfoBean.getNowPriceDesc(),
                                shareInfoBean.getReducePriceDesc(), shareInfoBean.getOriPriceDesc(),
                                shareInfoBean.getOnlookerDesc());
                    }
                }
            } else {
                // The null arguments are passed as they stand. The URL is tagged with zzfrom for
                // the chosen platform.
                poster = new GoodsLinkPosterRenderer(AppUtils.getApplicationProvider().getApplicationContext(), null,
                        proxy.goodsShare.name, proxy.goodsShare.title, null,
                        proxy.goodsShare.nowPrice, finalOriginPrice,
                        appendZzFrom(proxy.goodsShare.url, platform));
            }
        } else if (type == 4) {
            poster = new InvitePosterPainter(proxy.coterieShare);

        } else if (type == 5) {
            poster = new DealPosterPainter(proxy.userShare);

        } else {
            showFailAndFinish(platform, proxy, callback);
            return;
        }


        // The chosen URLs are logged only when GlobalConfig.debugMode is set.
        if (GlobalConfig.debugMode) {
            if (imageUrls != null) {
                for (String url : imageUrls) {
                    Log.d("share", "chooseShare: " + url);
                }
            }
        }

        // Poster and picPath are ready at this point. loadImages fills the poster and performs the
        // share once loading ends.
        loadImages(proxy, imageUrls, type, callback, picPath);
    }

    /**
     * 分享微信朋友圈图片
     */
    public void shareWechatZonePic(final ShareInfoProxy proxy, final ShareCallback callback) {
        // A separate path that uses a prepared moments image instead of rendering a poster. It
        // requires a non-empty image URL and forces the WEIXIN_ZONE platform.
        if (!StringUtils.isEmpty(proxy.getWechatZonePic())) {

            proxy.setPlatform(SharePlatform.WEIXIN_ZONE);
            //获取分享配图
            final String url = ImageUtils.buildCdnUrl(proxy.getWechatZonePic(), 0);
            // The download result becomes the proxy's image path before sharing. On failure the
            // caller is told through onError and the share is not sent.
            ImageUtils.downloadImageToFile(url, new ImageUtils.ResultCallback2<String>() {
                @Override
                public void onSuccess(String path) {
                    proxy.setImagePath(path);
                    //通知系统图库刷新
                    scanMediaFile(path);
                    ShareManager.share(proxy, callback);
                }

                @Override
                public void onFailure(Exception e) {
                    String msg = "分享图片下载失败";
                    ZLog.warn("图片下载失败：" + url);
                    callback.onError(proxy, msg);
                    showShareError(proxy, msg);
                }
            });
        } else {
            String msg = "参数错误";
            callback.onError(proxy, msg);
            showShareError(proxy, msg);
        }
    }


    /**
     * 载入分享图片
     */
    private void loadImages(final ShareInfoProxy proxy, final List<String> imageUrls, final int type,
                            final ShareCallback callback, final String picPath) {

        // The listener is installed before any collect method calls preload, so no load event can
        // arrive before it is registered.
        final PosterImageLoader loader = PosterImageLoader.createDefault();
        loader.setListener(new PosterImageLoader.LoadListener() {
            @Override
            public void onStart() {
                ZLog.info("onLoadingStarted");
            }

            // On timeout the renderer is released and cleared. A toast is shown and the share
            // still goes out without a poster image.
            @Override
            public void onTimeout() {
                ZLog.info("onLoadingFailed");
                poster.release();
                poster = null;

                // The toast and ShareManager call are posted to the main looper, because this
                // listener does not assume it runs on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getStringById(R.string.zz_share_poster_fail),
                                ToastStyle.ALERT).show();

                        ShareManager.share(proxy, callback);
                    }
                });
            }

            @Override
            public void onAllLoaded() {
                ZLog.info("onLoadingComplete");

                // poster is read here and cleared right after, so a later callback on this helper
                // would find it null.
                final boolean saved = poster.saveToFile(picPath);
                poster = null;

                if (saved) {
                    // A saved poster replaces the remote image and link in the share content, so
                    // the share carries only the local file at picPath.
                    proxy.shareContent.setImageUrl(null);
                    proxy.shareContent.setUrl(null);
                    proxy.setImagePath(picPath);

                    //通知系统图库刷新
                    scanMediaFile(picPath);
                }

                // If saving failed, the failure toast is shown, but the share still goes out with
                // the proxy's original content.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!saved) {
                            ToastUtil.makeText(AppUtils.getApplicationProvider().getStringById(R.string.zz_share_poster_fail),
                                    ToastStyle.ALERT).show();
                        }

                        ShareManager.share(proxy, callback);
                    }
                });
            }

            @Override
            public void onImageLoaded(String imageUri, int type, int index, Bitmap bitmap) {
                ZLog.info("onLoading " + imageUri);

                // 1 头像，2 商品图，3 二维码
                switch (type) {
                    case 1:
                        poster.setAvatarBitmap(bitmap);
                        break;
                    case 2:
                        poster.setProductImage(bitmap, index);
                        break;
                    case 3:
                        poster.setQrImage(bitmap);
                        break;
                }
            }
        });

        //预处理分享参数
        ShareParamVo shareParamVo = proxy.getShareParam();
        // The keys put into phaseUrls must match the switch in onImageLoaded. Each collect method
        // calls preload once its map is complete, either at once or after a network request.
        SparseArray<List<String>> phaseUrls = new SparseArray<>();
        if (type == 0 || type == 2) {
            collectListImages(imageUrls, phaseUrls, loader);

        } else if (type == 1) {
            collectUserImages(imageUrls, phaseUrls, loader, proxy, callback);

        } else if (type == 3) {
            //如果是小程序
            collectMiniAppImages(shareParamVo, imageUrls, phaseUrls, loader, proxy, callback);
        } else if (type == 4) {
            //邀请加入圈子弹层
            collectCoterieImages(proxy, phaseUrls, loader, callback);
        } else if (type == 5) {
            //晒单
            collectIconImages(proxy.userShare, phaseUrls, loader, callback);
        }
    }

    /**
     * 收集晒单分享图片并开始下载
     */
    private void collectIconImages(ShareInfoProxy.DealPosterInfo dealPosterInfo,
                                   SparseArray<List<String>> phaseUrls,
                                   final PosterImageLoader loader, ShareCallback callback) {
        // An empty userIcon leaves phase 1 out. The loader then loads only what was added.
        if (!StringUtils.isEmpty(dealPosterInfo.userIcon)) {
            List<String> avatarUrls = new ArrayList<>();
            avatarUrls.add(dealPosterInfo.userIcon);
            phaseUrls.put(1, avatarUrls);
        }

        // The shareTitle value is loaded as the phase-3 image, which onImageLoaded hands to
        // setQrImage.
        if (!StringUtils.isEmpty(dealPosterInfo.shareTitle)) {
            List<String> qrUrls = new ArrayList<>();
            qrUrls.add(dealPosterInfo.shareTitle);
            phaseUrls.put(3, qrUrls);
        }

        loader.preload(phaseUrls);
    }

    /**
     * 收集邀请入圈图片并开始下载
     */
    private void collectCoterieImages(final ShareInfoProxy proxy,
                                      final SparseArray<List<String>> phaseUrls,
                                      final PosterImageLoader loader, final ShareCallback callback) {
        // The coterie code goes to phase 2 and the coterie link to phase 3. Without a link, the QR
        // URL is fetched by group id before loading starts.
        final ShareInfoProxy.CoterieShareInfo coterieShareInfo = proxy.coterieShare;

        if (!StringUtils.isEmpty(coterieShareInfo.userIcon)) {
            List<String> avatarUrls = new ArrayList<>();
            avatarUrls.add(coterieShareInfo.userIcon);
            phaseUrls.put(1, avatarUrls);
        }

        if (!StringUtils.isEmpty(coterieShareInfo.coterieCode)) {
            List<String> qrUrls = new ArrayList<>();
            qrUrls.add(coterieShareInfo.coterieCode);
            phaseUrls.put(2, qrUrls);
        }

        if (!StringUtils.isEmpty(coterieShareInfo.coterieLink)) {
            List<String> qrUrls = new ArrayList<>();
            qrUrls.add(ImageUtils.buildCdnUrl(coterieShareInfo.coterieLink, 0));
            phaseUrls.put(3, qrUrls);
            loader.preload(phaseUrls);
        } else {
            // preload is called only in the success branch. On a failed request or a null result,
            // the caller gets onError, and ShareManager.share is never reached for this share.
            RequestBuilder.create()
                    .createHandler(MiniAppCodeRequest.class)
                    .withGroupId(coterieShareInfo.coterieId)
                    .send(null, new IReqWithEntityCaller<MiniAppCodeVo>() {
                        @Override
                        public void onSuccess(MiniAppCodeVo vo, ReqInfo reqInfo) {
                            handleMiniAppCode(vo, reqInfo);
                        }

                        public void handleMiniAppCode(MiniAppCodeVo vo, ReqInfo reqInfo) {
                            if (vo != null) {
                                List<String> qrUrls = new ArrayList<>();
                                qrUrls.add(ImageUtils.buildCdnUrl(vo.getMiniQrCodePicUrl(), 0));
                                phaseUrls.put(3, qrUrls);
                                loader.preload(phaseUrls);

                            } else {
                                String msg = "数据解析异常";
                                callback.onError(proxy, msg);
                                showShareError(proxy, msg);
                            }
                        }

                        @Override
                        public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                            // A null response falls back to a fixed message. A null message from
                            // the response is turned into the default text by showShareError.
                            String msg = responseInfo == null ? "请求异常" : responseInfo.getMessage();
                            callback.onError(proxy, msg);
                            showShareError(proxy, msg);
                        }

                        @Override
                        public void onError(ReqError reqError, ReqInfo reqInfo) {
                            String msg = "网络异常";
                            callback.onError(proxy, msg);
                            showShareError(proxy, msg);
                        }
                    });
        }
    }

    /**
     * 处理列表图片分享逻辑
     */
    private void collectListImages(List<String> imageUrls,
                                   SparseArray<List<String>> phaseUrls, PosterImageLoader loader) {
        // Splits the list into phases. For example, [a] puts [a] in phase 1 only, and [a, b, c]
        // puts [a] in phase 1 and [b, c] in phase 2. Both are subList views of the caller's list.
        if (imageUrls.size() >= 2) {
            phaseUrls.put(1, imageUrls.subList(0, 1));
            phaseUrls.put(2,
                    imageUrls.subList(1, imageUrls.size()));

        } else {
            phaseUrls.put(1, imageUrls);
        }

        loader.preload(phaseUrls);
    }

    /**
     * 收集店铺图片分享逻辑并开始下载
     */
    private void collectUserImages(List<String> imageUrls,
                                   SparseArray<List<String>> phaseUrls, PosterImageLoader loader,
                                   final ShareInfoProxy proxy, final ShareCallback callback) {
        // Same split as collectListImages. The shop QR URL still has to be fetched, so loading
        // waits for that request.
        if (imageUrls.size() >= 2) {
            phaseUrls.put(1, imageUrls.subList(0, 1));
            phaseUrls.put(2,
                    imageUrls.subList(1, imageUrls.size()));

        } else {
            phaseUrls.put(1, imageUrls);
        }

        final SparseArray<List<String>> finalPhaseUrls1 = phaseUrls;
        // Asks for the shop owner's QR by uid. Only a non-null result starts preload; every
        // failure path reports the error and ends the share.
        RequestBuilder.create()
                .createHandler(UserCenterQrRequest.class)
                .withShareUid(proxy.shopShare.uid)
                .send(null, new IReqWithEntityCaller<MiniAppCodeVo>() {
                    @Override
                    public void onSuccess(MiniAppCodeVo vo, ReqInfo reqInfo) {
                        handleMiniAppCode(vo, reqInfo);
                    }

                    public void handleMiniAppCode(MiniAppCodeVo vo, ReqInfo reqInfo) {
                        if (vo != null) {
                            List<String> qrUrls = new ArrayList<>();
                            qrUrls.add(ImageUtils.buildCdnUrl(vo.getMiniQrCodePicUrl(), 0));
                            finalPhaseUrls1.put(3, qrUrls);
                            loader.preload(finalPhaseUrls1);

                        } else {
                            String msg = "数据解析异常";
                            callback.onError(proxy, msg);
                            showShareError(proxy, msg);
                        }
                    }

                    @Override
                    public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                        String msg = responseInfo == null ? "请求异常" : responseInfo.getMessage();
                        callback.onError(proxy, msg);
                        showShareError(proxy, msg);
                    }

                    @Override
                    public void onError(ReqError reqError, ReqInfo reqInfo) {
                        String msg = "网络异常";
                        callback.onError(proxy, msg);
                        showShareError(proxy, msg);
                    }
                });
    }

    /**
     * 处理小程序图片分享逻辑
     */
    private void collectMiniAppImages(ShareParamVo shareParamVo, List<String> imageUrls,
                                      SparseArray<List<String>> phaseUrls, PosterImageLoader loader,
                                      final ShareInfoProxy proxy, final ShareCallback callback) {
        // In a mini-app share, phase 1 is a thumbnail of the mini-app avatar, not the first
        // product image. Other shares use the plain list split.
        if (shareParamVo != null && shareParamVo.isWzMiniApp()) {
            final String miniAppAvatarUrl = shareParamVo.getMiniAppHeadPic(); //小程序的头像
            final String miniAppQrCode = shareParamVo.getMiniQrCodePicUrl();

            if (!StringUtils.isEmpty(miniAppAvatarUrl)) {
                List<String> avatarUrls = new ArrayList<>();
                avatarUrls.add(ImageUtils.getThumbUrl(miniAppAvatarUrl));
                phaseUrls.put(1, avatarUrls);
            }

            // Drops index 0. With the two-entry list from buildPoster, only the second URL becomes
            // a product image.
            if (imageUrls.size() >= 2) {    //去除头像后剩下的宝贝大图
                phaseUrls.put(2,
                        imageUrls.subList(1, imageUrls.size()));
            }

            // A preset QR URL starts loading at once. Otherwise the QR is requested by info id,
            // and loading waits for the answer.
            if (!StringUtils.isEmpty(miniAppQrCode)) {
                List<String> qrUrls = new ArrayList<>();
                qrUrls.add(ImageUtils.buildCdnUrl(miniAppQrCode, 0));
                phaseUrls.put(3, qrUrls);
                loader.preload(phaseUrls);
            } else {
                final SparseArray<List<String>> finalPhaseUrls = phaseUrls;
                //生成消息卡片配图用的二维码
                RequestBuilder.create()
                        .createHandler(MiniAppCodeRequest.class)
                        .withInfoId(shareParamVo.getInfoId())
                        .send(null, new IReqWithEntityCaller<MiniAppCodeVo>() {
                            @Override
                            public void onSuccess(MiniAppCodeVo vo, ReqInfo reqInfo) {
                                handleMiniAppCode(vo, reqInfo);
                            }

                            public void handleMiniAppCode(MiniAppCodeVo vo, ReqInfo reqInfo) {
                                if (vo != null) {
                                    // The answer also picks the renderer, replacing the field. The
                                    // card is used when shareInfo is missing or has an empty
                                    // nowPriceDesc; otherwise the info renderer is used.
                                    ShareInfoBean shareInfoBean = vo.getShareInfo();
                                    if (shareInfoBean == null || TextUtils.isEmpty(shareInfoBean.getNowPriceDesc())) {
                                        poster = new ShareCardRenderer(AppUtils.getApplicationProvider().getApplicationContext(),
                                                shareParamVo.getMiniAppNickName(), proxy.goodsShare.title, shareParamVo.getMiniAppCircleTitle(),
                                                proxy.goodsShare.content, proxy.goodsShare.nowPrice, proxy.goodsShare.oriPrice, shareParamVo.isHide());
                                    } else {
                                        poster = new MiniAppInfoPosterRenderer(AppUtils.getApplicationProvider().getApplicationContext(),
                                                shareInfoBean.getShowTitle(), shareInfoBean.getNowPriceDesc(), shareInfoBean.getReducePriceDesc(),
                                                shareInfoBean.getOriPriceDesc(), shareInfoBean.getOnlookerDesc());

                                    }
                                    // The QR URL is added only after poster is set, so the images
                                    // that preload loads go to the renderer chosen here.
                                    List<String> qrUrls = new ArrayList<>();
                                    qrUrls.add(ImageUtils.buildCdnUrl(vo.getMiniQrCodePicUrl(), 0));
                                    finalPhaseUrls.put(3, qrUrls);
                                    loader.preload(finalPhaseUrls);

                                } else {
                                    String msg = "数据解析异常";
                                    callback.onError(proxy, msg);
                                    showShareError(proxy, msg);
                                }
                            }

                            @Override
                            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {
                                String msg = responseInfo == null ? "请求异常" : responseInfo.getMessage();
                                callback.onError(proxy, msg);
                                showShareError(proxy, msg);
                            }

                            @Override
                            public void onError(ReqError reqError, ReqInfo reqInfo) {
                                String msg = "网络异常";
                                callback.onError(proxy, msg);
                                showShareError(proxy, msg);
                            }
                        });
            }
        } else {
            collectListImages(imageUrls, phaseUrls, loader);
        }
    }

    /**
     * 得到分享图片的绝对路径
     *
     * @return 图片绝对路径，可能为空！
     */
    @Nullable
    private String getSharePicturePath() {
        // Returns null when storage is not mounted, the folder cannot be made, or anything throws.
        // buildPoster treats null as failure.
        String filePath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File directory = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                File appDir = new File(directory, "sharepics");
                // If a plain file occupies the sharepics name, it is deleted and replaced with a
                // directory. A failed delete or mkdirs returns null.
                if (!appDir.exists()) {
                    if (!appDir.mkdirs())
                        return null;
                } else {
                    if (appDir.isFile()) {
                        if (!appDir.delete())
                            return null;
                        if (!appDir.mkdirs())
                            return null;
                    }
                }
                // The name is the time to the second, two digits each from year to second. Two
                // posters made in the same second get the same path.
                String fileName = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date());
                File file = new File(appDir, fileName + ".png");
                filePath = file.getAbsolutePath();
            }
        } catch (Exception ignore) {
        }
        return filePath;
    }


    /**
     * platform is not read. The toast is followed by a share with the proxy's existing content, so
     * a poster failure never blocks sharing.
     */
    private void showFailAndFinish(SharePlatform platform, ShareInfoProxy proxy, ShareCallback callback) {
        ToastUtil.makeText(AppUtils.getApplicationProvider().getStringById(R.string.zz_share_poster_fail),
                ToastStyle.ALERT).show();
        ShareManager.share(proxy, callback);
    }


    /**
     * 为链接追加 zzfrom 平台参数，已带 zzfrom 时不处理
     */
    public static String appendZzFrom(String url, SharePlatform platform) {
        // Any URL that already contains "zzfrom" anywhere, or a null URL or platform, is returned
        // unchanged.
        if (url != null && platform != null && !url.contains("zzfrom")) {
            String pName = "WXTimeline";
            // Platforms not listed keep the WXTimeline default. For example, WEIXIN appends
            // zzfrom=WXSession through UrlParamUtils.
            switch (platform) {
                case WEIXIN_ZONE:
                    pName = "WXTimeline";
                    break;
                case WEIXIN:
                    pName = "WXSession";
                    break;
                case SINA_WEIBO:
                    pName = "Weibo";
                    break;
                case Q_ZONE:
                    pName = "QQZone";
                    break;
                case QQ:
                    pName = "QQ";
                    break;
                default:
                    break;
            }

            url = UrlParamUtils
                    .appendParam(url, "zzfrom=" + pName);
        }
        return url;
    }


    /**
     * 通知媒体更新
     */
    private void scanMediaFile(String filePath) {
        // The scan broadcast makes the new file appear in the gallery. Failures are recorded
        // through the app holder instead of being thrown.
        try {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            scanIntent.setData(uri);
            AppUtils.getApplicationProvider().getApplicationContext().sendBroadcast(scanIntent);
        } catch (Exception e) {
            AppUtils.getAppHolderProvider().recordError("share", e.toString());
        }
    }

    //显示错误
    private void showShareError(ShareInfoProxy proxy, String msg) {
        // The busy state of the host BaseActivity is cleared. A collected or absent activity is
        // skipped.
        if (proxy.getActivityRef() != null && proxy.getActivityRef().get() != null) {
            proxy.getActivityRef().get().setOnBusy(false);
        }
        // An empty message, including a null getMessage() passed on from onFail, shows the default
        // failure text.
        if (StringUtils.isEmpty(msg)) {
            ToastUtil.makeText("分享失败", ToastStyle.ALERT).show();
        } else {
            ToastUtil.makeText(msg, ToastStyle.ALERT).show();
        }
    }
}
