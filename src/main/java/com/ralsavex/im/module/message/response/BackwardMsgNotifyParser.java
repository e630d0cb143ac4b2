/*
 * Binds the ProtoResponse base to CSMBackwardMsgNotify; its only override, getAdapter, returns
 * that message's generated Wire ADAPTER.
 */
package com.ralsavex.im.module.message.response;

import com.squareup.wire.ProtoAdapter;
import com.ralsavex.im.module.data.pb.zzsm.CSMBackwardMsgNotify;
import com.ralsavex.im.module.message.base.ProtoResponse;

public class BackwardMsgNotifyParser extends ProtoResponse<CSMBackwardMsgNotify> {
    @Override
    protected ProtoAdapter<CSMBackwardMsgNotify> getAdapter() {
        return CSMBackwardMsgNotify.ADAPTER;
    }
}
