/*
 * Decodes each received package body as a CProtocolServerResp, matches its cmd and sub_cmd to a
 * CommandType, checks the response code, and parses the body into a typed BaseResponse. Every
 * outcome is reported synchronously to the optional SenderHolder.listener. Errors and successful
 * responses also go to RequestSource, queued through a Handler on the socket manager's looper2 as
 * Delivery messages (what 1 for data, what 2 for errors). handleReceived returns true when the
 * package was consumed, including unsupported commands and error codes. It returns false on null
 * input, a null decode, an IOException, or when posting the data fails.
 */
package com.ralsavex.im.module.sender;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.SocketEventLogger;
import com.ralsavex.im.module.SocketLooperManager;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.inner.PendingMessage;
import com.ralsavex.im.module.data.pb.CProtocolServerResp;
import com.ralsavex.im.module.data.pb.EConstPBRespCodes;
import com.ralsavex.im.module.excep.ExceptionFactory;
import com.ralsavex.im.module.interf.ComponentHolder;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.RequestSource;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.sdk.core.model.UserInfo;

import java.io.IOException;

import okio.ByteString;

/**
 * 描述 真正处理pb package的类
 *
 */
public class DefaultPackageReceiver implements ComponentHolder{

    /**
     * Cached handler, created and replaced only inside the synchronized getHandler, so it is
     * always bound to the current looper2.
     */
    private ReceiveHandler handler;

    public boolean handleReceived(PendingMessage vo) {
        if (vo == null) {
            ZLog.debug("im_socket_receive_error NULL PackageVo is null");
            return false;
        }
        CProtocolServerResp resp;
        try {
            resp = CProtocolServerResp.ADAPTER.decode(vo.getData());
            if (resp == null) {
                return false;
            }
            // A missing code defaults to 200000 and a missing seq to 0, so the checks below never
            // unbox null.
            int code = resp.code == null ? 200000 : resp.code;
            String cmd = resp.cmd;
            String subCmd = resp.sub_cmd;
            int seq = resp.seq == null ? 0 : resp.seq;
            CommandType cmdObj = CommandType.find(cmd, subCmd);
            // An unknown cmd/subCmd pair is reported only to the listener as NOT_SUPPORT_CMD, with
            // nothing sent to RequestSource. It still returns true, so the receive loop keeps
            // running.
            if (cmdObj == null) {
                ZLog.debugFormat("im_socket_receive_error NOT_SUPPORT %s&%s code=%s", cmd, subCmd, resp.code);
                if (SenderHolder.listener != null) {
                    SenderHolder.listener.onResponse((UserInfo.getInstance().getUid() + ""),
                            seq, cmd, subCmd, code, "NOT_SUPPORT_CMD", null);
                }
                return true;
            }
            // A zero or negative seq, for example a missing seq read as 0, is replaced by the
            // command's id, so the delivery is keyed by that id instead.
            if (seq <= 0) {
                seq = cmdObj.getId();
            }
            ZLog.debugFormat("im_socket_receive_raw seq=%s cmd=%s code=%s", seq, cmdObj, code);
            SocketEventLogger.logEvent("socket", "packageSender", "seq", seq + "",
                    "code", code + "", "cmd", cmd, "subcmd", subCmd);
            ByteString binary = resp.protocol_content;
            // On a non-success code the body is never parsed. The error is queued to RequestSource
            // before the listener hears RESP_CODE_INVALID.
            if (code != EConstPBRespCodes.PB_RESP_SUCCESS.getValue()) {
                notifyException(seq, ExceptionFactory.create(
                        "DefaultPackageVoReceiver" + " before get resp vo",
                        code, cmd, subCmd, ""));
                ZLog.debugFormat("im_socket_receive_error RESP_CODE_INVALID %s code=%s", cmdObj, code);
                if (SenderHolder.listener != null) {
                    SenderHolder.listener.onResponse((UserInfo.getInstance().getUid() + ""),
                            seq, cmd, subCmd, code, "RESP_CODE_INVALID", null);
                }
                return true;
            }

            BaseResponse r = Commands.createResponse(cmdObj);
            // With no response type for the command, RequestSource gets error code -9 and the
            // listener is not called.
            if (r == null) {
                notifyException(seq, ExceptionFactory.create(
                        "DefaultPackageVoReceiver" + " before decode"
                                + " cmd =" + cmd + " subcmd =" + subCmd,
                        -9, cmd, subCmd, ""));
                ZLog.debug("sockettiaoshibaseRespDataVo instance " +
                        "error cmdObj = " + cmdObj);
                return true;
            }
            r.setCmd(cmdObj);
            boolean success = false;
            Throwable e = null;
            // Any Throwable from parse counts as a failed parse. Its text is appended to the
            // listener's DATA_PARSE_ERROR string, and a missing body is passed to parse as null.
            try {
                success = r.parse(binary == null ? null : binary.toByteArray());
            } catch (Throwable e1) {
                e = e1;
                ZLog.debugFormat("im_socket_receive_error %s", cmdObj);
            }
            ZLog.debug("sockettiaoshiDefaultPackageVoReceiver baseRespDataVo" +
                    r.getCommand());
            // A parse returning false or throwing yields error code -10.
            if (!success) {
                notifyException(seq, ExceptionFactory.create(
                        "DefaultPackageVoReceiver" + " after decode",
                        -10, cmd, subCmd, ""));
                ZLog.debug("sockettiaoshidata receive not right");
                if (SenderHolder.listener != null) {
                    SenderHolder.listener.onResponse((UserInfo.getInstance().getUid() + ""),
                            seq, cmd, subCmd, code, ("DATA_PARSE_ERROR:" + e), null);
                }
                return true;
            }
            // The listener sees the parsed response synchronously, before RequestSource receives
            // it asynchronously on looper2.
            if (SenderHolder.listener != null) {
                SenderHolder.listener.onResponse((UserInfo.getInstance().getUid() + ""),
                        seq, cmd, subCmd, code, null, r);
            }
            try {
                notifyData(seq, r);
                return true;
            } catch (Throwable e2) {
                ZLog.debug("sockettiaoshith = " + e2.getMessage());
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queues a successful response as what 1. Without a looper this becomes error -1 through
     * notifyException, which then reports it on the caller's thread because the handler is still
     * null.
     */
    private void notifyData(int seq, BaseResponse vo) {
        Message message = Message.obtain();
        message.what = 1;
        Delivery delivery = new Delivery();
        delivery.seq = seq;
        delivery.vo = vo;
        message.obj = delivery;
        ReceiveHandler handler = getHandler();
        if (handler == null) {
            notifyException(seq,
                    ExceptionFactory.create("notifyGetData handler is null", -1, "", "", ""));
            return;
        }
        handler.sendMessage(message);
    }


    /**
     * Queues an error as what 2. With no looper, onError is called directly on the current thread,
     * passing e's message, its code (or -5 when e is null), its cmd and its subCmd.
     */
    private void notifyException(int seq, IException e) {
        Message message = Message.obtain();
        message.what = 2;
        Delivery delivery = new Delivery();
        delivery.seq = seq;
        delivery.exception = e;
        message.obj = delivery;
        ReceiveHandler handler = getHandler();
        if (handler == null) {
            RequestSource.Provider.getSource().onError(((Delivery) message.obj).seq, ExceptionFactory.create("notify exception but not handler" +
                    "#" + (e == null ? "" : e.getMessage()), e == null ? -5 : e.getCode(), e == null ? "" : e.getCmd(), e == null ? "" : e.getSubCmd(), ""));
            return;
        }
        handler.sendMessage(message);
    }

    /**
     * Returns null while looper2 is null. If looper2 has changed since the last call, a new
     * handler is built so messages never go to an old looper.
     */
    @Nullable
    private synchronized ReceiveHandler getHandler() {
        if (SocketLooperManager.InstanceHolder.get().getLooper2() == null)
            return null;
        if (handler != null) {
            if (handler.getLooper() != SocketLooperManager.InstanceHolder.get().getLooper2()) {
                handler = new ReceiveHandler(SocketLooperManager.InstanceHolder.get().getLooper2());
            }
            return handler;
        }
        handler = new ReceiveHandler(SocketLooperManager.InstanceHolder.get().getLooper2());
        return handler;
    }

    /**
     * Message payload: vo is set for what 1, exception for what 2.
     */
    private static class Delivery {
        int seq;
        BaseResponse vo;
        IException exception;
    }

    private class ReceiveHandler extends Handler {

        ReceiveHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on looper2. Messages whose obj is not a Delivery, and unknown what values, are
         * ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!(msg.obj instanceof Delivery)) {
                        return;
                    }
                    Delivery delivery = (Delivery) msg.obj;
                    ZLog.debugFormat("im_socket_receive_right seq=%s vo=%s", delivery.seq, delivery.vo);
                    RequestSource.Provider.getSource().onReceived(delivery.seq,
                            delivery.vo);
                    break;
                case 2:
                    if (!(msg.obj instanceof Delivery)) {
                        return;
                    }
                    RequestSource.Provider.getSource().onError(((Delivery) msg.obj).seq,
                            ((Delivery) msg.obj).exception);
                    break;
                default:
                    break;
            }
        }
    }

}
