/*
 * Singleton dispatcher for room notifications. notifyRoomNotify posts a Runnable through
 * ThreadUtils.runOnUiThread, and that Runnable hands the CZZSendRoomNotify object to onRoomNotify
 * of each registered RoomNotifyListener.
 */
package com.ralsavex.im.sdk.core.event.dispatcher;

import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;
import com.ralsavex.im.sdk.core.listener.RoomNotifyListener;
import com.ralsavex.im.sdk.utils.ThreadUtils;

public class RoomDispatcher extends BaseDispatcher<RoomNotifyListener> {
    private static volatile RoomDispatcher instance = null;

    /**
     * No constructor is declared, so the implicit public one remains. Only instances obtained here
     * share one listener list.
     */
    public static RoomDispatcher getInstance() {
        if (instance == null) {
            synchronized (RoomDispatcher.class) {
                if (instance == null) {
                    instance = new RoomDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 房间通知
     *
     * @param czzSendRoomNotify
     */
    public void notifyRoomNotify(CZZSendRoomNotify czzSendRoomNotify) {
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The snapshot comes from getListeners(), so listeners may add or remove
                // themselves inside onRoomNotify.
                for (RoomNotifyListener listener : RoomDispatcher.this.getListeners()) {
                    listener.onRoomNotify(czzSendRoomNotify);
                }
            }
        });
    }
}
