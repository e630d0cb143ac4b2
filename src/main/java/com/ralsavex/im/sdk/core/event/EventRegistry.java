/*
 * Attaches and detaches the SDK's nine push handlers as one group. register calls registerListener
 * on each handler singleton, and unregister calls unregisterListener on the same nine in the same
 * order. Because both methods list the handlers by hand, the pair only stays symmetric while every
 * handler appears in both.
 */
package com.ralsavex.im.sdk.core.event;

import com.ralsavex.im.sdk.core.handler.ChatMessageHandler;
import com.ralsavex.im.sdk.core.handler.KickoutHandler;
import com.ralsavex.im.sdk.core.handler.MsgBackwardHandler;
import com.ralsavex.im.sdk.core.handler.MsgReadedHandler;
import com.ralsavex.im.sdk.core.handler.SmChatMessageHandler;
import com.ralsavex.im.sdk.core.handler.SmMsgBackwardHandler;
import com.ralsavex.im.sdk.core.handler.SmMsgReadedHandler;
import com.ralsavex.im.sdk.core.handler.SystemMessageHandler;
import com.ralsavex.im.sdk.core.handler.VoiceNotifyHandler;

public class EventRegistry {

    /**
     * Attaches every handler singleton under its command id, the seq that pushes arrive with.
     */
    public static void register() {
        KickoutHandler.getInstance().registerListener();
        ChatMessageHandler.getInstance().registerListener();
        MsgReadedHandler.getInstance().registerListener();
        SystemMessageHandler.getInstance().registerListener();
        VoiceNotifyHandler.getInstance().registerListener();
        MsgBackwardHandler.getInstance().registerListener();
        SmChatMessageHandler.getInstance().registerListener();
        SmMsgBackwardHandler.getInstance().registerListener();
        SmMsgReadedHandler.getInstance().registerListener();
    }

    /**
     * Mirrors register handler for handler. A handler added to register but left out here would
     * stay attached after unregister.
     */
    public static void unregister() {
        KickoutHandler.getInstance().unregisterListener();
        ChatMessageHandler.getInstance().unregisterListener();
        MsgReadedHandler.getInstance().unregisterListener();
        SystemMessageHandler.getInstance().unregisterListener();
        VoiceNotifyHandler.getInstance().unregisterListener();
        MsgBackwardHandler.getInstance().unregisterListener();
        SmChatMessageHandler.getInstance().unregisterListener();
        SmMsgBackwardHandler.getInstance().unregisterListener();
        SmMsgReadedHandler.getInstance().unregisterListener();
    }
}
