/*
 * Handles voice room pushes under ZZMEDIA_ROOM_NOTIFY. The room notify is pulled from the parser
 * and must carry a sender uid, room timestamp and room info. A complete notify goes to
 * RoomDispatcher first, then an ack room request is sent with the sender uid, the room timestamp
 * and the current user's uid. A null parser returns true; every other path, including an
 * acknowledged notify, returns false.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.message.room.RoomRequestFactory;
import com.ralsavex.im.module.message.room.RoomNotifyParser;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.RoomDispatcher;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.im.module.message.base.BaseResponse;

/**
 * 语音群聊推送Room
 */
public class VoiceNotifyHandler extends BasePacketListener {

    private static volatile VoiceNotifyHandler instance;

    /**
     * Double-checked lazy creation guarded by the volatile field and the class lock.
     */
    public static VoiceNotifyHandler getInstance() {
        if (null == instance) {
            synchronized (VoiceNotifyHandler.class) {
                if (null == instance) {
                    instance = new VoiceNotifyHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.ZZMEDIA_ROOM_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only RoomNotifyParser packets are delivered for this command.
        return handleVoiceNotify((RoomNotifyParser) responsePacket);
    }

    /**
     * room push
     */
    public boolean handleVoiceNotify(RoomNotifyParser notifyParser) {

        if (null == notifyParser) {
            return true;
        }

        ZLog.info("receive voiceNotify");

        CZZSendRoomNotify roomNotify = notifyParser.getRoomNotify();
        // Any one of these being null drops the push with no dispatch and no ack.
        if (roomNotify == null || roomNotify.from_uid == null || roomNotify.room_timestamp == null || roomNotify.room_info == null) {
            return false;
        }

        // Listeners are notified before the ack is sent.
        RoomDispatcher.getInstance().notifyRoomNotify(roomNotify);

        RoomRequestFactory.newAckRoomRequest()
                .setFromUid(roomNotify.from_uid)
                .setRoomTimestamp(roomNotify.room_timestamp)
                .setUid(UserInfo.getInstance().getUid())
                .send();

        // The same false is returned as for a rejected notify, so the result does not tell the two
        // outcomes apart.
        return false;
    }

    @Override
    public void onError(IException exception) {
    }

}
