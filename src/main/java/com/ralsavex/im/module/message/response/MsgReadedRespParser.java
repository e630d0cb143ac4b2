/*
 * Ties ProtoResponse to CSMGetMsgReadedResp by returning the generated Wire ADAPTER of that
 * message from its single getAdapter override.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMGetMsgReadedResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class MsgReadedRespParser extends ProtoResponse<CSMGetMsgReadedResp> {
    @Override
    protected ProtoAdapter<CSMGetMsgReadedResp> getAdapter() {
        return CSMGetMsgReadedResp.ADAPTER;
    }
}
