/*
 * Pays through a web form. pay keeps the activity, data, extData and callback, registers for
 * events and routes to the core web page, passing the form and this handler's toString as a
 * confirmation key. A PayJumpEvent bearing that key makes the handler unregister, mark the
 * activity busy and query the server pay state. notifyResult then clears busy and reports to the
 * callback. pay must run first, because the event path reads the fields it stores.
 */
package com.ralsavex.yige.common.pay.provider;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.pay.channel.PayCallback;
import com.ralsavex.yige.common.pay.channel.PayHandler;
import com.ralsavex.yige.common.pay.events.PayJumpEvent;
import com.ralsavex.yige.common.pay.query.QueryPayInfoRequest;
import com.ralsavex.yige.common.pay.vo.PayDataVo;
import com.ralsavex.yige.common.pay.vo.PayInfoStateVo;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * Module: 跳转支付类
 */

public class BasePayHandler implements PayHandler {

    protected PayCallback callback;
    protected PayDataVo payData;
    protected Activity mActivity;
    private String mchId;
    private String payId;
    protected String extData;

    @Override
    public void pay(Activity activity, PayDataVo payVo, String extData, PayCallback callback) {
        mActivity = activity;
        this.payData = payVo;
        this.callback = callback;
        this.extData = extData;
        // A null or empty form shows a danger toast and returns without registering, navigating or
        // calling the callback.
        if (!TextUtils.isEmpty(payVo.getForm())) {
            EventManager.register(this);
            // toString is not overridden here or in the two variants, so Object's identity string
            // names this instance. The web page gets it as needConfirmPay, and onEventMainThread
            // compares it with the event's from.
            RouteBusFactory.create().setModule("core").setPage("web").setAction("jump")
                    .putParam("url", "https://m.shop.example?isGoBack=1")
                    .putParam("webPayForm", payVo.getForm())
                    .putParam("needConfirmPay", toString())
                    .navigate(activity);
        } else {
            ToastUtil.makeText("支付数据错误", ToastStyle.DANGER).show();
        }
    }

    public void onEventMainThread(PayJumpEvent event) {
        // Events from other handlers' pages carry a different key and are ignored, so this handler
        // stays registered.
        if (toString().equals(event.getFrom())) {
            // Unregistering before the query means a repeated event cannot start a second query.
            EventManager.unregister(this);
            if (mActivity != null && mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).setOnBusy(true);
            }
            queryPayState();
        }
    }

    private void queryPayState() {
        String payIdStr = null;
        if (!TextUtils.isEmpty(payId)) {
            payIdStr = payId;
        }
        String mchIdStr = null;
        if (!TextUtils.isEmpty(mchId)) {
            mchIdStr = mchId;
        }
        // When payData is non-null, its ids override the payId and mchId fields, even if those ids
        // are null.
        if (payData != null) {
            payIdStr = payData.getPayId();
            mchIdStr = payData.getMchId();
        }
        RequestBuilder.create()
                .createHandler(QueryPayInfoRequest.class)
                .withPayId(payIdStr)
                .withMchId(mchIdStr)
                .send(null, new IReqWithEntityCaller<PayInfoStateVo>() {
                    @Override
                    public void onSuccess(@Nullable PayInfoStateVo returnObj, ReqInfo reqInfo) {
                        notifyResult(returnObj, true, "");
                    }

                    @Override
                    public void onFail(ResponseInfo reqInfo, ReqInfo reqInfo1) {
                        // A null response or an empty message falls back to a fixed server-error
                        // text. onError does the same with the error's message.
                        String msg = (reqInfo != null && !TextUtils.isEmpty(reqInfo.getMessage())) ? reqInfo.getMessage() : "服务端错误，请稍后重试";
                        notifyResult(null, false, msg);
                    }

                    @Override
                    public void onError(ReqError error, ReqInfo reqInfo) {
                        String msg = (error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : "服务端错误，请稍后重试";
                        notifyResult(null, false, msg);
                    }

                });
    }


    /**
     * Shared end of every query path. It clears the busy flag set before the query, then passes
     * either the state (which onSuccess may give as null) or the message to the callback. A null
     * callback drops the result.
     */
    private void notifyResult(PayInfoStateVo state, boolean status, String msg) {
        EventManager.unregister(this);
        if (mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).setOnBusy(false);
        }
        if (callback != null) {
            if (status) {
                callback.onPayResult(state);
            } else {
                callback.onPayFailed(msg);
            }
        }
    }
}
