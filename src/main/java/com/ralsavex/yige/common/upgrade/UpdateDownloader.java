/*
 * Downloads an update APK into the app's external "apk" directory, shows its progress in one
 * system notification, and installs it only after its signing certificates verify against this
 * app's own key. startDownload passes the URL, the target path and the shared downloadListener to
 * FileTransfer. The listener's callbacks drive updateNotification, and its onCancel and onRetry
 * call installApk. installApk calls verifySignature, which reads the APK as a signed jar and
 * records in verifyStep how far it got, so a failure can be traced. The notification builder and
 * manager, the cached public key, the last progress and the failure flag are instance state that
 * persists across these calls.
 */
package com.ralsavex.yige.common.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.notification.NotificationHelper;
import com.ralsavex.module.filetransfer.FileTransfer;
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel;
import com.ralsavex.module.filetransfer.listener.DownloadListener;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.upgrade.vo.CheckApkUpdateResultVo;
import com.ralsavex.yige.common.util.CommonUtils;
import com.ralsavex.yige.common.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import rx.functions.Action1;

public class UpdateDownloader {
    private Context mContext;
    /**
     * Absolute target path built in the constructor. It stays null when getExternalFilesDir
     * returns null, and startDownload then refuses to start.
     */
    private String apkPath;

    private NotificationManager mNotificationManager;
    /**
     * Created on the first updateNotification call and reused afterwards, so the title set then is
     * kept for every later update.
     */
    private NotificationCompat.Builder notificationBuilder;
    private CheckApkUpdateResultVo updateInfo;

    public UpdateDownloader(Context context, CheckApkUpdateResultVo updateInfo, String fileName) {
        mContext = context;
        this.updateInfo = updateInfo;
        // Uses the application provider's context, not the passed one. For example, fileName
        // "yige2.1.0.apk" ends up as that name inside the external files "apk" folder.
        File file = AppUtils.getApplicationProvider().getContext().getExternalFilesDir("apk");
        if (file != null) {
            this.apkPath = file.getAbsolutePath()
                    + File.separator + fileName;
        }
    }

    public void startDownload() {
        // A null update info or missing path shows a danger toast and starts nothing.
        if (updateInfo == null || TextUtils.isEmpty(apkPath)) {
            ToastUtil.makeText("配置错误，下载失败", ToastStyle.DANGER).show();
            return;
        }
        // The same listener instance receives every callback for this download and shares
        // lastProgress and failed with it.
        FileTransfer.download(updateInfo.getUrl(), apkPath, downloadListener);
        LegoUtil.traceParams("updatePage", "updatePv");
    }

    public void installApk() {
        File file = new File(apkPath);
        // On a failed check the file is deleted and the step reached is traced. A 100 notification
        // with a null path is then posted, which makes updateNotification show the failure text
        // with an empty intent.
        if (!verifySignature(mContext, file)) {
            FileUtils.deleteFile(file);
            LegoUtil.traceParams("updatePage", "updateAction", "err", verifyStep + "");
            ZLog.warn("verify download apk fail : " + file.getAbsolutePath());
            updateNotification(100, null);
            return;
        }
        /**
         * 安装APK
         */
        CommonUtils.installApk(apkPath);
    }

    /**
     * Last percentage shown. It starts at -1, so the first progress report, even 0, posts a
     * notification.
     */
    private int lastProgress = -1;

    private DownloadListener downloadListener = new DownloadListener() {
        // Set by onError and cleared by the other three callbacks. The delayed check in onError
        // reads it, so only errors not followed by another callback are reported.
        boolean failed;

        @Override
        public void onPause(LaunchDownloadModel model) {
            super.onPause(model);
            // Percentage of bytes done over total, truncated: 512 of 2048 gives 25, and 2047 of
            // 2048 gives 99. A total of 0 makes the double result non-finite, and the cast then
            // yields 0 or Integer.MAX_VALUE.
            int progress = (int) ((double) model.getSofar() * 100.0 / (double) model.getTotal());
            // Posting only on a change avoids rebuilding the notification for every byte count
            // that rounds to the same percent.
            if (progress != lastProgress) {
                updateNotification(progress, apkPath);
                lastProgress = progress;
            }
            failed = false;
        }

        @Override
        public void onCancel(LaunchDownloadModel model) {
            super.onCancel(model);
            // Waits 500 ms on the computation scheduler, then posts the 100 notification on the
            // main thread; first() turns the interval into a single tick. If installApk deleted
            // the file in the meantime, this delayed call finds no file and shows the failure
            // text.
            rx.Observable.interval(500, TimeUnit.MILLISECONDS)
                    .first()
                    .subscribeOn(rx.schedulers.Schedulers.computation())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            updateNotification(100, apkPath);
                        }
                    });
            failed = false;
            // Install runs right away, before the delayed notification, and FileTransfer.release
            // follows it.
            installApk();
            FileTransfer.release();
            LegoUtil.traceParams("updatePage", "updateComplete");
        }

        @Override
        public void onRetry(LaunchDownloadModel model) {
            super.onRetry(model);
            // Same sequence as onCancel; only the trace event name differs.
            rx.Observable.interval(500, TimeUnit.MILLISECONDS)
                    .first()
                    .subscribeOn(rx.schedulers.Schedulers.computation())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            updateNotification(100, apkPath);
                        }
                    });
            failed = false;
            installApk();
            FileTransfer.release();
            LegoUtil.traceParams("updatePage", "updateCompleteInstantly");
        }

        @Override
        public void onError(LaunchDownloadModel model, final Exception exception, final int errorCode) {
            super.onError(model, exception, errorCode);
            failed = true;
            // Waits 5 seconds before reporting. If onPause, onCancel or onRetry has run by then,
            // failed is false and nothing is shown or traced as a real error.
            rx.Observable.interval(5, TimeUnit.SECONDS)
                    .first()
                    .subscribeOn(rx.schedulers.Schedulers.computation())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (failed) {
                                // A null exception skips the notification and the toast but still
                                // sends the real-error trace, with an empty message.
                                if (null != exception) {
                                    updateNotification(100, null);
                                    ToastUtil.makeText("下载失败, 错误码：" + errorCode + "(" + exception.getMessage() + ")", ToastStyle.DANGER).show();
                                }
                                LegoUtil.traceParams("updatePage", "updateRealError", "errCode", errorCode + "", "errMsg", null == exception ? "" : exception.getMessage());
                            }
                        }
                    });
            // This trace is sent at once for every error, unlike the delayed one above.
            LegoUtil.traceParams("updatePage", "updateError", "errCode", errorCode + "", "errMsg", null == exception ? "" : exception.getMessage());
        }
    };

    private void updateNotification(int progress, String path) {
        // Returns without posting when context or update info is missing, since the title needs
        // the version number.
        if (mContext == null || updateInfo == null) {
            return;
        }
        PendingIntent pendingIntent;
        String text;
        String title = mContext.getText(R.string.upgrade_notification_title) + updateInfo.getVersionNumber();
        // Below 100 the tap intent is an empty Intent. Any value of 100 or more takes the
        // completion branch.
        if (progress < 100) {
            pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            text = mContext.getText(R.string.upgrade_downloading) + "" + progress + "%";
        } else {
            Intent intent;
            // An existing file gets an install intent. A null or missing path gets the failure
            // text, which is how installApk and onError signal failure by passing null.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(mContext, "com.ralsavex.yige.file-provider", new File(path));
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                }
                // Callers reach this branch with 100, so the text ends in "100%".
                text = "" + mContext.getText(R.string.upgrade_download_complete) + progress + "%";
            } else {
                intent = new Intent();
                text = mContext.getText(R.string.upgrade_download_failed).toString();
            }
            // If building the PendingIntent throws, the failure is traced and an empty intent is
            // used, so the notification is still posted.
            try {
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            } catch (Exception e) {
                LegoUtil.traceParams("updatePage", "pendingIntentError");
                pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
            }
        }
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Only on the first call. Later calls update just the intent, the text and the progress.
        if (notificationBuilder == null) {
            notificationBuilder = NotificationHelper.createNotificationBuilder(mContext, 2);
            notificationBuilder.setContentTitle(title);
            // When this NotificationHelper device check is true, the content text is never set,
            // leaving only the title and the progress bar.
            if (!NotificationHelper.isOppoDevice()) {
                notificationBuilder.setContentText(text);
            }
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(AppUtils.getApplicationProvider().getColor(R.color.notification_color));
        }
        notificationBuilder.setContentIntent(pendingIntent);
        if (!NotificationHelper.isOppoDevice()) {
            notificationBuilder.setContentText(text);
        }
        // Determinate bar with a maximum of 100, using the same percentage as the text.
        notificationBuilder.setProgress(100, progress, false);
        Notification notification = notificationBuilder.build();
        // Id 0 is reused, so each update replaces the previous notification.
        NotificationHelper.notify(mNotificationManager, 0, notification);
    }


    /**
     * Android 签名校验
     */
    private PublicKey publicKey = null;
    /**
     * Stage reached in the last verification: 1 means this app's certificate could not be read,
     * 2–5 mark the steps of reading the APK, 6 means the manifest has no certificates, and 7 means
     * one did not verify. The early returns for a missing or empty file leave the previous value.
     */
    private int verifyStep;

    /**
     * Returns true only if the APK's AndroidManifest.xml carries certificates and every one
     * verifies against the public key of this app's first signing certificate. That key is read
     * once and cached in publicKey.
     */
    private boolean verifySignature(Context context, File file) {
        if (context == null || file == null || !file.isFile() || !file.exists()) {
            return false;
        }
        if (file.length() == 0) {
            return false;
        }
        // Cached across calls on this instance. A failure here leaves publicKey null, so the next
        // call tries again.
        if (publicKey == null) {
            InputStream is = null;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                is = new ByteArrayInputStream(pi.signatures[0].toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
                publicKey = cert.getPublicKey();
            } catch (Exception ex) {
                verifyStep = 1;
                LegoUtil.traceParams("updatePage", "updateAction", "ex", ex.toString());
                return false;
            } finally {
                CommonUtils.closeQuietly(is);
            }
        }

        JarFile jarFile = null;
        try {
            // JarFile(File) opens with verification on, which lets entries report signer
            // certificates once they have been read.
            jarFile = new JarFile(file);
            verifyStep = 2;
            // A missing manifest entry yields null. drainEntry then throws, the catch returns
            // false, and verifyStep stays at 3.
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            verifyStep = 3;
            // Certificates become available only after the whole entry is read, so this must come
            // before getCertificates. A digest mismatch found while reading throws a
            // SecurityException, which ends in the catch.
            drainEntry(jarFile, jarEntry);
            verifyStep = 4;
            Certificate[] certs = jarEntry.getCertificates();
            verifyStep = 5;
            // Null means the manifest entry carries no signer.
            if (certs == null) {
                verifyStep = 6;
                return false;
            } else {
                if (!verifyCertificates(file, certs)) {
                    verifyStep = 7;
                    return false;
                }
            }
        } catch (Exception ex) {
            // An exception keeps the step already reached. A failure while opening the jar leaves
            // the value from an earlier call.
            LegoUtil.traceParams("updatePage", "updateAction", "ex", ex.toString());
            return false;
        } finally {
            if (jarFile != null) {
                try {
                    // Close errors are only printed and do not change the result.
                    jarFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Reads the entry to its end so that its certificates become available.
     */
    private void drainEntry(JarFile jarFile, JarEntry jarEntry) throws IOException {
        BufferedInputStream in = null;
        try {
            InputStream is = jarFile.getInputStream(jarEntry);
            byte[] buffer = new byte[16 * 1024];
            in = new BufferedInputStream(is);
            while (in.read(buffer) != -1) ;
        } finally {
            CommonUtils.closeQuietly(in);
        }
    }

    /**
     * Checks whether every certificate of the chain verifies against the app's own public key.
     *
     * @param file  downloaded apk, used for logging
     * @param chain Certificates
     * @return true if all certificates match, false if not
     */
    private boolean verifyCertificates(File file, Certificate[] chain) {
        // An empty array returns false, just as a null one does in verifySignature.
        if (chain.length > 0) {
            // The chain is walked from last to first, and every certificate must verify, so any
            // failure returns false. verify succeeds when the certificate was signed with the
            // app's key, for example when it is the app's own self-signed certificate. Each
            // failure is logged.
            for (int i = chain.length - 1; i >= 0; i--) {
                try {
                    chain[i].verify(this.publicKey);
                } catch (Exception e) {
                    ZLog.warn(file.getAbsolutePath() + e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
