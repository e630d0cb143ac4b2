/*
 * Base for outgoing requests: send checks connectivity, assigns a sequence number, registers the
 * listener under it, then passes the command, the built message and a ClientInfo holding seq and
 * extra to the message handler. Subclasses supply getCommand and buildMessage and may skip the
 * network check. Setters must run before send, which reads listener and extra at that moment.
 */
package com.ralsavex.im.module.message.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.wire.Message;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.inner.ClientInfo;
import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.interf.MessageHandler;
import com.ralsavex.im.module.interf.RequestSource;
import com.ralsavex.im.module.LinkQuality.MsgSeqManager;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.socket2.ListenerEntry;
import com.ralsavex.im.module.socket2.ListenerRegistry;
import com.ralsavex.im.sdk.SdkContext;
import com.ralsavex.im.sdk.log.SdkLog;

public abstract class BaseRequest<T extends BaseResponse> {

    private Listener<T> listener;

    /**
     * Assigned afresh by each send from SeqCounter; 0 until the first send.
     */
    private int seq;

    /**
     * Opaque value forwarded in ClientInfo with the packet; AckMsgRequest uses it for the uid.
     */
    private long extra;

    public BaseRequest<T> setListener(Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    public final void send() {
        try {
            if (!isNetworkCheckSkipped()) {
                // Any failure in this check, including a missing context, falls into the catch
                // below and the send goes ahead.
                Context context = SdkContext.getAppContext();
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                //判断网络是否可用
                if (info == null || !info.isAvailable()) {
                    if (listener != null) {
                        // The error text carries the network info, its availability and its type;
                        // when info is null the last two are empty.
                        listener.onError(new SocketErrorException("networkinfo#info ="
                                + info
                                + ";infoAvailable = "
                                + (info == null ? "" : info.isAvailable())
                                + ";type = "
                                + (info == null ? "" : info.getType()),
                                -12));
                        //网络不可用，直接返回
                        return;
                    }
                }
            }
        } catch (Throwable e0) {
            //捕获所有异常
        }

        // A new seq is drawn on every send, so resending the same object registers its listener
        // under a new key.
        this.seq = SeqCounter.nextSeq();
        if (getCommand() == Commands.ZZUSER_LOGIN) {
            // Login sends also hand their seq to MsgSeqManager.
            MsgSeqManager.getInstance().setLoginErrorCode(seq);
        }
        // A null command stops here, after a seq was already consumed.
        if (getCommand() == null) {
            SdkLog.debug("api", "send cmd is empty" + this);
            return;
        }
        if (getCommand() == null || !getCommand().isValid()) {
            SdkLog.debug("api", "cmd or subcmd is null " + getClass());

        }
        ZLog.debug("sockettiaoshibase msg register listener" + getCommand());

        if (listener != null) {
            ListenerRegistry listenerRegistry = RequestSource.Provider.getSource();
            // Registered before the message goes out, so the entry exists before any reply for
            // this seq could arrive.
            listenerRegistry.register(seq, new ListenerEntry(seq, listener));
        }

        //发送请求报文
        MessageHandler.Provider.getHandler().handle(
                getCommand(), buildMessage(), new ClientInfo(seq, getExtra()));
    }

    public int getSeq() {
        return seq;
    }

    private long getExtra() {
        return extra;
    }

    public BaseRequest<T> setExtra(long extra) {
        this.extra = extra;
        return this;
    }

    protected abstract CommandType getCommand();

    protected abstract Message buildMessage();

    protected boolean isNetworkCheckSkipped() {
        return false;
    }
}
