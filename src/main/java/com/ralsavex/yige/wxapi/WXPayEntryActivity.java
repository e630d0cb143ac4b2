/*
 * Receives WeChat payment callbacks and republishes them as app events. When the app's view is not
 * showing, the intent goes to LaunchActivity instead. Otherwise the WeChat API dispatches it to
 * onResp, both on creation and in onNewIntent. onResp acts only on type-5 pay responses whose
 * extData parses to a PayExtDataVo with payType "0". For those it posts a raw WeChatRespEvent and
 * then a PayStateEvent.
 */
package com.ralsavex.yige.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.framework.WxApiHolder;
import com.ralsavex.yige.business.launch.LaunchActivity;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.pay.events.PayStateEvent;
import com.ralsavex.yige.common.pay.events.WeChatRespEvent;
import com.ralsavex.yige.common.pay.vo.PayExtDataVo;
import com.ralsavex.yige.common.state.AppState;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Holds the ext data parsed from the latest pay response; it is null when extData was empty.
     */
    private PayExtDataVo payExtData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!AppState.getInstance().isAppViewShowing()) {
            intent.setClass(this, LaunchActivity.class);
            intent.putExtra("KEY_FOR_FROM_WX", true);
            intent.putExtra("KEY_FOR_CLASS_NAME", this.getClass().getName());
            startActivity(intent);
            finish();
            return;
        }
        if (WxApiHolder.getWxApi() != null) {
            //微信支付
            try {
                WxApiHolder.getWxApi().handleIntent(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one from onCreate.
        setIntent(intent);
        if (WxApiHolder.getWxApi() != null) {
            //微信支付
            try {
                WxApiHolder.getWxApi().handleIntent(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付回调
        if (resp.getType() == 5) {
            payExtData = WXPayUtils.parsePayExtData(((PayResp) resp).extData);

            // Responses with empty extData or any payType other than "0" are ignored here.
            if (payExtData != null) {
                if ("0".equals(payExtData.getPayType())) {
                    handlePayResult(resp, payExtData);
                }
            }
        }
    }
    private void handlePayResult(BaseResp resp, PayExtDataVo data) {
        WeChatRespEvent event = new WeChatRespEvent();
        event.setResp(resp);
        EventManager.postResult(event);

        // finish only schedules teardown, so the PayStateEvent below is still built and posted.
        finish();

        PayStateEvent payStateEvent = new PayStateEvent();
        // errCode is passed through as the state; order id and category come from the parsed ext
        // data when present.
        payStateEvent.setState(resp.errCode);
        payStateEvent.setExtData(((PayResp) resp).extData);
        if (data != null) {
            payStateEvent.setOrderId(data.getOrderId());
            payStateEvent.setOrderCategory(data.getOrderCategory());
        }
        EventManager.postResult(payStateEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
