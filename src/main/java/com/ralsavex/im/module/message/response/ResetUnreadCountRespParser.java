/*
 * Ties ProtoResponse to CSMResetUnreadCountResp by returning the generated Wire ADAPTER of that
 * message from its single getAdapter override.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMResetUnreadCountResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class ResetUnreadCountRespParser extends ProtoResponse<CSMResetUnreadCountResp> {
    @Override
    protected ProtoAdapter<CSMResetUnreadCountResp> getAdapter() {
        return CSMResetUnreadCountResp.ADAPTER;
    }
}
