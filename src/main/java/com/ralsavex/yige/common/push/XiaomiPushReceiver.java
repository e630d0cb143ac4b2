/*
 * Handles push callbacks. Token results and pass-through messages are sent to tracking. On a
 * notification click it builds an intent into the app, attaches the parsed payload and starts it.
 * When the app is alive the intent targets DoPushAndWebStartActivity directly; otherwise the
 * package's launch intent is used. The message content is expected to be JSON with a content field
 * that holds the payload object.
 */
package com.ralsavex.yige.common.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortefen.ralsavex.log.core.ZLog;
import com.dortefen.ralsavex.push.ZZPushReceiver;
import com.dortefen.ralsavex.push.core.PushNotificationInfo;
import com.dortefen.ralsavex.push.core.ZZPushMessage;
import com.ralsavex.base.bean.PushVoV2;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.business.launch.DoPushAndWebStartActivity;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.app.AppState;

@Keep
public class XiaomiPushReceiver extends ZZPushReceiver {
    private final String TAG = XiaomiPushReceiver.class.getSimpleName();

    /**
     * Intent extra key under which the parsed PushVoV2 payload is attached.
     */
    public static final String PUSH_VO_KEY = "PUSH_VO_KEY";

    @Override
    public void onToken(int errorCode, Context context, String pushId, Bundle bundle) {
        // Concatenating with an empty string sends the error code as text.
        LegoUtil.traceParams("PUSH", "KEYID", "v0", "" + errorCode, "v1", pushId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, ZZPushMessage message) {
        if (context == null) {
            ZLog.debugFormat("%s -> context is null", TAG);
            return;
        }
        Intent intent;
        if (AppState.getInstance().isAppAlive()) {
            intent = new Intent();
            ComponentName cn = new ComponentName(
                    "com.ralsavex.yige",
                    DoPushAndWebStartActivity.class.getCanonicalName()
            );
            intent.setComponent(cn);
            intent.setPackage("com.ralsavex.yige");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            PackageManager localPackageManager = context.getPackageManager();
            intent = localPackageManager.getLaunchIntentForPackage("com.ralsavex.yige");
            // NEW_TASK is needed because the activity is started from a receiver context rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // For example, the content {"content":{...}} yields a PushVoV2 built from the inner
        // object, while JSON without a content key leaves the intent with no payload extra.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            String messageContent = message.getContent();
            String biz = message.getBiz();
            ZLog.debugFormat("%s -> MessageContent:%s, biz:%s", TAG, messageContent, biz);
            try {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(messageContent).getAsJsonObject();
                if (object.has("content")) {
                    // The inner object is serialized again with toString and then mapped to
                    // PushVoV2 through the provider's fromJson.
                    PushVoV2 pushVo = AppUtils.getFileProvider().fromJson(object.get("content").toString(), PushVoV2.class);
                    pushVo.setPushSource(biz);
                    pushVo.setChannel(message.getChannel());
                    intent.putExtra(PUSH_VO_KEY, pushVo);

                    LegoUtil.traceParams("PAGEPUSH", "PUSHCLICK",
                            "k", pushVo.getK(), "v", pushVo.getV(), "url", pushVo.getUrl(),
                            "biz", biz, "channel", String.valueOf(message.getChannel()));
                }
            } catch (Exception e) {
                // A parse or mapping failure, such as content that is not JSON, only prints a
                // stack trace, and the intent is still started below without the payload.
                e.printStackTrace();
            }
        }

        // A failure to start the activity is logged and reported rather than thrown out of the
        // callback.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "onNotificationMessageClicked: " + e);
            AppUtils.getAppHolderProvider().logException("NotifyClicked", e);
        }
    }

    @Override
    public void onMediaMessage(Context context, PushNotificationInfo pushNotificationInfo) {
        super.onMediaMessage(context, pushNotificationInfo);
    }

    /**
     * After the parent handles the message, tracking records its content (empty when the message
     * is null) and the device brand.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, ZZPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        LegoUtil.traceParams("PUSH", "MESSAGE", "v0", "MI",
                "v1", message == null ? "" : message.getContent(), "v2", Build.BRAND);
    }
}
