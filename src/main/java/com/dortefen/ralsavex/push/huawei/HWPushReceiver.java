/*
 * Huawei push receiver that turns SDK callbacks into app broadcasts tagged with channel 256.
 * Pass-through messages are broadcast as push_action 3. A notification open or button click
 * cancels the notification and broadcasts its extracted payload as push_action 4. A new token is
 * saved, reported, releases PushHelper.readyLatch the first time and is broadcast with push_type
 * 2.
 */
package com.dortefen.ralsavex.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.ZZPushMessage;

import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

public class HWPushReceiver extends PushReceiver {


    /**
     * Process-wide flag, set on the first token while readyLatch exists, so the latch is counted
     * down at most once from here.
     */
    private static transient volatile boolean reg;

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // If msg is null, constructing the string throws. Both tries catch this, and the
            // message is still broadcast with null content.
            String content = "Receive a Push pass-by message： " + new String(msg, Charset.forName("UTF-8"));
            PushLogger.logDebug(PushConstants.TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String logStr = null;
        try {
            logStr = new String(msg, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PushLogger.logDebug(PushConstants.TAG, "onPushMsg = " + logStr);
        ZZPushMessage pushMessage = new ZZPushMessage(256);
        pushMessage.setContent(logStr);
        final Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 0);
        // onPushMsg returns true whatever the outcome.
        intent.putExtra("push_action", 3);
        intent.putExtra("push_ext_channel", 256);
        intent.putExtra("push_value", pushMessage);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
        return true;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // A notify id of 0 means none was supplied, so there is nothing to cancel.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = extras.getString("pushMsg");
            PushLogger.logDebug(PushConstants.TAG, "receive extented notification message: " + content);
            ZZPushMessage pushMessage = new ZZPushMessage(256);
            pushMessage.setContent(parseJson(content));
            pushMessage.setNotifyId(notifyId);
            // The deviceToken extra is stored as the message's alias.
            pushMessage.setAlias(extras.getString("deviceToken"));

            final Intent intent = new Intent();
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 0);
            intent.putExtra("push_action", 4);
            intent.putExtra("push_ext_channel", 256);
            intent.putExtra("push_value", pushMessage);
            context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
        } else {
            PushLogger.logWarn(PushConstants.TAG, "unknown event" + event);
        }
    }

    /**
     * Extracts the "payload" field from a JSON array of objects. An empty input, or input that is
     * not a JSON array, comes back unchanged. When several items have "payload", the last one
     * wins; for example, [{"payload":"a"},{"k":1},{"payload":"b"}] yields "b".
     */
    private String parseJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            JSONArray jsonArray = new JSONArray(content);
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null && item.has("payload")) {
                    content = item.optString("payload");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "get token and belongId successful, token = " + token + ",belongId = " + belongId;
        PushLogger.logDebug(PushConstants.TAG, content);
        PushLogger.logDebug(PushConstants.TAG, "huawei token = " + token + " , belongId = " + belongId);

        //report token
        PushLogger.reportEvent("hwReceiverOnToken", "reg", reg + "", "hwToken", token);

        //update token
        PushHelper.putConfigString(context, "hw_token", token);

        //通知等待中的线程，token 已经获取到了
        if (PushHelper.readyLatch != null && !reg) {
            reg = true;
            if ((PushHelper.status & 0x100) != 0) {
                PushHelper.readyLatch.countDown();
            }
            PushLogger.logDebug(PushConstants.TAG, "huawei count down -1");
        }

        //透传 token 到前台
        final Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 2);
        intent.putExtra("push_action", 2);
        intent.putExtra("push_ext_channel", 256);
        intent.putExtra("push_value", token);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String content = "The current push status： " + (pushState ? "Connected" : "Disconnected");
            PushLogger.logDebug(PushConstants.TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
