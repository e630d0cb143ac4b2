/*
 * Ties ProtoResponse to CSMGetUnreadMsgCountResp by returning the generated Wire ADAPTER of that
 * message from its single getAdapter override.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMGetUnreadMsgCountResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class UnreadCountRespParser extends ProtoResponse<CSMGetUnreadMsgCountResp> {
    @Override
    protected ProtoAdapter<CSMGetUnreadMsgCountResp> getAdapter() {
        return CSMGetUnreadMsgCountResp.ADAPTER;
    }
}
