/*
 * Opens as a trampoline for a Huawei notification, forwards its "payload" extra to the app, and
 * then closes itself. On create, the payload is wrapped in a channel 256 ZZPushMessage with a
 * notify id and the stored alias, then broadcast as push_action 4. On resume, the activity
 * finishes at once.
 */
package com.dortefen.ralsavex.push.huawei;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.ZZPushMessage;

@Deprecated
public class ActionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushLogger.logWarn(PushConstants.TAG, "ActionActivity onCreate");

        try {
            Intent intent = getIntent();
            String payload = intent.getStringExtra("payload");
            PushLogger.logWarn("intent payload = " + payload);
            ZZPushMessage pushMessage = new ZZPushMessage(256);
            pushMessage.setContent(payload);
            // The notify id is derived from the payload's hashCode, so equal payloads get equal
            // ids. If the payload extra is missing, hashCode throws, the catch logs it and no
            // broadcast is sent.
            pushMessage.setNotifyId(payload.hashCode());
            String alias = PushHelper.getAlias(this);
            if (!TextUtils.isEmpty(alias)) {
                pushMessage.setAlias(alias);
            }

            //透传 payload 到前台
            final Intent data = new Intent();
            data.setAction("com.dortefen.ralsavex.push.common");
            data.setPackage(getPackageName());
            data.putExtra("push_type", 0);
            data.putExtra("push_action", 4);
            data.putExtra("push_ext_channel", 256);
            data.putExtra("push_value", pushMessage);
            sendBroadcast(data, getPackageName() + ".permission.ZZPUSH_RECEIVE");
        } catch (Exception e) {
            PushLogger.logException("ActionActivity", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on the UI thread, so runOnUiThread runs finish right away. The activity
        // closes as soon as it becomes visible.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
