/*
 * Serves WebView requests from unpacked offline resources: both interface overloads funnel into
 * resolveResponse, which returns null unless the offline module is initialized, enabled and not in
 * the middle of an update. It then asks OfflineResourceHelper for directories matching the URL and
 * builds a response from the first directory that holds a file for that URL. Any Throwable is
 * passed to the configured exception callback and also yields null, so a failed lookup leaves the
 * WebView to load the resource itself.
 */
package com.ralsavex.module.zzwebresource.ability.interceptor;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.ability.offline.OfflineResourceHelper;
import com.ralsavex.module.zzwebresource.common.b.Logger;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.module.zzwebresource.delegate.ConfigManager;

import java.io.File;
import java.util.List;

/**
 * Description: 拦截器
 */

public class ResourceInterceptor implements ShouldInterceptListener {
    private static final String TAG = "ResourceInterceptor";

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            return resolveResponse(view, url);
        } catch (Throwable e) {
            ConfigManager.getExceptionCallback().onCatchException("shouldInterceptRequest", e);
            return null;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // WebResourceRequest.getUrl exists only from API 21; below that the request is not
        // inspected and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return shouldInterceptRequest(view, request.getUrl().toString());
        }
        return null;
    }

    private WebResourceResponse resolveResponse(WebView view, String url) {
        if (!WebResource.isInitialized()) {
            return null;
        }
        if (!WebResource.getOfflineManager().isEnable()) {
            return null;
        }
        // While new packages are being loaded, files could be replaced mid-read, so requests fall
        // through to the network until loading ends.
        if (WebResource.getOfflineManager().isLoading()) {
            Logger.debugLog("[%s] -> shouldInterceptRequestResultFail 正在更新资源，为避免资源冲突，暂时不可用",TAG);
            return null;
        }
        // Runs only for requests that passed the three checks above.
        WebResource.scheduleLazyFetch();
        long startTime = System.currentTimeMillis();

        Logger.debugLog("[%s] -> shouldInterceptRequest url:%s", TAG, url);

        List<String> resourceDirs = OfflineResourceHelper.findResourceDirs(url);
        Logger.debugLog("[%s] -> shouldInterceptRequest resourceDirs:%s cost:%d", TAG, resourceDirs, (System.currentTimeMillis() - startTime));
        // An empty or null directory list means no offline package covers this URL.
        if (ListUtil.isEmpty(resourceDirs)) {
            Logger.debugLog("[%s] -> shouldInterceptRequestResultFail 没找到资源目录", TAG);
            return null;
        }
        WebResourceResponse response;
        // Directories are tried in the order returned; the first one with a file for the URL wins
        // and later ones are not consulted.
        for (String dir : resourceDirs) {
            File file = OfflineResourceHelper.findResourceFile(dir, url);
            //到这里，文件有了
            if (file != null) {
                Logger.debugLog("[%s] -> shouldInterceptRequestResultSuccess file:%s cost:%d", TAG, file, (System.currentTimeMillis() - startTime));
                response = OfflineResourceHelper.createResponse(file, url);
                return response;
            }
        }
        Logger.debugLog("[%s] -> shouldInterceptRequestResultFail 匹配失败 cost:%d", TAG, (System.currentTimeMillis() - startTime));
        return null;
    }
}
