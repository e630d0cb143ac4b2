/*
 * Pays through the WeChat SDK. pay stores the activity, data and callback, registers for events
 * and sends a PayReq built from the PayDataVo. The WeChatRespEvent that follows unregisters the
 * handler. On ERR_OK it marks the activity busy and queries the server pay state by pay id and
 * merchant id, and notifyResult then clears busy and forwards the outcome to the callback. pay
 * must run before the event, because the event handler uses the stored fields.
 */
package com.ralsavex.yige.common.pay.provider;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.framework.WxApiHolder;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.uilib.crouton.CroutonToast;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.pay.channel.PayCallback;
import com.ralsavex.yige.common.pay.channel.PayHandler;
import com.ralsavex.yige.common.pay.events.WeChatRespEvent;
import com.ralsavex.yige.common.pay.query.QueryPayInfoRequest;
import com.ralsavex.yige.common.pay.vo.PayDataVo;
import com.ralsavex.yige.common.pay.vo.PayInfoStateVo;
import com.ralsavex.yige.wxapi.WXPayUtils;

/**
 * Module: 微信支付处理对象
 */

public class WeChatPayHandler implements PayHandler {

    private Activity mActivity;
    private PayCallback callback;
    private PayDataVo payData;

    @Override
    public void pay(Activity activity, PayDataVo payVo, String extData, PayCallback callback) {
        // A null payVo shows a toast and returns before any field is stored or any registration is
        // made.
        if (payVo == null) {
            CroutonToast.makeToast(activity, "支付参数错误", 3).show();
            return;
        }
        this.mActivity = activity;
        this.callback = callback;
        this.payData = payVo;
        // Registration comes before sendReq so that the handler is already listening when the
        // response event arrives.
        EventManager.register(this);
        // When sendReq returns false, only a toast follows. The handler stays registered and the
        // callback is not called.
        if (!WxApiHolder.getWxApi().sendReq(buildPayReq(payVo, extData))) {
            CroutonToast.makeToast(activity, "调起微信失败了", 3).show();
        }
    }

    /**
     * Copies the seven WeChat order fields from the PayDataVo as they are. No signing or checking
     * happens here.
     */
    private PayReq buildPayReq(PayDataVo payItemVo, String extData) {
        PayReq req = new PayReq();
        req.appId = payItemVo.getAppId();
        req.partnerId = payItemVo.getPartnerId();
        req.prepayId = payItemVo.getPrepayId();
        req.packageValue = payItemVo.getPackageSign();
        req.nonceStr = payItemVo.getNonceStr();
        req.timeStamp = payItemVo.getTimeStamp();
        req.sign = payItemVo.getSign();
        // Null or empty caller extData is replaced by a default that WXPayUtils builds with "0" as
        // its eighth argument.
        if (TextUtils.isEmpty(extData)) {
            req.extData = WXPayUtils.buildPayParams(null, null, null, null, null, null, null, "0", null, null);
        } else {
            req.extData = extData;
        }
        return req;
    }

    public void onEventMainThread(WeChatRespEvent event) {
        BaseResp resp = event.getResp();
        // Unregisters on every response, before its code is checked, so one pay call handles one
        // response.
        EventManager.unregister(this);
        // Only ERR_OK leads to a server query. The client result alone is never reported as
        // success.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).setOnBusy(true);
            }
            RequestBuilder.create()
                    .createHandler(QueryPayInfoRequest.class)
                    .withPayId(payData == null ? "" : payData.getPayId())
                    .withMchId(payData == null ? "" : payData.getMchId())
                    .send(null, new IReqWithEntityCaller<PayInfoStateVo>() {
                        @Override
                        public void onSuccess(@Nullable PayInfoStateVo stateVo, ReqInfo reqInfo) {
                            notifyResult(stateVo, true, "");
                        }

                        @Override
                        public void onFail(ResponseInfo reqInfo, ReqInfo reqInfo1) {
                            String msg = (reqInfo != null && !TextUtils.isEmpty(reqInfo.getMessage())) ? reqInfo.getMessage() : "服务端错误，请稍后重试";
                            notifyResult(null, false, msg);
                        }

                        @Override
                        public void onError(ReqError error, ReqInfo reqInfo) {
                            String msg = (error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : "服务端错误，请稍后重试";
                            notifyResult(null, false, msg);
                        }
                    });
        } else {
            // Any other code, such as a cancel, calls the message-less onPayFailed without
            // querying.
            if (callback != null) {
                callback.onPayFailed();
            }
        }
    }

    /**
     * Does not unregister, because onEventMainThread already did so before querying. Otherwise it
     * matches BasePayHandler's notifyResult.
     */
    private void notifyResult(PayInfoStateVo state, boolean status, String msg) {

        if (mActivity instanceof BaseActivity) {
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
