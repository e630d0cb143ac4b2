/*
 * Specializes ProtoResponse for CSMUserDeleteContactResp; getAdapter, the only member here,
 * returns that message's generated Wire ADAPTER unchanged.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMUserDeleteContactResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class ContactDeleteRespParser extends ProtoResponse<CSMUserDeleteContactResp> {
    @Override
    protected ProtoAdapter<CSMUserDeleteContactResp> getAdapter() {
        return CSMUserDeleteContactResp.ADAPTER;
    }
}
