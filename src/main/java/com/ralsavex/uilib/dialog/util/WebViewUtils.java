/*
 * WebView workarounds for particular devices. disableHardwareAccel moves a WebView to a software
 * layer only on Samsung devices running Android 4.3. configureWebView acts only on API level 16,
 * where it turns JavaScript on or off depending on how the start address parses.
 */
package com.ralsavex.uilib.dialog.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortefen.ralsavex.log.core.ZLog;

import java.net.URI;
import java.net.URISyntaxException;


public class WebViewUtils {



    public static boolean hardwareFixEnabled = true;

    public static boolean isSamsung43() {
        boolean isSamsung4_3;
        // All three checks must pass: the model contains one of three prefixes, the manufacturer
        // is exactly "samsung", and the SDK level is exactly JELLY_BEAN_MR2.
        isSamsung4_3 = (Build.MODEL != null) && ((Build.MODEL.contains("GT-I")) || (Build.MODEL.contains("SM-N")) || (Build.MODEL.contains("SM-G")));
        isSamsung4_3 = isSamsung4_3 && Build.MANUFACTURER != null;
        isSamsung4_3 = isSamsung4_3 && Build.MANUFACTURER.equals("samsung");
        isSamsung4_3 = isSamsung4_3 && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;

        return isSamsung4_3;
    }




    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void disableHardwareAccel(WebView webView) {
        if (isSamsung43() && webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ZLog.debug("Samsung 4.3 关闭webview硬件加速");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void configureWebView(WebView webView, String initialLoadURI) {

        // Any other SDK level returns at once and leaves the settings untouched.
        if (Build.VERSION.SDK_INT != 16) {
            return;
        }

        // JavaScript is enabled only after both parses succeed. A URISyntaxException leaves it as
        // it was, while an IllegalArgumentException turns it off.
        try {
            URI uri = new URI(initialLoadURI);
            android.net.Uri.parse(uri.toString()).getQueryParameterNames();
            webView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (URISyntaxException e) {
        } catch (IllegalArgumentException e) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }
}
