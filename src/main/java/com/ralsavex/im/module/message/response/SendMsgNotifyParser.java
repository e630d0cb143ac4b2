/*
 * Binds the ProtoResponse base to CSMSendMsgNotify; its only override, getAdapter, returns that
 * message's generated Wire ADAPTER.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMSendMsgNotify;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class SendMsgNotifyParser extends ProtoResponse<CSMSendMsgNotify> {
    @Override
    protected ProtoAdapter<CSMSendMsgNotify> getAdapter() {
        return CSMSendMsgNotify.ADAPTER;
    }
}
