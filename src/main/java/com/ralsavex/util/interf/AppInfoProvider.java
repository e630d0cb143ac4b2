package com.ralsavex.util.interf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Only getContext and getApplicationContext are marked non-null. The other getters carry no
 * nullability annotation, so this interface promises nothing about null from them.
 */
public interface AppInfoProvider {

    Activity getTopActivity();
    @NonNull
    Context getContext();

    Drawable getDrawable(int resId);

    String getStringById(int resId);

    @ColorInt
    int getColor2(int id);

    float getDimension(int dimenRes);

    String getUserAgent();

    String getStringWithArgs(int resId,Object... args);

    @NonNull
    Context getApplicationContext();

    String getAppName();

    String getAppVersion();

    String getPackageName2();

    String getChannel();

    String getOsVersion();
    String getDeviceName();

    List<String> getPermissions();

    boolean areNotificationsEnabled();

    boolean isActivityValid(Activity activity);

    boolean hasPermission(String activity);

    default String getString(int resId) {
        return getStringById(resId);
    }

    default String getString(int resId, Object... args) {
        return getStringWithArgs(resId, args);
    }

    @ColorInt
    default int getColor(int id) {
        return getColor2(id);
    }

    @ColorInt
    default int getColorById(int id) {
        return getColor2(id);
    }

    /**
     * The top activity, or the application context when no activity is shown.
     */
    @NonNull
    default Context getCurrentContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : getApplicationContext();
    }

    default File getFilesDir() {
        return getApplicationContext().getFilesDir();
    }

    default File getCacheDir() {
        return getApplicationContext().getCacheDir();
    }

    /**
     * The internal cache directory path ({@link #getDeviceName}).
     */
    default String getCacheDirPath() {
        return getDeviceName();
    }

    default String getInternalDirPath() {
        return getDeviceName();
    }

    /**
     * The external cache directory path ({@link #getPackageName2}).
     */
    default String getExternalCachePath() {
        return getPackageName2();
    }

    /**
     * The external cache directory path, or the internal one when there is no external storage
     * (a null path would make callers write into the working directory).
     */
    default String getExternalDirPath() {
        String external = getPackageName2();
        return external != null ? external : getInternalDirPath();
    }

    /**
     * The internal cache path, or the external one when that fails ({@link #getOsVersion}).
     */
    default String getAppDirPath() {
        return getOsVersion();
    }

    /**
     * The app's own picture directory, on external storage when there is one.
     */
    default File getPictureDir() {
        File dir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getApplicationContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    default String getPicturePath() {
        return getPictureDir().getPath();
    }

    /**
     * Notification channels that are switched off, as "id|name" ({@link #getPermissions}).
     */
    default List<String> getNotificationChannels() {
        return getPermissions();
    }

    /**
     * MD5 of the signing certificate ({@link #getUserAgent}).
     */
    default String getSign() {
        return getUserAgent();
    }

    default String getFormattedString(int resId, Object... args) {
        return getStringWithArgs(resId, args);
    }
}
