/*
 * Abstract request description that is itself a cancellable token, so it can be placed under a
 * parent token and removed again.
 */
package com.ralsavex.netcontroller.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralsavex.netcontroller.entity.ReqMethod;

import java.util.HashMap;

/**
 * URL 和 header 的包装类
 */
public abstract class ReqInfo extends Binder2 {
    private Binder2 cancelToken;

    public abstract ReqMethod getMethod();

    public abstract String getOriginalUrl();

    public abstract String getUrl();

    public abstract ReqInfo setUrl(String url);

    public abstract HashMap<String, String> getHeaders();

    public abstract ReqInfo setHeaders(HashMap<String, String> headers);

    public abstract byte[] getBody();

    @Nullable
    public abstract Bundle getExtras();

    @Override
    protected void onCancel() {
        // Cancelling the request unlinks it from its parent token.
        detachCancelToken();
    }

    /**
     * A null token counts as bound; false means the token was already cancelled, so the caller
     * should treat the request as cancelled.
     */
    protected final boolean bindCancelToken(Binder2 cancelToken) {
        if (cancelToken == null) {
            return true;
        }
        if (cancelToken.addChild(this)) {
            this.cancelToken = cancelToken;
            return true;
        }
        return false;
    }

    protected final void detachCancelToken() {
        if (cancelToken != null) {
            cancelToken.removeChild(this);
        }
        this.cancelToken = null;
    }
}
