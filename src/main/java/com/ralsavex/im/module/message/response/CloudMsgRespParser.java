/*
 * Ties ProtoResponse to CSMGetCloudMsgResp by returning the generated Wire ADAPTER of that message
 * from its single getAdapter override.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMGetCloudMsgResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class CloudMsgRespParser extends ProtoResponse<CSMGetCloudMsgResp> {
    @Override
    protected ProtoAdapter<CSMGetCloudMsgResp> getAdapter() {
        return CSMGetCloudMsgResp.ADAPTER;
    }
}
