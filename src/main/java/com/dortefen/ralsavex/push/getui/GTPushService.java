/*
 * Getui callback service that turns SDK events into app broadcasts and log entries. Pass-through
 * payloads are decoded as UTF-8, wrapped in a channel 4096 ZZPushMessage and broadcast with
 * push_action 3 or 4, depending on whether they carry a body. A new client id is saved to shared
 * preferences and bound to any stored alias. The first client id also releases
 * PushHelper.readyLatch, and the id is broadcast to the app. Command results are sent by action
 * code to handlers that only log their outcome.
 */
package com.dortefen.ralsavex.push.getui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushMessageParser;
import com.dortefen.ralsavex.push.core.ZZPushMessage;

public class GTPushService extends GTIntentService {

    /**
     * Static, so it holds for the whole process. It is set on the first non-empty client id while
     * readyLatch exists, so the latch is counted down at most once from here.
     */
    private static transient volatile boolean reg;

    @Override
    public void onReceiveServicePid(Context context, int i) {
        PushLogger.logDebug(PushConstants.TAG, "onReceiveServicePid -> " + i);
    }

    @Override
    public void onReceiveMessageData(Context applicationContext, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();
        // A null or empty payload is reported and dropped; nothing is broadcast for it.
        boolean isGoOn = payload == null || payload.length == 0;
        if (isGoOn) {
            PushLogger.logException("getui_receive", new Exception("payload is null or length is zero"));
            return;
        }
        String logStr = null;
        boolean hasBody = false;
        try {
            PushLogger.logDebug(PushConstants.TAG, "receiver -> appid = " + appid + " , taskid = " + taskId + " , messageid = " + messageId + " , pkg = " + pkgName + " , cid = " + cid);
            logStr = new String(payload, "UTF-8");
            // If decoding or hasMessageBody throws, hasBody stays false and logStr may be null.
            // The message then falls through to the push_action 4 broadcast below.
            hasBody = PushMessageParser.hasMessageBody(logStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushLogger.logDebug(PushConstants.TAG, "onPushMsg = " + logStr);
        // The two branches differ only in push_action: 3 when the payload has a body, 4 when it
        // does not. Neither branch sets push_ext_channel; the channel travels only inside the
        // ZZPushMessage (4096).
        if (hasBody) {
            //处理带 body 的透传消息
            ZZPushMessage pushMessage = new ZZPushMessage(4096);
            pushMessage.setContent(logStr);
            final Intent intent = new Intent();
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(applicationContext.getPackageName());
            intent.putExtra("push_type", 0);
            intent.putExtra("push_action", 3);
            intent.putExtra("push_value", pushMessage);
            // The broadcast is limited to this app's package. Receivers must also hold the app's
            // ZZPUSH_RECEIVE permission to get it.
            applicationContext.sendBroadcast(intent, applicationContext.getPackageName() + ".permission.ZZPUSH_RECEIVE");
            return;
        }
        //处理不带 body的透传消息
        ZZPushMessage pushMessage = new ZZPushMessage(4096);
        pushMessage.setContent(logStr);
        final Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(applicationContext.getPackageName());
        intent.putExtra("push_type", 0);
        intent.putExtra("push_action", 4);
        intent.putExtra("push_value", pushMessage);
        applicationContext.sendBroadcast(intent, applicationContext.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            PushLogger.logException("getui_register", new Exception("clientid is " + clientId));
            return;
        }
        // The null-context fallback comes after the empty-id check, so an empty id returns before
        // any context is needed.
        if (context == null) {
            PushLogger.logException("GTPushService", new Exception("ge tui on receive client id content is null"));
            context = getApplicationContext();
        }
        PushLogger.logDebug(PushConstants.TAG, "getui onToken = " + clientId);
        SharedPreferences preferences = PushHelper.getPrefs(context);
        // commit() writes synchronously and returns whether the write succeeded. Only that result
        // is logged; a failed write does not stop alias binding or the broadcast.
        boolean success = preferences.edit().putString("gt_token", clientId).commit();

        //bindAlias
        PushLogger.logDebug(PushConstants.TAG, "commit = " + success);
        String alias = preferences.getString("alias", null);
        if (!TextUtils.isEmpty(alias)) {
            // The alias comes from the same preferences file. When none is stored, binding is
            // skipped and reported as an exception.
            boolean result = PushManager.getInstance().bindAlias(context, alias);
            PushLogger.logDebug(PushConstants.TAG, "bindAlias " + result);
        } else {
            PushLogger.logException("getui_register", new Exception("alias is " + alias));
        }
        //通知等待中的线程，token 已经获取到了
        if (PushHelper.readyLatch != null && !reg) {
            reg = true;
            if ((PushHelper.status & 0x1000) != 0) {
                PushHelper.readyLatch.countDown();
            }
            PushLogger.logDebug(PushConstants.TAG, "getui count down -1");
        }

        //透传 token 到前台
        final Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 2);
        intent.putExtra("push_action", 2);
        intent.putExtra("push_ext_channel", 4096);
        intent.putExtra("push_value", clientId);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onReceiveOnlineState(Context applicationContext, boolean state) {
    }

    @Override
    public void onNotificationMessageArrived(Context applicationContext, GTNotificationMessage msg) {
        String title = null;
        String content = null;
        String messageId = null;
        if (msg != null) {
            title = msg.getTitle();
            content = msg.getContent();
            messageId = msg.getMessageId();
        }
        PushLogger.logWarn(PushConstants.TAG, "onNotificationMessageArrived -> title = " + title + " , content = " + content + " , messageId = " + messageId);
    }

    @Override
    public void onNotificationMessageClicked(Context applicationContext, GTNotificationMessage message) {
        String title = null;
        String content = null;
        String messageId = null;
        if (message != null) {
            title = message.getTitle();
            content = message.getContent();
            messageId = message.getMessageId();
        }
        PushLogger.logWarn(PushConstants.TAG, "onNotificationMessageClicked -> title = " + title + " , content = " + content + " , messageId = " + messageId);
    }

    @Override
    public void onReceiveCommandResult(Context applicationContext, GTCmdMessage msg) {
        PushLogger.logWarn(PushConstants.TAG, "onReceiveCommandResult -> " + msg);
        if (msg == null) {
            return;
        }
        int action = msg.getAction();
        // The cast for each action code assumes the SDK sends the matching message subclass. Codes
        // other than 10009, 10010, 10011 and 10006 are only logged by the line above.
        if (action == 10009) {
            handleSetTag((SetTagCmdMessage) msg);
        } else if (action == 10010) {
            handleBindAlias((BindAliasCmdMessage) msg);
        } else if (action == 10011) {
            handleUnBindAlias((UnBindAliasCmdMessage) msg);
        } else if (action == 10006) {
            handleFeedback((FeedbackCmdMessage) msg);
        }
    }

    private void handleSetTag(SetTagCmdMessage message) {
        if (message == null) {
            return;
        }
        String sn = message.getSn();
        String code = message.getCode();
        // A code of "0" counts as success. Any other code, including null, is reported as a
        // set-tag failure.
        if ("0".equals(code)) {
            PushLogger.logWarn(PushConstants.TAG, "settag result sn = " + sn + ", code = " + code);
        } else {
            PushLogger.logException("getui_register", new Exception("getui set tag fail , sn = " + sn + " , code = " + code));
        }
    }


    private void handleBindAlias(BindAliasCmdMessage message) {
        String sn = null;
        String code = null;
        String cid = null;
        if (message != null) {
            sn = message.getSn();
            code = message.getCode();
            cid = message.getClientId();
        }
        // A null message leaves code null, and !"0".equals(null) is true, so it is reported as a
        // bind failure with an alias read from preferences.
        if (!"0".equals(code)) {
            String alias = null;
            try {
                SharedPreferences prefs = PushHelper.getPrefs(getApplicationContext());
                alias = prefs.getString("alias", null);
            } catch (Exception e) {
                // If reading preferences throws, the exception text takes the alias's place in the
                // report, so the failure is still logged.
                alias = e.toString();
            }
            PushLogger.logException("gt_register_bind", new Exception("gt register bindAlias is fail, alias = " + alias + ", client id = " + cid + ", sn = " + sn + ", code = " + code));
        }
        PushLogger.logWarn(PushConstants.TAG, "bindAlias result sn = " + sn + ", code = " + code);
    }

    private void handleUnBindAlias(UnBindAliasCmdMessage message) {
        String sn = null;
        String code = null;
        if (message != null) {
            sn = message.getSn();
            code = message.getCode();
        }
        PushLogger.logWarn(PushConstants.TAG, "unbindAlias result sn = " + sn + ", code = " + code);
    }

    /**
     * Feedback fields default to null and 0 when the message is null. The entry is logged either
     * way.
     */
    private void handleFeedback(FeedbackCmdMessage message) {
        String appId = null;
        String taskId = null;
        String actionId = null;
        String result = null;
        long timeStamp = 0L;
        String cid = null;
        if (message != null) {
            appId = message.getAppid();
            taskId = message.getTaskId();
            actionId = message.getActionId();
            result = message.getResult();
            timeStamp = message.getTimeStamp();
            cid = message.getClientId();
        }
        PushLogger.logWarn(PushConstants.TAG, "onReceiveCommandResult -> " +
                "appid = " + appId +
                " , taskid = " + taskId +
                " , actionid = " + actionId +
                " , result = " + result +
                " , cid = " + cid +
                " , timestamp = " + timeStamp);
    }

}
