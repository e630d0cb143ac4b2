/*
 * Declares the fixed set of commands the client sends or receives, in two families with parallel
 * names, and builds the lookup tables that go with them. Each constant's constructor registers it
 * in commandMap. The three-argument form, or a chained setResponseClass, attaches the BaseResponse
 * subclass that createResponse instantiates by reflection; constants without one are not parsed. A
 * second table maps a few commands to retry values, which getRetryPolicy and getPackageType
 * return, with 2 for every other command.
 */
package com.ralsavex.im.module.command;

import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.base.KickoutNotifyResponse;
import com.ralsavex.im.module.message.base.MsgBackwardNotifyResponse;
import com.ralsavex.im.module.message.base.MsgReadedNotifyResponse;
import com.ralsavex.im.module.message.base.SendMsgNotifyResponse;
import com.ralsavex.im.module.message.base.SysMsgNotifyResponse;
import com.ralsavex.im.module.message.response.BackwardMsgNotifyParser;
import com.ralsavex.im.module.message.response.CloudMsgRespParser;
import com.ralsavex.im.module.message.response.ContactDeleteRespParser;
import com.ralsavex.im.module.message.response.ContactsRespParser;
import com.ralsavex.im.module.message.response.MsgBackwardRespParser;
import com.ralsavex.im.module.message.response.MsgReadedRespParser;
import com.ralsavex.im.module.message.response.ReadedMsgNotifyParser;
import com.ralsavex.im.module.message.response.ReadedMsgRespParser;
import com.ralsavex.im.module.message.response.ResetUnreadCountRespParser;
import com.ralsavex.im.module.message.response.SendMsgNotifyParser;
import com.ralsavex.im.module.message.response.SendMsgRespParser;
import com.ralsavex.im.module.message.response.UnreadCountRespParser;
import com.ralsavex.im.module.message.room.RoomNotifyParser;
import com.ralsavex.im.sdk.log.SdkLog;

import java.util.HashMap;

public class Commands {
    /**
     * Must stay above the constants: static fields initialize in text order and every CommandType
     * constructor puts into this map, so if it were declared below them it would still be null
     * when the first constant is built and class initialization would fail.
     */
    static HashMap<String, CommandType> commandMap = new HashMap<>();

    /**
     * Ids are handed out in declaration order, so this first constant gets 0 unless a CommandType
     * was built before this class loaded.
     */
    public static final CommandType SMMSG_SEND = new CommandType("smmsg", "send", SendMsgRespParser.class);
    public static final CommandType SMMSG_NOTIFY = new CommandType("smmsg", "notify", SendMsgNotifyParser.class);
    public static final CommandType SMMSG_BACKWARD = new CommandType("smmsg", "backward", MsgBackwardRespParser.class);
    public static final CommandType SMMSG_BACKWARD_NOTIFY = new CommandType("smmsg", "backward_notify", BackwardMsgNotifyParser.class);
    public static final CommandType SMMSG_GET_CLOUD_MSG = new CommandType("smmsg", "get_cloud_msg", CloudMsgRespParser.class);
    public static final CommandType SMUSER_GET_CONTACTS = new CommandType("smuser", "get_contacts", ContactsRespParser.class);
    public static final CommandType SMMSG_MSG_READED = new CommandType("smmsg", "msg_readed", ReadedMsgRespParser.class);
    public static final CommandType SMMSG_MSG_READED_NOTIFY = new CommandType("smmsg", "msg_readed_notify", ReadedMsgNotifyParser.class);
    public static final CommandType SMMSG_GET_MSG_READED = new CommandType("smmsg", "get_msg_readed", MsgReadedRespParser.class);
    public static final CommandType SMMSG_RESET_CONTACT_UNREAD = new CommandType("smmsg", "reset_contact_unread", ResetUnreadCountRespParser.class);
    public static final CommandType SMMSG_GET_UNREAD_COUNT = new CommandType("smmsg", "get_unread_count", UnreadCountRespParser.class);
    public static final CommandType SMUSER_DELETE_CONTACT = new CommandType("smuser", "delete_contact", ContactDeleteRespParser.class);
    // 消息回执
    public static final CommandType ZZMSG_ACK = new CommandType("zzmsg", "ack");
    // 删除系统消息
    public static final CommandType ZZMSG_DELETE_SYS_MSG = new CommandType("zzmsg", "delete_sys_msg");
    // 获取漫游消息
    public static final CommandType ZZMSG_GET_CLOUD_MSG = new CommandType("zzmsg", "get_cloud_msg");
    // 消息已收、已读回执
    public static final CommandType ZZMSG_GET_MSG_READED = new CommandType("zzmsg", "get_msg_readed");
    // 获取未读消息数
    public static final CommandType ZZMSG_GET_UNREAD_COUNT = new CommandType("zzmsg", "get_unread_count");
    // 被踢下线
    public static final CommandType USER_KICKOUT = new CommandType("user", "kickout").setResponseClass(KickoutNotifyResponse.class);
    // 消息已收、已读回执通知
    public static final CommandType ZZMSG_MSG_READED_NOTIFY = new CommandType("zzmsg", "msg_readed_notify").setResponseClass(MsgReadedNotifyResponse.class);
    // 消息已收回执
    public static final CommandType ZZMSG_MSG_READED = new CommandType("zzmsg", "msg_readed");
    // 加载后台消息
    public static final CommandType ZZMSG_PRELOAD_MSG = new CommandType("zzmsg", "preload_msg");
    // 重置指定用户的未读消息数
    public static final CommandType ZZMSG_RESET_CONTACT_UNREAD = new CommandType("zzmsg", "reset_contact_unread");
    // 收到后台消息
    public static final CommandType ZZMSG_NOTIFY = new CommandType("zzmsg", "notify").setResponseClass(SendMsgNotifyResponse.class);
    // 发送消息
    public static final CommandType ZZMSG_SEND = new CommandType("zzmsg", "send");
    // 拉取未过时的系统消息
    public static final CommandType ZZMSG_GET_PASS_SYS_MSG = new CommandType("zzmsg", "get_pass_sys_msg");
    // 收到系统消息
    public static final CommandType ZZMSG_PUSH_NOTIFY = new CommandType("zzmsg", "push_notify").setResponseClass(SysMsgNotifyResponse.class);
    // 发起撤回
    public static final CommandType ZZMSG_BACKWARD = new CommandType("zzmsg", "backward");
    // 收到撤回通知
    public static final CommandType ZZMSG_BACKWARD_NOTIFY = new CommandType("zzmsg", "backward_notify").setResponseClass(MsgBackwardNotifyResponse.class);
    // 删除联系人
    public static final CommandType ZZUSER_DELETE_CONTACT = new CommandType("zzuser", "delete_contact");
    // 发送心跳包
    public static final CommandType ZZUSER_KEEP_ALIVE = new CommandType("zzuser", "keep_alive");
    // 请求登录
    public static final CommandType ZZUSER_LOGIN = new CommandType("zzuser", "login").setResendable(false);
    // 请求登出
    public static final CommandType ZZUSER_LOGOUT = new CommandType("zzuser", "logout");
    // 获取联系人列表
    public static final CommandType ZZUSER_GET_CONTACTS = new CommandType("zzuser", "get_contacts");
    // 获取增量联系人列表
    public static final CommandType ZZUSER_GET_INCREMENT_CONTACTS = new CommandType("zzuser", "get_increment_contacts");
    // 发送给房间
    public static final CommandType ZZMEDIA_SEND_ROOM = new CommandType("zzmedia", "send_room");
    // 收到房间通知
    public static final CommandType ZZMEDIA_ROOM_NOTIFY = new CommandType("zzmedia", "room_notify").setResponseClass(RoomNotifyParser.class);
    // 收到房间通知回执
    public static final CommandType ZZMEDIA_ROOM_ACK = new CommandType("zzmedia", "room_ack");
    // 获取语音令牌
    public static final CommandType ZZMEDIA_VOICE_TOKEN = new CommandType("zzmedia", "voice_token");
    // 获取房间号
    public static final CommandType ZZMEDIA_GET_ROOM = new CommandType("zzmedia", "get_room");

    /**
     * Looked up through CommandType equals and hashCode, so any instance with the same cmd and
     * subCmd finds the entry, not only the constant itself. It is filled by the static block
     * below, which must follow this declaration and the constants it uses.
     */
    private static HashMap<CommandType, Integer> retryPolicy = new HashMap<>();

    static {
        // 心跳、登录、登出包使用各自的重连策略，其余命令默认为 2
        retryPolicy.put(ZZUSER_KEEP_ALIVE, 3);
        retryPolicy.put(ZZUSER_LOGIN, 4);
        retryPolicy.put(ZZUSER_LOGOUT, 5);
    }

    /**
     * Example: ZZUSER_LOGIN gives 4, ZZMSG_SEND has no entry and gives 2, and null is logged and
     * also gives 2.
     */
    public static int getRetryPolicy(CommandType cmd) {
        if(cmd == null) {
            SdkLog.debug("config", "cmd can not be null");
            return 2;
        }
        Integer it = retryPolicy.get(cmd);
        int result = it == null ? 2 : it;
        return result;
    }

    /**
     * The header cmd of a command's packages: its retry policy value. PendingMessage.canRetry
     * resends only the default 2, so keep-alive (3), login (4) and logout (5) are never resent by
     * the timeout check.
     */
    public static int getPackageType(CommandType cmd) {
        return getRetryPolicy(cmd);
    }

    /**
     * @return 未指定响应类型或实例化失败时返回 null
     */
    public static BaseResponse createResponse(CommandType command) {
        // A null command and a command without a response class both yield null without logging.
        if(command == null || command.getResponseClass() == null) {
            return null;
        }
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any Exception it
            // throws, including one thrown inside that constructor, is printed and turned into
            // null.
            return command.getResponseClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
