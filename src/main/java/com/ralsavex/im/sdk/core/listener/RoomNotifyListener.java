/*
 * Callback for room pushes, receiving the protobuf CZZSendRoomNotify object directly.
 */
package com.ralsavex.im.sdk.core.listener;

import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;

public interface RoomNotifyListener extends BaseListener {

    void onRoomNotify(CZZSendRoomNotify notify);

}
