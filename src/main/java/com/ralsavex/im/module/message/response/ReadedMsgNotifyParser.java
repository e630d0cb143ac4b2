/*
 * Binds the ProtoResponse base to CSMReadedMsgNotify; its only override, getAdapter, returns that
 * message's generated Wire ADAPTER.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMReadedMsgNotify;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class ReadedMsgNotifyParser extends ProtoResponse<CSMReadedMsgNotify> {
    @Override
    protected ProtoAdapter<CSMReadedMsgNotify> getAdapter() {
        return CSMReadedMsgNotify.ADAPTER;
    }
}
