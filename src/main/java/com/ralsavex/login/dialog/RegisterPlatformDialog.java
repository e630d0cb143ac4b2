/*
 * Shows a dialog whose title and web page come from its data request, with two action buttons and
 * a close button. initViews builds the WebView in code and binds the buttons. initDialog then
 * reads the request, installs a client and loads the content URL. Links using the app's own scheme
 * go to in-app routing. All other links load in the same WebView. Each button passes a fixed code
 * to callBack and then dismisses the dialog. Cancelling the dialog tears the WebView down.
 */
package com.ralsavex.login.dialog;

import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.login.R;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.dialog.util.WebViewUtils;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

public class RegisterPlatformDialog extends DialogViewBase<String> implements View.OnClickListener {


    private LinearLayout containerLayout;

    private WebView webView;

    private ZZTextView operateOneButton;

    private ZZTextView operateTwoButton;
    /**
     * title
     */
    private ZZTextView titleText;

    private ZZImageView mIvClose;
    /**
     * The URL currently shown, taken from the request content in initDialog.
     */
    private String mWebUrl;


    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View rootView) {
        containerLayout = (LinearLayout) rootView.findViewById(R.id.common_dialog_content_webview_container);
        // WebView construction can throw on devices with a missing or broken system WebView. The
        // failure is logged and toasted, and webView may stay null, so later code checks it before
        // use.
        try {
            webView = new WebView(getContext());
            LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerLayout.addView(webView, webViewLayoutParams);
            // JavaScript stays off, so pages in this dialog run without scripts.
            if (webView.getSettings() != null) {
                webView.getSettings().setJavaScriptEnabled(false);
            }
            WebViewUtils.hardwareFixEnabled = false;
            WebViewUtils.disableHardwareAccel(webView);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
            AppUtils.getAppHolderProvider().logException("RegisterWebViewError", e);
            ToastUtil.makeText("WebView初始化失败，请升级系统webview后重试", ToastStyle.DANGER).show();
        }

        titleText = (ZZTextView) rootView.findViewById(UiResources.id.common_dialog_title_text);
        operateOneButton = (ZZTextView) rootView.findViewById(UiResources.id.common_dialog_operate_one_btn);
        operateOneButton.setOnClickListener(this);
        operateTwoButton = (ZZTextView) rootView.findViewById(UiResources.id.common_dialog_operate_two_btn);
        operateTwoButton.setOnClickListener(this);
        mIvClose = (ZZImageView) rootView.findViewById(UiResources.id.common_dialog_close_btn);
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void initDialog() {
        // Without a data request the title and page are never set, and the dialog shows only its
        // layout.
        if (getDataRequest() == null) {
            return;
        }
        titleText.setText(getDataRequest().getTitle());
        // The content is the URL of the page to load.
        mWebUrl = getDataRequest().getContent();
        // The client and the load are skipped when construction failed or the content is empty or
        // null.
        if (webView != null && !TextUtils.isEmpty(mWebUrl)) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        if (isAppSchemeUrl(url)) {
                            RouteBusFactory.parseUrl(url).navigate(getContext());
                            ActionLogger.logPairs(
                                    AppUtils.getApplicationProvider().getApplicationContext(),
                                    "PAGELOGIN","registerDialogUrlClick", "jumpUrl", url);
                        } else {
                            view.loadUrl(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                        SslError error) {
                    // 默认会cancel
                    super.onReceivedSslError(view, handler, error);
                }
            });
            this.loadUrl(mWebUrl);
        }
    }

    /**
     * Applies WebViewUtils configuration for the URL before loading it, and does nothing if the
     * WebView was never created.
     */
    public void loadUrl(String url) {
        if (this.webView != null) {
            WebViewUtils.configureWebView(this.webView, url);
            this.webView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_register_platform_dialog;
    }

    /**
     * Operate one sends 1001, close sends 1000 and operate two sends 1002. Any other view sends no
     * code but still dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_dialog_operate_one_btn) {
            callBack(1001);
        } else if (v.getId() == R.id.common_dialog_close_btn) {
            callBack(1000);
        }else if (v.getId() == R.id.common_dialog_operate_two_btn) {
            callBack(1002);
        }
        dismiss();
    }

    public boolean isAppSchemeUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("ralsavex://")) {
            return true;
        }
        return false;
    }

    /**
     * Releases the WebView after the base cancel handling so its page stops and its resources are
     * freed.
     */
    @Override
    public void onCancel(int cancelType) {
        super.onCancel(cancelType);
        releaseWebView();
    }

    /**
     * Stops loading and blanks the page before pausing and destroying the view, so no page keeps
     * running. The field is not cleared afterwards, so the destroyed view must not be reused.
     */
    public void releaseWebView() {
        if (null != webView) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.destroyDrawingCache();
            webView.destroy();
        }
    }
}
