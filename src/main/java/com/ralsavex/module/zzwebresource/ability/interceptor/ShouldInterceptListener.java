/*
 * Contract for both WebViewClient shouldInterceptRequest forms; a null result leaves the WebView
 * to load the resource normally.
 */
package com.ralsavex.module.zzwebresource.ability.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface ShouldInterceptListener {

    WebResourceResponse shouldInterceptRequest(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

}
