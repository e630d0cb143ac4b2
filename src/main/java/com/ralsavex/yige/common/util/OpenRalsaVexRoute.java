package com.ralsavex.yige.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.IntentFactory;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.vo.RouteBus;

/**
 * Starts the activities itself as side effects and always returns an empty Intent. It opens the
 * url in the installed package, or a download page in the browser when the package is absent.
 */
@Route(action = "jump", pageType = "openRalsaVex", tradeLine = "core")
@RouteParam
public class OpenRalsaVexRoute implements IntentFactory {

    /**
     * Used both for the install check and for the launcher fallback.
     */
    private static String targetPackage = "com.dortefen.ralsavex";

    @RouteParam(name = "url")
    private String url;

    @RouteParam(name = "channelId")
    private String channelId;

    @Override
    public Intent createIntent(Context context, RouteBus routeBus) {
        // Both branches end by returning an empty Intent, so the router has nothing to start.
        if (isPackageInstalled(targetPackage)) {
            try {
                // A null url becomes "". If starting the view intent throws, the package's
                // launcher intent is tried with the same URI.
                Uri uri = Uri.parse(getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is required because the start comes from the application context, not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getApplicationProvider().getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                // Fallback: opens the package's launcher activity with the same URI as data.
                launchTargetApp();
                e.printStackTrace();
                AppUtils.getAppHolderProvider().logException("隐式调起示例异常：", e);
            }

        } else {
            // The toast shows even if no browser can open the download link.
            ToastUtil.makeText("没有安装示例APP，去浏览器下载示例APP", ToastStyle.DANGER).show();
            try {
                // A null channelId leaves the query as "channelId=".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://download.example/redirect/download?channelId=" + getChannelId()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getApplicationProvider().getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                // If nothing handles the link, the failure is only printed and the user sees just
                // the toast.
                e.printStackTrace();
            }
        }
        return new Intent();
    }

    private String getUrl() {
        return url == null ? "" : url;
    }

    private String getChannelId() {
        return channelId == null ? "" : channelId;
    }

    /**
     * Does nothing when the package has no launcher activity. Failures are only printed.
     */
    private void launchTargetApp() {
        try {
            PackageManager pm = AppUtils.getApplicationProvider().getApplicationContext().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(targetPackage);
            if (intent != null) {
                intent.setData(Uri.parse(getUrl()));
                // setFlags replaces any flags of the launcher intent with NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtils.getApplicationProvider().getApplicationContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Not-found is the normal "not installed" result. From Android 11, packages not declared
     * visible to this app also come back as not found.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0: only whether the package exists matters.
            packageInfo = AppUtils.getApplicationProvider().getApplicationContext().getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


}
