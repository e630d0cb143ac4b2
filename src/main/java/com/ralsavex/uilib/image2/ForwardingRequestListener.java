/*
 * Process-wide singleton request listener that FrescoConfig registers with the image pipeline. It
 * relays start, success and failure events to one optional delegate, mRequestListener. The start
 * and success overrides first run the base class hook and then call the delegate. The failure
 * override only relays. With no delegate set, the events go no further.
 */
package com.ralsavex.uilib.image2;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

public class ForwardingRequestListener extends BaseRequestListener{
    /**
     * Delegate that receives the relayed events; every forward is skipped while it is null.
     */
    private RequestListener mRequestListener;
    private static final ForwardingRequestListener INSTANCE =  new ForwardingRequestListener();
    private ForwardingRequestListener() {
    }

    public static ForwardingRequestListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        if (mRequestListener != null) {
            mRequestListener.onRequestFailure(request,requestId,throwable,isPrefetch);
        }
    }

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        super.onRequestStart(request, callerContext, requestId, isPrefetch);
        if (mRequestListener != null) {
            mRequestListener.onRequestStart(request, callerContext, requestId, isPrefetch);
        }
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        super.onRequestSuccess(request, requestId, isPrefetch);
        if (mRequestListener != null) {
            mRequestListener.onRequestSuccess(request,requestId,isPrefetch);
        }
    }
}
