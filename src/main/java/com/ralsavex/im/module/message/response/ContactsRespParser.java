/*
 * Ties ProtoResponse to CSMGetContactsResp by returning the generated Wire ADAPTER of that message
 * from its single getAdapter override.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMGetContactsResp;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class ContactsRespParser extends ProtoResponse<CSMGetContactsResp> {
    @Override
    protected ProtoAdapter<CSMGetContactsResp> getAdapter() {
        return CSMGetContactsResp.ADAPTER;
    }
}
