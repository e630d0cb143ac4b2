/*
 * Specializes ProtoResponse for CSMSendMsgResp; getAdapter, its only member, returns that
 * message's generated Wire ADAPTER.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMSendMsgResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class SendMsgRespParser extends ProtoResponse<CSMSendMsgResp> {
    @Override
    protected ProtoAdapter<CSMSendMsgResp> getAdapter() {
        return CSMSendMsgResp.ADAPTER;
    }
}
