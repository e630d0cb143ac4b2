/*
 * Static helpers for live-room sharing: opening the share sheet with its poster dialog, making a
 * timestamped PNG path under the public Pictures directory, and asking the media scanner to index
 * a saved file. showPosterShareDialog builds a ShareInfoProxy from the LiveShareInfo, wraps a
 * LiveSharePosterDialog as the share content and shows it through DialogManager. That dialog later
 * calls createPosterFile and scanFile when the user shares or saves a poster. ShareType lists the
 * values reported to LiveShareCallback.onShareType.
 */
package com.ralsavex.module.live.util.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.vo.ShareParamsVo;
import com.ralsavex.module.live.liveroom.vo.LiveShareInfo;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZZLiveShareUtil {
    public static void showPosterShareDialog(BaseActivity activity, LivePosterInfo livePosterInfo, LiveShareCallback callback) {
        // Does nothing at all when the activity, the poster info or its share info is null.
        if (activity != null && livePosterInfo != null && livePosterInfo.getLiveShareInfo() != null) {
            ZLog.infoFormat("ZZLiveShareUtil livePosterInfo = %s ", livePosterInfo);
            LiveShareInfo liveShareInfo = livePosterInfo.getLiveShareInfo();
            ShareInfoProxy shareInfoProxy = new ShareInfoProxy();
            shareInfoProxy.setTitleWithPrefix(liveShareInfo.title, false);
            shareInfoProxy.setContent(liveShareInfo.content);
            shareInfoProxy.setImageUrl(liveShareInfo.sharePic);
            shareInfoProxy.setUrl(liveShareInfo.shareUrl);
            shareInfoProxy.setActivity(activity);
            // The share URL doubles as the source tag.
            shareInfoProxy.setSourceTag(shareInfoProxy.getUrl());
            shareInfoProxy.isShowPosterIcon = false;

            // The same callback goes both into the poster dialog, for poster button types and
            // poster share completion, and into the share params.
            ShareParamsVo shareParamsVo = new ShareParamsVo().setShareContent(new LiveSharePosterDialog()
                    .setPosterInfo(livePosterInfo).setCallback(callback)).setShareInfoProxy(shareInfoProxy).setShareCallback(callback);

            // The sheet can be closed with the back key or by a touch outside it.
            DialogManager.create()
                    .setDialogType("BasePageBaseShareDialog")
                    .setLayoutParams(new DialogConfig()
                            .setPosition(1)
                            .setCancelableOnBack(true)
                            .setOutsideCancelable(true))
                    .setDataRequest(new DialogBuilder().setData(shareParamsVo))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult result) {
                            super.callback(result);
                        }
                    }).show(activity.getSupportFragmentManager());
        }

    }

    /**
     * Sends an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with a file URI. Any exception, such as
     * one from a null path, is logged under "share" instead of being thrown.
     */
    public static void scanFile(String filePath) {
        try {
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            i.setData(uri);
            AppUtils.getApplicationProvider().getApplicationContext().sendBroadcast(i);
        } catch (Exception e) {
            AppUtils.getAppHolderProvider().logError("share", e);
        }
    }

    /**
     * Returns the absolute path of a file that does not exist yet. It returns null when storage is
     * not mounted, when the directory cannot be made or replaced, or when any exception occurs.
     */
    public static String createPosterFile() {
        try {
            String storageState = Environment.getExternalStorageState();
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // The pattern gives a 12-digit name with one-second resolution, so two calls
                // within the same second return the same path, and the later write replaces the
                // earlier file.
                String dateNow = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date());
                File saveDirectory = new File(dir, "ralsavex");
                if (!saveDirectory.exists()) {
                    boolean success = saveDirectory.mkdirs();
                    if (!success) {
                        return null;
                    }
                } else {
                    // A plain file named "ralsavex" would block the directory, so it is deleted
                    // and replaced with a directory.
                    if (saveDirectory.isFile()) {
                        boolean delete = saveDirectory.delete();
                        if (!delete) {
                            return null;
                        }
                        boolean success = saveDirectory.mkdirs();
                        if (!success) {
                            return null;
                        }
                    }
                }
                File pictureFile = new File(saveDirectory, dateNow + ".png");
                return pictureFile.getAbsolutePath();
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The first three values come from LiveShareCallback's logging overrides. The poster values
     * come from the buttons in LiveSharePosterDialog.
     */
    public static enum ShareType {
        wechat,
        wechatZone,
        copyLink,
        poster,
        poster_wechat,
        poster_wechatZone,
        poster_saveToGallery
    }
}
