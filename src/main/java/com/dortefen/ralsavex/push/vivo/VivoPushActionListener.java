/*
 * Handles vivo SDK completion callbacks, choosing its behaviour by an action type fixed at
 * construction: 6 after turning push on, 0 for a notification click, 1 after binding an alias.
 * Type 6 passes the client's current registration id on when the SDK reports state 0. Type 0 opens
 * ZZPushActivity with the click payload and broadcasts instead if the launch throws. Type 1
 * broadcasts the stored registration id. Any other type only logs.
 */
package com.dortefen.ralsavex.push.vivo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.ZZPushActivity;

import org.json.JSONObject;

/**
 * Description：vivo push 操作回调
 */

final class VivoPushActionListener implements IPushActionListener {

    private Context context;
    /**
     * Set by the caller for clicks. If it is null, getPayload catches the resulting exception and
     * the payload is null.
     */
    UPSNotificationMessage message;

    /**
     * 0 通知点击，1 绑定别名，6 打开推送
     */
    private int actionType;
    private String value;

    VivoPushActionListener(Context context, int actionType) {
        this.context = context;
        this.actionType = actionType;
    }

    /**
     * Used only for alias binding; value is the registration id that type 1 broadcasts.
     */
    VivoPushActionListener(Context context, String value) {
        this.actionType = 1;
        this.context = context;
        this.value = value;
    }

    /**
     * Expects skip content such as {"payload":"x"}. Bad JSON, a missing key or a null message are
     * logged and give null.
     */
    private String getPayload() {
        String payload = null;
        try {
            String skipContent = message.getSkipContent();
            payload = new JSONObject(skipContent).getString("payload");
        } catch (Exception e) {
            PushLogger.logException("vivo_push", e);
        }
        return payload;
    }

    @Override
    public final void onStateChanged(int state) {

        PushLogger.logDebug("vivo push onStateChanged, which=" + actionType + " state=" + state);

        switch (actionType) {
            case 6: {
                PushClient pushClient = PushClient.getInstance(context);
                String token = pushClient.getRegId();
                // A non-zero state or an empty id does nothing, so no token is stored this time.
                if (state == 0 && !TextUtils.isEmpty(token)) {
                    VIPushUtils.handleRegId(context, token, "onStateChanged");
                }
                break;
            }
            case 0: {

                Intent intent = new Intent();
                int oldFlags = 0;

                try {
                    intent = new Intent(context, ZZPushActivity.class);
                    intent.setPackage(context.getPackageName());
                    intent.setAction("com.dortefen.ralsavex.push.common");
                    intent.putExtra("action_channel", "16777216");
                    intent.putExtra("payload", getPayload());
                    intent.putExtra("push_ext_channel", 16777216);

                    // Saved before NEW_TASK is set, so the broadcast fallback carries the intent's
                    // earlier flags.
                    oldFlags = intent.getFlags();
                    // NEW_TASK is needed because this context need not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    PushLogger.logException(PushConstants.TAG, e);
                    // 启动失败时改为发送广播
                    intent.setFlags(oldFlags);
                    context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
                }
                break;
            }
            case 1: {

                // Same extras as the OPPO registration broadcast but with the vivo channel value.
                // The state is not checked, so it is sent whatever the bind result.
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction("com.dortefen.ralsavex.push.common");
                intent.putExtra("push_type", 2);
                intent.putExtra("push_action", 2);
                intent.putExtra("push_ext_channel", 16777216);
                intent.putExtra("push_value", value);
                context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");

                break;
            }
        }
    }
}
