// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk), which is not served: only the members the app calls.
// Authorization goes to the installed Weibo app; with no Weibo app the listener gets a WeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Single sign-on through the Weibo app.
 */
public class SsoHandler {

    static final int REQUEST_CODE_SSO_AUTH = 32973;
    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.sina.weibo");
        if (launch == null) {
            if (listener != null) {
                listener.onWeiboException(new WeiboException("Weibo client is not installed"));
            }
            return;
        }
        launch.putExtra("appKey", authInfo.getAppKey());
        launch.putExtra("redirectUri", authInfo.getRedirectUrl());
        launch.putExtra("scope", authInfo.getScope());
        activity.startActivityForResult(launch, REQUEST_CODE_SSO_AUTH);
    }

    public WeiboAuthListener getWeiboAuthListener() {
        return listener;
    }

    /**
     * Hands the Weibo app's answer to the listener: OK with extras completes, anything else cancels.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
    }
}
