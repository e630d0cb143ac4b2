/*
 * Specializes ProtoResponse for CSMReadedMsgResp; getAdapter, its only member, returns that
 * message's generated Wire ADAPTER.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMReadedMsgResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class ReadedMsgRespParser extends ProtoResponse<CSMReadedMsgResp> {
    @Override
    protected ProtoAdapter<CSMReadedMsgResp> getAdapter() {
        return CSMReadedMsgResp.ADAPTER;
    }
}
