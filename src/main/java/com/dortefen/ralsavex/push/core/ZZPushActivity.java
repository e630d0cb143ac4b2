package com.dortefen.ralsavex.push.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Click trampoline: the vendor receivers start it when a notification is clicked. It hands the
 * click to the app as a clicked-message broadcast and closes. vivo sends only a "payload" and the
 * channel, which are wrapped into a message here.
 */
public class ZZPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // -1 marks a start without the channel extra.
            int channel = intent.getIntExtra("push_ext_channel", -1);
            Parcelable value = intent.getParcelableExtra("push_value");
            ZZPushMessage message;
            if (value instanceof ZZPushMessage) {
                message = (ZZPushMessage) value;
            } else {
                String payload = intent.getStringExtra("payload");
                message = new ZZPushMessage(channel);
                message.setContent(payload);
                // The payload's hash serves as the notify id, e.g. the same payload always maps to
                // the same id; no payload gives 0.
                message.setNotifyId(payload == null ? 0 : payload.hashCode());
            }
            Intent data = new Intent();
            data.setAction("com.dortefen.ralsavex.push.common");
            // Package plus receive permission limit the broadcast to this app's own receivers.
            data.setPackage(getPackageName());
            data.putExtra("push_type", 0);
            // Action 4 marks a clicked message for the app's receiver.
            data.putExtra("push_action", 4);
            data.putExtra("push_ext_channel", channel);
            data.putExtra("push_value", message);
            sendBroadcast(data, getPackageName() + ".permission.ZZPUSH_RECEIVE");
        } catch (Exception e) {
            PushLogger.logException("ZZPushActivity", e);
        }
        // Outside the try so the trampoline closes even when building or sending the broadcast
        // fails.
        finish();
    }
}
