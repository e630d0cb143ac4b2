/*
 * Forwards six share lifecycle events: pre-share, post-share, cancel, complete, error and
 * before-cancel. Each one runs the ShareEventListener base handling and then passes the same
 * ShareInfoProxy to a wrapped ShareCallback. Callers can therefore observe a share without
 * subclassing the event listener, and the base behaviour is kept.
 */
package com.ralsavex.yige.common.share;

import com.ralsavex.base.share.core.ShareEventListener;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.proxy.ShareInfoProxy;

/**
 * 代理分享监听
 */
public class ShareListenerProxy extends ShareEventListener {

    /**
     * Optional: every override checks it for null, so a proxy built with null behaves like the
     * plain base listener.
     */
    private final ShareCallback shareListener;


    public ShareListenerProxy(ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onPreShare(ShareInfoProxy shareInfoProxy) {
        // The base call comes first, so its handling has finished before the wrapped callback sees
        // the event; the same order holds in each override below.
        super.onPreShare(shareInfoProxy);
        if (shareListener != null) {
            shareListener.onPreShare(shareInfoProxy);
        }
    }

    @Override
    public void onPostShare(ShareInfoProxy shareInfoProxy) {
        super.onPostShare(shareInfoProxy);
        if (shareListener != null) {
            shareListener.onPostShare(shareInfoProxy);
        }
    }

    @Override
    public void onCancel(ShareInfoProxy shareInfoProxy) {
        super.onCancel(shareInfoProxy);
        if (shareListener != null) {
            shareListener.onCancel(shareInfoProxy);
        }
    }

    @Override
    public void onComplete(ShareInfoProxy shareInfoProxy) {
        super.onComplete(shareInfoProxy);
        if (shareListener != null) {
            shareListener.onComplete(shareInfoProxy);
        }
    }

    @Override
    public void onError(ShareInfoProxy shareInfoProxy, String msg) {
        // The error text is passed through unchanged to both the base handler and the wrapped
        // callback.
        super.onError(shareInfoProxy, msg);
        if (shareListener != null) {
            shareListener.onError(shareInfoProxy, msg);
        }
    }

    @Override
    public void beforeShareCancel(ShareInfoProxy shareInfoProxy) {
        super.beforeShareCancel(shareInfoProxy);
        if (shareListener != null) {
            shareListener.beforeShareCancel(shareInfoProxy);
        }
    }
}
