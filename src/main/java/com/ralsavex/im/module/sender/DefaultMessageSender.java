/*
 * Queues outgoing protobuf commands onto a Handler bound to the socket looper, packs them into
 * CProtocolClientReq frames, writes them through the Repository and watches each one for a reply.
 * handle wraps its arguments in a PendingPackage and posts message 3. Packaging then posts message
 * 1, and a successful write, or a failed write of a resendable command, schedules message 2 as the
 * reply-timeout check. When that check fires and RequestSource still awaits the seq, the message
 * is either resent after a delay from resolveRetryDelay or failed with error code -6.
 * pendingMessages holds the messages whose timeout check is queued, so reset can cancel those
 * checks and resend whatever is still awaiting a reply.
 */
package com.ralsavex.im.module.sender;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.squareup.wire.Message;
import com.ralsavex.im.module.SocketConfig;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.module.SocketLooperManager;
import com.ralsavex.im.module.LinkQuality;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.inner.ClientInfo;
import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.ralsavex.im.module.data.inner.PendingMessage;
import com.ralsavex.im.module.data.pb.CProtocolClientReq;
import com.ralsavex.im.module.excep.ExceptionFactory;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.MessageHandler;
import com.ralsavex.im.module.interf.ReconnectController;
import com.ralsavex.im.module.interf.RequestSource;
import com.ralsavex.im.module.interf.Repository;
import com.ralsavex.im.module.interf.Session;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.sdk.utils.JsonUtils;
import com.ralsavex.im.sdk.SdkContext;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class DefaultMessageSender implements MessageHandler {

    /**
     * Messages whose timeout check is queued, keep-alives excluded; an entry leaves when its check
     * fires, on logout, or when reset clears the list.
     */
    private List<PendingMessage> pendingMessages = new ArrayList<>();
    /**
     * Created and replaced only by getHandler2, which rebinds it whenever the socket looper
     * changes.
     */
    private SenderHandler handler;

    @Override
    public void handle(CommandType cmd, Message message, ClientInfo commonVo) {

        // Every command except keep-alive and login resets the reconnect controller's state; a
        // null command skips this reset and is later dropped by packageAndSend.
        if (cmd != null && !cmd.equals(Commands.ZZUSER_KEEP_ALIVE) && !cmd.equals(Commands.ZZUSER_LOGIN)) {
            ReconnectController.Provider.getController().resetState();
        }

        // Packaging runs on the handler thread, so the three arguments travel there together
        // inside a PendingPackage carried by message 3.
        PendingPackage pendingPackage = new PendingPackage();
        pendingPackage.command = cmd;
        pendingPackage.pbMessage = message;
        pendingPackage.commonVo = commonVo;

        sendPackageData(pendingPackage);
    }

    @Override
    public void reset() {
        // With no looper there is nothing to cancel or resend, so the list is left as it is.
        Handler handler = getHandler2();
        if (handler == null) {
            return;
        }
        // Drops every queued timeout check first, so the messages resent below are not also failed
        // by stale checks; each resend schedules a fresh check once it is written.
        handler.removeMessages(2);
        for (PendingMessage pending : pendingMessages) {
            if (pending == null) {
                continue;
            }
            // Only messages RequestSource still awaits are resent; Handler.sendMessageDelayed
            // treats a negative delay as zero, so -1 sends them at once.
            if (RequestSource.Provider.getSource().isPending(pending.getSeqId())) {
                sendDelayed(pending, -1);
            }
        }
        // Resent messages re-enter the list when their write schedules a new timeout check.
        pendingMessages.clear();
    }

    private void scheduleTimeout(PendingMessage pending) {
        if (pending == null) {
            return;
        }
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 2;
        msg.obj = pending;
        Handler handler = getHandler2();
        if (handler == null) {
            // Without a looper the message cannot be watched, so its seq is failed at once with
            // code -1.
            IException exception = ExceptionFactory.create(
                    "DefaultBasePbMsgSender.sendCheckTimeoutMsg handler is null",
                    -1,
                    pending.getCmd(),
                    pending.getSubCmd(),
                    JsonUtils.toJson(pending.getMessage()));
            RequestSource.Provider.getSource().notifyError(((PendingMessage) msg.obj).getSeqId(), exception);
            return;
        }
        // A logout cancels every outstanding timeout check, forgets all tracked messages and gets
        // no timeout check of its own.
        if (CommandType.find(pending.getCmd(), pending.getSubCmd()) == Commands.ZZUSER_LOGOUT) {
            handler.removeMessages(2);
            pendingMessages.clear();
            return;
        }
        // The wait is the heartbeat interval plus the send count in milliseconds: with a 30000 ms
        // interval, a message on its second send is checked after 30002 ms.
        handler.sendMessageDelayed(msg, SocketConfig.getInstance().getHeartbeatInterval()
                + pending.getSendCount());
        // Keep-alives still get a timeout check but are not tracked, so reset never resends them.
        if (CommandType.find(pending.getCmd(), pending.getSubCmd()) != Commands.ZZUSER_KEEP_ALIVE) {
            this.pendingMessages.add(pending);
        }
    }

    private void sendPackageData(PendingPackage pendingPackage) {
        // Without ClientInfo there is no seq to report an error against, so the package is dropped
        // without notice.
        if (pendingPackage == null || pendingPackage.commonVo == null) {
            return;
        }

        android.os.Message msg = android.os.Message.obtain();
        msg.what = 3;
        msg.obj = pendingPackage;
        Handler handler = getHandler2();
        if (handler == null) {
            IException exception = ExceptionFactory.create(
                    "DefaultBasePbMsgSender.sendPackageDataMsg handler is null",
                    -1,
                    pendingPackage.command == null ? "" : pendingPackage.command.getCmd(),
                    pendingPackage.command == null ? "" : pendingPackage.command.getSubCmd(),
                    JsonUtils.toJson(pendingPackage.pbMessage));
            // The error is reported against the ClientInfo seq, which the first check already
            // guaranteed is present.
            RequestSource.Provider.getSource().notifyError(((PendingPackage) msg.obj).commonVo.getSeq(), exception);
            return;
        }
        handler.sendMessage(msg);
    }

    private void sendDelayed(PendingMessage pending, long delay) {
        if (pending == null) {
            return;
        }
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 1;
        msg.obj = pending;
        Handler handler = getHandler2();
        if (handler == null) {
            IException exception = ExceptionFactory.create("DefaultBasePbMsgSender.sendPackageVoMsg handler is null",
                    -1,
                    pending.getCmd(),
                    pending.getSubCmd(),
                    JsonUtils.toJson(pending.getMessage()));
            RequestSource.Provider.getSource().notifyError(((PendingMessage) msg.obj).getSeqId(), exception);
            return;
        }
        // Callers pass -1 for an immediate send, because Handler treats negative delays as zero.
        handler.sendMessageDelayed(msg, delay);
    }

    @Nullable
    private synchronized SenderHandler getHandler2() {
        Looper looper = SocketLooperManager.InstanceHolder.get().getLooper2();
        if (looper == null) {
            return null;
        }
        if (handler == null) {
            handler = new SenderHandler(looper);
            ZLog.info("im_socket_key getHandler() handler=null, create new");

        } else {
            // When the looper has changed, everything queued on the old handler, whether packages,
            // writes or timeout checks, is discarded rather than moved to the new one.
            if (handler.getLooper() != looper) {
                ZLog.info("im_socket_key getHandler() handler.loop not equal, create new");
                handler.removeCallbacksAndMessages(null);
                handler = new SenderHandler(looper);
            }
        }
        return handler;
    }

    private class SenderHandler extends Handler {
        SenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // build the packet from the source data
                case 3:
                    if (!(msg.obj instanceof PendingPackage)) {
                        return;
                    }
                    ZLog.debug("sockettiaoshiDefaultBasePbMsgSender PACKAGE_SOURCE_VO" + ((PendingPackage) msg.obj).command);
                    packageAndSend(((PendingPackage) msg.obj));
                    break;
                // response timeout check
                case 2:
                    if (!(msg.obj instanceof PendingMessage)) {
                        return;
                    }
                    // Removed before any other step, so the list keeps only messages whose check
                    // has not yet fired, whatever happens below.
                    pendingMessages.remove(msg.obj);
                    // RequestSource no longer awaits this seq, so no timeout is logged and nothing
                    // is resent.
                    if (!RequestSource.Provider.getSource().isPending(((PendingMessage) msg.obj).getSeqId())) {
                        return;
                    }
                    ZLog.debug("sockettiaoshiDefaultBasePbMsgSender check time out" + msg.obj);
                    SocketEventLogger.logEvent("socket", "timeout",
                            "canResend", ((PendingMessage) msg.obj).canRetry() + "",
                            "subcmd", ((PendingMessage) msg.obj).getSubCmd(),
                            "seq", String.valueOf(((PendingMessage) msg.obj).getSeqId()));
                    if (((PendingMessage) msg.obj).canRetry()) {
                        SocketEventLogger.logEvent("socket", "resendPackage",
                                "cmd", ((PendingMessage) msg.obj).getCmd(),
                                "subcmd", ((PendingMessage) msg.obj).getSubCmd(),
                                "data", JsonUtils.toJson(((PendingMessage) msg.obj).getMessage()));
                        // A resend resets reconnect state and waits the delay from
                        // resolveRetryDelay; its write then schedules a new check whose wait is
                        // longer by one millisecond.
                        ReconnectController.Provider.getController().resetState();
                        long delay = resolveRetryDelay((PendingMessage) msg.obj);
                        sendDelayed((PendingMessage) msg.obj, delay);
                    } else {
                        // Network state is read only to build the text of the -6 error; when there
                        // is no active network, ni is null and the availability and type fields
                        // are left empty.
                        ConnectivityManager connectivityManager = (ConnectivityManager) SdkContext.getAppContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                        IException exception = ExceptionFactory.create("time out#netInfo =" + ni + ";netInfoAvailable = " + (ni == null ? "" : ni.isAvailable()) + ";netType = " + (ni == null ? "" : ni.getType())
                                , -6, ((PendingMessage) msg.obj).getCmd(),
                                ((PendingMessage) msg.obj).getSubCmd(), JsonUtils.toJson(((PendingMessage) msg.obj).getMessage()));
                        RequestSource.Provider.getSource().notifyError(((PendingMessage) msg.obj).getSeqId(), exception);
                    }
                    break;
                // write the packet to the socket
                case 1:
                    if (!(msg.obj instanceof PendingMessage)) {
                        return;
                    }
                    ((PendingMessage) msg.obj).incrementSendCount();
                    ZLog.debug("sockettiaoshiDefaultBasePbMsgSender SEND" + msg.obj);
                    boolean sendSuccess = Repository.Provider.getRepository().send(((PendingMessage) msg.obj));
                    // Counts successful writes; resolveRetryDelay handles a count of exactly 1
                    // separately.
                    if (sendSuccess) {
                        ((PendingMessage) msg.obj).incrementAckCount();
                    }
                    // A failed write is reported as -7 only when the acked flag is false;
                    // packageAndSend copied that flag from cmd.isResendable(), so a resendable
                    // command whose write fails still gets a timeout check and can be retried
                    // there.
                    if (!sendSuccess && !((PendingMessage) msg.obj).getAcked()) {
                        RequestSource.Provider.getSource().notifyError(((PendingMessage) msg.obj).getSeqId(),
                                ExceptionFactory.create("login send fail", -7,
                                        "", "", ""));
                        return;
                    }
                    scheduleTimeout(((PendingMessage) msg.obj));
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Returns -1 (send now) unless the link checker was valid and a fresh checkLinkQuality turns
     * it invalid. In that case it calls Session isActive with "autoRelogin" and waits half the
     * heartbeat interval when exactly one write has succeeded on a high-speed link, or the full
     * interval when the message reports isComplete.
     */
    private long resolveRetryDelay(PendingMessage pending) {
        if (pending == null) {
            return -1;
        }
        if (!LinkQuality.MsgSeqManager.getInstance().isValid()) {
            return -1;
        } else {
            if (pending.getAckCount() == 1 && LinkQuality.MsgSeqManager.getInstance().isHighSpeed()) {
                LinkQuality.MsgSeqManager.getInstance().checkLinkQuality();
                boolean msgSeqValid = LinkQuality.MsgSeqManager.getInstance().isValid();
                if (!msgSeqValid) {
                    Session.Provider.getSession().isActive("autoRelogin");
                }
                return msgSeqValid ? -1 : SocketConfig.getInstance().getHeartbeatHalfInterval();
            } else if (pending.isComplete()) {
                LinkQuality.MsgSeqManager.getInstance().checkLinkQuality();
                boolean msgSeqValid = LinkQuality.MsgSeqManager.getInstance().isValid();
                if (!msgSeqValid) {
                    Session.Provider.getSession().isActive("autoRelogin");
                }
                return msgSeqValid ? -1 : SocketConfig.getInstance().getHeartbeatInterval();
            }
        }
        return -1;

    }

    /**
     * 打包数据并发送
     */
    private void packageAndSend(PendingPackage pendingPackage) {
        if (pendingPackage == null) {
            return;
        }

        CommandType cmd = pendingPackage.command;
        Message message = pendingPackage.pbMessage;
        ClientInfo commonVo = pendingPackage.commonVo;
        // An invalid command, a null payload, or a missing or negative seq is logged and dropped
        // without notifying RequestSource.
        if (cmd == null || !cmd.isValid()) {
            ZLog.infoFormat("send", "send pb msg");

            return;
        }
        if (message == null) {
            ZLog.infoFormat("send", "pb msg is null cmd = " + cmd);

            return;
        }
        byte[] messageBytes = message.encode();
        if (commonVo == null || commonVo.getSeq() < 0) {
            ZLog.infoFormat("send", "lack common vo");
            return;
        }
        // Wraps the encoded payload in the client envelope, with command, version, uid, seq and
        // client type taken from ClientInfo.
        CProtocolClientReq request = new CProtocolClientReq.Builder()
                .cmd(cmd.getCmd())
                .sub_cmd(cmd.getSubCmd())
                .version(commonVo.getAppVersion())
                .uid(commonVo.getUid())
                .seq(commonVo.getSeq())
                .source_type(commonVo.getClientType())
                .protocol_content(ByteString.of(messageBytes))
                .build();


        // Keyed by the same seq that isPending and notifyError use to find this request.
        PendingMessage pending = new PendingMessage(commonVo.getSeq());
        pending.setData(request.encode());

        // The header holds this command's package type and the length of the encoded envelope, or
        // 0 when encoding produced no data.
        PackagerHeader header = new PackagerHeader(
                Commands.getPackageType(cmd),
                pending.getData() != null ? pending.getData().length : 0);
        pending.setHeader(header);
        // Stores cmd.isResendable() in the acked flag, which the write step reads to decide
        // whether a failed write ends the request.
        pending.setAcked(cmd.isResendable());
        pending.setCmd(cmd.getCmd());
        pending.setSubCmd(cmd.getSubCmd());
        pending.setMessage(message);

        // Posts the first write with no delay.
        sendDelayed(pending, -1);
    }

    /**
     * Carries handle's arguments to the handler thread, where packageAndSend reads them.
     */
    private static class PendingPackage {
        CommandType command;
        Message pbMessage;
        ClientInfo commonVo;
    }
}
