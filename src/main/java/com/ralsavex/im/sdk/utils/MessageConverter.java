/*
 * Maps two notify messages onto database beans. Direction comes from the sender uid versus the
 * current user for MessageVo, and from the from_user flag for SmMessageVo. It then picks the
 * status field: received gets readStatus 1, sent gets sendStatus 4. Only MessageVo is run through
 * MessageXmlParser; SmMessageVo keeps the raw msg_data.
 */
package com.ralsavex.im.sdk.utils;

import com.ralsavex.im.module.data.pb.CZZSendMsgNotify;
import com.ralsavex.im.module.data.pb.zzsm.CSMSendMsgNotify;
import com.ralsavex.im.sdk.core.model.UserInfo;
import com.ralsavex.im.sdk.core.parser.MessageXmlParser;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;

public class MessageConverter {
    public static MessageVo toMessageVo(CZZSendMsgNotify messageV2Notify) {
        MessageVo messageVo = new MessageVo();
        messageVo.setClientId(messageV2Notify.client_msg_id);
        messageVo.setServerId(messageV2Notify.msg_id);
        // from_uid is unboxed here, so a null from_uid throws NullPointerException. Example: with
        // current uid 100, from 100 to 200 gives targetUid 200 and a sent message; from 200 to 100
        // gives targetUid 200 and a received one.
        if (messageV2Notify.from_uid.longValue() == UserInfo.getInstance().getUid()) {
            messageVo.setTargetUid(messageV2Notify.to_uid);
            messageVo.setIsReceived(false);
        } else {
            messageVo.setTargetUid(messageV2Notify.from_uid);
            messageVo.setIsReceived(true);
        }
        if (messageVo.getIsReceived()) {
            messageVo.setReadStatus(1);
        } else {
            messageVo.setSendStatus(4);
        }
        messageVo.setTime(messageV2Notify.time);
        messageVo.setOriginalContent(messageV2Notify.msg_data);

        // The parser gets the bean only after every field, including the original content, has
        // been set.
        new MessageXmlParser(messageVo).parse();

        return messageVo;
    }

    public static SmMessageVo toSmMessageVo(CSMSendMsgNotify csmSendMsgNotify) {
        SmMessageVo messageVo = new SmMessageVo();
        messageVo.setClientId(csmSendMsgNotify.client_msg_id);
        messageVo.setServerId(csmSendMsgNotify.msg_id);
        messageVo.setMotherUid(csmSendMsgNotify.m_uid);
        messageVo.setSonUid(csmSendMsgNotify.s_uid);
        // unboxInt maps a null from_user to 0, so a missing flag counts as received; any non-zero
        // value counts as sent.
        messageVo.setReceived(HashUtils.unboxInt(csmSendMsgNotify.from_user) == 0);
        if (messageVo.getReceived()) {
            messageVo.setReadStatus(1);
        } else {
            messageVo.setSendStatus(4);
        }
        messageVo.setTimestamp(csmSendMsgNotify.msg_time);
        messageVo.setData(csmSendMsgNotify.msg_data);

        return messageVo;
    }
}
