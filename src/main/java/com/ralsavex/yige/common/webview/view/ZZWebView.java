/*
 * Configures a WebView once through init, which every constructor calls after storing the context.
 * The settings enable JavaScript, DOM storage and an app cache capped at 5 MiB, use a wide
 * viewport and compatibility mode for mixed content, turn off file access and password saving, and
 * append yigeapp to the user agent. loadUrl passes every URL through HostFilter.filterNewsHost,
 * while loadUrlWithHeaders hands the URL to WebView unchanged. On API 17 an enabled accessibility
 * manager is switched off by reflection before the settings are applied.
 */
package com.ralsavex.yige.common.webview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortefen.lego.log.Logger;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.config.HostFilter;

import java.lang.reflect.Method;
import java.util.Map;

public class ZZWebView extends WebView {

    private Context mContext;

    public ZZWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public ZZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ZZWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Debugging of page contents is turned on only in debug builds and from KitKat on, where
        // this static method exists.
        if (EnvConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        fixAccessibilityState(getContext());

        // If settings are null the rest of init is skipped, which leaves the platform defaults and
        // the user agent untouched.
        if (getSettings() == null) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        // 5 * 1024 * 1024 is 5,242,880 bytes.
        getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        // The cache directory comes from the application context, so every instance in the app
        // uses the same directory.
        getSettings().setAppCachePath(mContext.getApplicationContext().getDir("cache", 0).getPath());
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        getSettings().setAllowFileAccess(false);
        getSettings().setSavePassword(false);

        try {
            if (Build.VERSION.SDK_INT >= 11) {
                // Drops interfaces registered under these names; if the method is missing, the
                // NoSuchMethodError is printed and setup continues.
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (NoSuchMethodError nsm) {
            nsm.printStackTrace();
        }
        // The result is the platform's current agent string plus " yigeapp".
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " yigeapp");
        ZLog.d("ZZWebView -> userAgent:%s", getSettings().getUserAgentString());
    }

    @Override
    public void loadUrl(String url) {
        // The log line calls the filter again, so each load filters the URL twice.
        super.loadUrl(HostFilter.filterNewsHost(url));

        Logger.d("asdf", "ZZWebView.加载url替换旧的域名，并且转换http为https: " +
                HostFilter.filterNewsHost(url));
    }

    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        // Unlike loadUrl, this skips HostFilter, so the caller must pass the final URL.
        super.loadUrl(url, headers);
    }

    @Override
    public void goBack() {
        super.goBack();
    }


    /**
     * API 17 上无障碍服务开启时，通过反射将其状态置为关闭
     */
    private void fixAccessibilityState(Context context) {
        // Only API 17 with a non-null context takes this path; on every other level the method
        // does nothing.
        if (Build.VERSION.SDK_INT == 17 && context != null) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
                if (!accessibilityManager.isEnabled()) {
                    return;
                }
                Method setStateMethod = accessibilityManager.getClass().getDeclaredMethod("setState", new Class[] {Integer.TYPE});
                setStateMethod.setAccessible(true);
                // Calls the non-public setState with 0 on the manager; any Exception or Error from
                // the lookup or the call is printed and swallowed.
                setStateMethod.invoke(accessibilityManager, new Object[] {Integer.valueOf(0)});
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }
}
