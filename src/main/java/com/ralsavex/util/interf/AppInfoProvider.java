package com.ralsavex.util.interf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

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
}
