/*
 * Reacts to the server's USER_KICKOUT notify. Every notify is first logged as a socket event with
 * its source type and a foreground flag taken from SdkContext.isEnabled(). Source types 15 and 16
 * post a logout to the UI thread and report a login change carrying the reason, source type and
 * logout description. Any other source type shuts the connection down on the calling thread:
 * reconnection is paused, the session is closed, message sequences are marked invalid, and
 * keep-alive is closed. Listeners then get a login error with code -23.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.LinkQuality;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.ReconnectController;
import com.ralsavex.im.module.interf.KeepAliveService;
import com.ralsavex.im.module.interf.Session;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.base.KickoutNotifyResponse;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.SdkContext;
import com.ralsavex.im.sdk.core.CoreFacade;
import com.ralsavex.im.sdk.core.event.dispatcher.LoginDispatcher;
import com.ralsavex.im.sdk.core.proxy.LoginProxy;
import com.ralsavex.im.sdk.utils.ThreadUtils;

/**
 * 被踢下线
 */
public class KickoutHandler extends BasePacketListener {

    private static volatile KickoutHandler instance;

    private KickoutHandler() {

    }

    /**
     * Same double-checked lazy singleton as the other handlers; the volatile field makes the
     * unlocked first read see a complete object.
     */
    public static KickoutHandler getInstance() {
        if (null == instance) {
            synchronized (KickoutHandler.class) {
                if (null == instance) {
                    instance = new KickoutHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.USER_KICKOUT;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only KickoutNotifyResponse packets are delivered for this command.
        return handleKickout((KickoutNotifyResponse)responsePacket);
    }

    /**
     * 被踢下线
     */
    public boolean handleKickout(KickoutNotifyResponse responsePacket) {

        // A null packet is ignored and still reports true.
        if (null == responsePacket) {
            return true;
        }

        ZLog.info("receive kickout notify");

        // Logged before the switch, so every kickout is recorded whichever branch follows. The
        // foreground value is "1" when SdkContext.isEnabled() is true and "0" otherwise.
        SocketEventLogger.logEvent("socket", "imkickout",
                "sourceType", String.valueOf(responsePacket.getFromSourceType()),
                "foreground", SdkContext.isEnabled() ? "1" : "0");

        switch (responsePacket.getFromSourceType()) {
            case 15:
            case 16:
                // The logout is only posted here, so notifyLoginChanged below runs on the current
                // thread and may fire before the logout has run.
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CoreFacade.getLoginProxy().logout();
                    }
                });
                LoginDispatcher.getInstance().notifyLoginChanged(responsePacket.getReason(), responsePacket.getFromSourceType(), responsePacket.getLogoutDesc());
                break;
            default:
                // Teardown order: reconnection is paused first, then the session, sequence
                // validity and keep-alive are shut down, and only then are listeners told.
                ReconnectController.Provider.getController().pause();
                Session.Provider.getSession().close();
                LinkQuality.MsgSeqManager.getInstance().setIsValid(false);
                KeepAliveService.Provider.getService().close();
                LoginDispatcher.getInstance().notifyLoginError(new LoginProxy.LoginException(-23));
                break;
        }

        return true;
    }

    @Override
    public void onError(IException exception) {
    }
}
