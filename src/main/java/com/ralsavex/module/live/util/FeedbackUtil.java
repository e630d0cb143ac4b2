/*
 * Gives vibration and sound feedback, but only while the app's own process is in the foreground;
 * both vibrate and playSound check isAppInForeground first and otherwise return without doing
 * anything. Vibration also goes through the shared PermissionRequester for the VIBRATE permission,
 * using the current top activity, before calling the system Vibrator.
 */
package com.ralsavex.module.live.util;

import android.Manifest;
import android.app.ActivityManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

import static android.content.Context.ACTIVITY_SERVICE;
import static android.content.Context.VIBRATOR_SERVICE;

public class FeedbackUtil {

    public static void vibrate(final long duration) {
        if (!isAppInForeground()) {
            return;
        }
        // When this call returns true, the device vibrates right here. doNext is the requester's
        // other route to doVibrate. A cancel leaves the device still.
        boolean granted = PermissionRequester.getInstance().requestPermission(AppUtils.getApplicationProvider().getTopActivity(),
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void doNext() {
                        doVibrate(duration);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, new PermissionValue(Manifest.permission.VIBRATE, true));
        if (granted) {
            doVibrate(duration);
        }
    }

    private static void doVibrate(long duration) {
        Vibrator vibrator = (Vibrator) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A zero or negative duration falls back to 200 ms, so vibrate(0) still gives a short
            // pulse.
            vibrator.vibrate(duration <= 0 ? 200 : duration);
        }
    }


    // 判断应用程序处于前台、后台。
    public static boolean isAppInForeground() {
        // Scans the running processes for the one named after this app's package. Only
        // IMPORTANCE_FOREGROUND counts as foreground, and if no such process is listed the answer
        // is false.
        ActivityManager am = (ActivityManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.processName.equals(AppUtils.getApplicationProvider().getApplicationContext().getPackageName())) {
                if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ZLog.info("处于后台" + process.processName);
                    return false;
                } else {
                    ZLog.info("处于前台" + process.processName);
                    return true;
                }
            }
        }
        return false;
    }

    public static void playSound(int rawResId) {
        if (!isAppInForeground()) {
            return;
        }
        try {
            // create returns null when the resource cannot be prepared, and then nothing plays.
            // Any throwable from creating or starting the player is caught and ignored.
            MediaPlayer mediaPlayer = MediaPlayer.create(AppUtils.getApplicationProvider().getApplicationContext(), rawResId);
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing on completion frees the player, since no reference to it is
                        // kept after start.
                        mp.release();
                    }
                });
                mediaPlayer.start();
            }
        } catch (Throwable e) {
        }
    }
}
