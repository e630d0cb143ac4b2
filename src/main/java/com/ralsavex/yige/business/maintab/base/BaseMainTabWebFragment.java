/*
 * Hosts one main-tab web page. Each subclass supplies its address through url(), and the
 * constructor stores it in the arguments under "url" for WebviewFragment. While the view exists,
 * the fragment is registered with EventManager, so a LoginEvent with result 1 reloads the current
 * page.
 */
package com.ralsavex.yige.business.maintab.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.login.result.LoginEvent;
import com.ralsavex.yige.common.util.ViewUtil;
import com.ralsavex.yige.common.webview.WebviewFragment;

public abstract class BaseMainTabWebFragment extends WebviewFragment {
    /**
     * url() is called during construction, so a subclass override runs before that subclass's own
     * fields are initialized and must not read them.
     */
    public BaseMainTabWebFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("url",url());
        setArguments(bundle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        EventManager.register(this);
        ViewUtil.setupRootView(contentView);
        if (getWebview()!=null && getWebview().getOrignalWebView()!=null){
            getWebview().getOrignalWebView().setHorizontalScrollBarEnabled(false);
            getWebview().getOrignalWebView().setVerticalScrollBarEnabled(false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so events stop reaching
        // the fragment once its web view is gone.
        EventManager.unregister(this);
    }

    public abstract String url();

    // Reload the page once the login event reports result 1
    public void onEventMainThread(LoginEvent loginEvent){
        if(loginEvent != null && loginEvent.getResult() == 1){
            loadUrl(getLoadUrl());
        }
    }
}
