/*
 * Receives MiPush SDK callbacks and re-sends them inside the app as broadcasts with action
 * com.dortefen.ralsavex.push.common. These broadcasts are limited to this package and to receivers
 * holding its ZZPUSH_RECEIVE permission. Each broadcast carries push_type, push_action, push_value
 * and push_ext_channel 1, with push_value built by XMPushClient's converters. A successful
 * registration goes through reportToken, which stores the token, sets the saved alias, releases
 * PushHelper.readyLatch at most once per process and broadcasts the token. Notification clicks
 * start ZZPushActivity instead, and fall back to a broadcast if that throws.
 */
package com.dortefen.ralsavex.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.ZZPushActivity;
import com.dortefen.ralsavex.push.core.ZZPushEvent;
import com.dortefen.ralsavex.push.core.ZZPushMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送内部类
 */
public class XMPushReceiver extends PushMessageReceiver {
    //保证只倒数一次
    private static transient volatile boolean countDownDone = false;
    /**
     * 添加Alias（别名）失败的重试次数
     */
    private static final int RETRY_ALIAS_TIMES = 3;

    /**
     * 注册结果
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Each handler calls super first and then returns early if the context or the message is
        // null.
        super.onReceiveRegisterResult(context, message);
        if (context == null || message == null) {
            return;
        }
        PushLogger.logDebug("onReceiveRegisterResult " + message.toString());

        String command = message.getCommand();
        // Only the register command is forwarded here. toCommandEvent treats "register" as an
        // unknown type, so the event has command -1, result 0 or -1, and the SDK reason. Any other
        // command is only logged as a warning.
        if ("register".equals(command)) {
            // Command events go out as push_type 1, push_action 6.
            Intent intent = new Intent();
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 1);
            intent.putExtra("push_action", 6);
            ZZPushEvent zzPushEvent = XMPushClient.toCommandEvent(message, command);
            intent.putExtra("push_value", zzPushEvent);
            intent.putExtra("push_ext_channel", 1);
            // setPackage keeps the broadcast inside this app, and the permission argument delivers
            // it only to receivers holding <package>.permission.ZZPUSH_RECEIVE.
            context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
            return;
        }
        PushLogger.logWarn(PushConstants.TAG, message.getReason());
    }

    /**
     * 命令结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        if (context == null || message == null) {
            return;
        }
        PushLogger.logDebug("onCommandResult " + message.toString());

        String command = message.getCommand();
        List<String> args = message.getCommandArguments();
        // For register, the first argument is the registration id; it stays null when the list is
        // null or empty.
        if ("register".equals(command)) {
            String token = null;
            if (args != null && args.size() > 0) {
                token = args.get(0);
            }
            long resultCode = message.getResultCode();
            if (resultCode == 0L) {
                reportToken(context, token);
            } else {
                // On failure with no regId held by the SDK, the latch is still released once, so
                // whoever waits on it is not kept waiting for Xiaomi. If an earlier regId exists,
                // it is reported as the token instead. The failure is logged in both cases.
                if (TextUtils.isEmpty(MiPushClient.getRegId(context))) {
                    // countDownDone is set even when status bit 1 is clear, so in that case no
                    // later path counts down either.
                    if (PushHelper.readyLatch != null && !countDownDone) {
                        countDownDone = true;
                        if ((PushHelper.status & 1) != 0) {
                            PushHelper.readyLatch.countDown();
                        }
                        PushLogger.logDebug("xiaomi count down " + "-1");
                    }
                } else {
                    reportToken(context, MiPushClient.getRegId(context));
                }
                Exception exception = new Exception("resultCode = " + resultCode + " , reason = " + message.getReason());
                PushLogger.logException("xiaomi_register", exception);
            }
        } else {
            // Alias, account and topic results, and any other non-register command, are forwarded
            // as a command event.
            Intent intent = new Intent();
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 1);
            intent.putExtra("push_action", 6);
            ZZPushEvent zzPushEvent = XMPushClient.toCommandEvent(message, command);
            intent.putExtra("push_value", zzPushEvent);
            intent.putExtra("push_ext_channel", 1);
            context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
        }
    }

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        if (context == null || message == null) {
            return;
        }
        PushLogger.logDebug("onReceivePassThroughMessage " + message.toString());
        // Pass-through messages go out as push_type 0, push_action 3.
        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 0);
        ZZPushMessage pushMessage = XMPushClient.toPushMessage(message);
        intent.putExtra("push_action", 3);
        intent.putExtra("push_value", pushMessage);
        intent.putExtra("push_ext_channel", 1);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    /**
     * 通知栏消息被点击打开
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        if (context == null || message == null) {
            return;
        }
        PushLogger.logDebug("onNotificationMessageClicked " + message.toString());
        try {
            // A click starts ZZPushActivity directly with push_action 4. FLAG_ACTIVITY_NEW_TASK is
            // set because startActivity from a non-Activity context requires it.
            Intent intent = new Intent(context, ZZPushActivity.class);
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 0);
            intent.putExtra("push_action", 4);
            ZZPushMessage pushMessage = XMPushClient.toPushMessage(message);
            intent.putExtra("push_value", pushMessage);
            intent.putExtra("push_ext_channel", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.logException(PushConstants.TAG,e);
            // If building or starting the activity throws, the same click data is broadcast
            // instead, so listeners still receive push_action 4.
            Intent intent = new Intent();
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 0);
            ZZPushMessage pushMessage = XMPushClient.toPushMessage(message);
            intent.putExtra("push_action", 4);
            intent.putExtra("push_value", pushMessage);
            intent.putExtra("push_ext_channel", 1);
            context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
        }
    }

    /**
     * 通知栏消息到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        if (context == null || message == null) {
            return;
        }
        PushLogger.logDebug("onNotificationMessageArrived " + message.toString());
        // The arrival of a notification-bar message goes out as push_type 0, push_action 5.
        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 0);
        intent.putExtra("push_action", 5);
        ZZPushMessage pushMessage = XMPushClient.toPushMessage(message);
        intent.putExtra("push_value", pushMessage);
        intent.putExtra("push_ext_channel", 1);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    /**
     * Stores, applies and announces a registration token in this order: save it under xm_token,
     * set the saved alias, release the ready latch once, then broadcast the token. A null token is
     * still saved and broadcast.
     */
    private void reportToken(Context context, String token) {
        PushLogger.logDebug("xiaomi onToken = " + token);
        // A null context only logs, and returns before anything is stored or broadcast.
        if (context == null) {
            Exception exception = new Exception("xiaomi register alias is null");
            PushLogger.logError(PushConstants.TAG, "XMPushReceiver", exception);
            PushLogger.logException("XMPushReceiver", exception);
            return;
        }
        PushHelper.putConfigString(context, "xm_token", token);
        String alias = PushHelper.getAlias(context);
        // The alias is read from PushHelper's saved value, so it is applied again on every
        // successful registration.
        setAliasWithRetryTime(context, alias);

        // This shares countDownDone with the failure path in onCommandResult, so whichever path
        // runs first is the only one that can count down.
        if (PushHelper.readyLatch != null && !countDownDone) {
            countDownDone = true;
            if ((PushHelper.status & 1) != 0) {
                PushHelper.readyLatch.countDown();
            }
            PushLogger.logDebug("xiaomi count down " + "-1");
        }
        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        // Token broadcasts use push_type 2 and push_action 2, with the token string itself as
        // push_value.
        intent.putExtra("push_type", 2);
        intent.putExtra("push_action", 2);
        intent.putExtra("push_value", token);
        intent.putExtra("push_ext_channel", 1);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    /**
     * Calls MiPushClient.setAlias up to RETRY_ALIAS_TIMES (3) times, retrying only when the call
     * throws. An empty or null alias is logged and skipped without calling the SDK. The server's
     * answer comes back later through onCommandResult as a set-alias command.
     */
    private void setAliasWithRetryTime(Context context, String alias) {
        if(TextUtils.isEmpty(alias)){
            PushLogger.logException("xiaomi_setAlias", new Exception("alias is empty or null"));
            return;
        }
        // The counter advances only in the catch block. A call that returns exits after one
        // attempt, and three throws end the loop with only the logged exceptions.
        for (int i = 0; i < RETRY_ALIAS_TIMES;) {
            try {
                MiPushClient.setAlias(context, alias, null);
                return;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                PushLogger.logException("xiaomi_setAlias", throwable);
                i++;
            }

        }
    }

}
