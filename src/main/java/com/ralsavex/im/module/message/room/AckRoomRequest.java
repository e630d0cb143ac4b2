/*
 * Builds a CZZAckRoomReq acknowledging a room message from fromUid, sent under the
 * ZZMEDIA_ROOM_ACK command with AckRoomRespParser named as its response class. The chainable
 * setters only store values until buildMessage reads them, and to_uid cannot be set at all: it is
 * read from the UserInfo singleton each time the message is built.
 */
package com.ralsavex.im.module.message.room;

import com.squareup.wire.Message;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.data.pb.zzmedia.CZZAckRoomReq;
import com.ralsavex.im.module.message.request.BaseRequest;
import com.ralsavex.im.sdk.core.model.UserInfo;

public class AckRoomRequest extends BaseRequest<AckRoomRespParser> {

    private long fromUid;
    private long timestamp;

    public AckRoomRequest setFromUid(long fromUid) {
        this.fromUid = fromUid;
        return this;
    }

    public AckRoomRequest setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Alias of setTimestamp; both fill the same room_timestamp value.
     */
    public AckRoomRequest setRoomTimestamp(long timestamp) {
        return setTimestamp(timestamp);
    }

    /**
     * The uid the packet travels under (the request's extra).
     */
    public AckRoomRequest setUid(long uid) {
        setExtra(uid);
        return this;
    }

    @Override
    protected CommandType getCommand() {
        return Commands.ZZMEDIA_ROOM_ACK
                .setResponseClass(AckRoomRespParser.class);
    }

    @Override
    protected Message buildMessage() {
        // Fields never set stay 0, the default for long.
        return new CZZAckRoomReq.Builder()
                .from_uid(fromUid)
                .to_uid(UserInfo.getInstance().getUid())
                .room_timestamp(timestamp)
                .build();
    }
}
