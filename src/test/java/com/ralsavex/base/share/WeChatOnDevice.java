package com.ralsavex.base.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A device with WeChat installed: its package, signed with the certificate the WeChat OpenSDK
 * checks (the SDK's own WX_APP_SIGNATURE), so the SDK and the app take WeChat for present, and its
 * launcher activity. Nothing answers in WeChat's place: requests sent to it just leave the app.
 */
public final class WeChatOnDevice {
    private WeChatOnDevice() {
    }

    public static void install() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The certificate is read by reflection from the SDK class, so it always matches the SDK
        // on the classpath.
        String certificate = ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // The package is signed with exactly that certificate; with any other signature the SDK
        // takes the package for something other than WeChat.
        wechat.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // A MAIN/LAUNCHER activity lets a launch intent for com.tencent.mm resolve to LauncherUI.
        ComponentName launcher = new ComponentName(wechat.packageName, "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
    }
}
