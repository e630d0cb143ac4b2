/*
 * Event wrapping the WeChat SDK's BaseResp. WeChatPayHandler reads its errCode to choose between
 * querying the pay state and reporting failure.
 */
package com.ralsavex.yige.common.pay.events;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.ralsavex.yige.common.event.EventResult;

/**
 * Module: WeChatRespEvent
 *
 * 微信支付返回数据
 *
 */

public class WeChatRespEvent extends EventResult {

    private BaseResp resp;

    public BaseResp getResp() {
        return resp;
    }

    public void setResp(BaseResp resp) {
        this.resp = resp;
    }
}
