/*
 * Binds the ProtoResponse base to CZZMsgBackwardResp; its only override, getAdapter, returns that
 * message's generated Wire ADAPTER.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.CZZMsgBackwardResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class MsgBackwardRespParser extends ProtoResponse<CZZMsgBackwardResp> {
    @Override
    protected ProtoAdapter<CZZMsgBackwardResp> getAdapter() {
        return CZZMsgBackwardResp.ADAPTER;
    }
}
