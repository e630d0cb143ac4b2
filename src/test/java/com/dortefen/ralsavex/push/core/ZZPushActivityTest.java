/*
 * Starts the click trampoline activity under Robolectric and reads back the broadcast it sends.
 * The activity is expected to be finishing right after create. It should forward the click as one
 * "com.dortefen.ralsavex.push.common" broadcast with push_type 0, push_action 4 and a
 * ZZPushMessage under push_value. One test builds the message from raw extras (channel and
 * payload). The other passes a finished message, which must come out with its content, biz and
 * channel unchanged.
 */
package com.dortefen.ralsavex.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The click trampoline started by the vendor receivers hands the click to the app as a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ZZPushActivityTest {

    @Test
    public void vivoClickIsForwardedAsClickedMessageBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ZZPushActivity.class);
        // The channel is given twice, as the string "16777216" in action_channel and as the int
        // 16777216 in push_ext_channel. The forwarded message must report 16777216.
        intent.putExtra("action_channel", "16777216");
        intent.putExtra("payload", "{\"content\":{\"url\":\"zz://home\"}}");
        intent.putExtra("push_ext_channel", 16777216);
        ActivityController<ZZPushActivity> controller = Robolectric.buildActivity(ZZPushActivity.class, intent).create();

        // Create alone is enough for the activity to finish; no resume step is run.
        assertTrue(controller.get().isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent data = sent.get(0);
        assertEquals("com.dortefen.ralsavex.push.common", data.getAction());
        assertEquals(0, data.getIntExtra("push_type", -1));
        assertEquals(4, data.getIntExtra("push_action", -1));
        ZZPushMessage message = data.getParcelableExtra("push_value");
        assertEquals(16777216, message.getChannel());
        // The payload string must become the message content verbatim, not be replaced by its
        // inner object.
        assertEquals("{\"content\":{\"url\":\"zz://home\"}}", message.getContent());
    }

    @Test
    public void vendorMessageIsForwardedUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        ZZPushMessage message = new ZZPushMessage(65536);
        message.setContent("c");
        message.setBiz("b");
        Intent intent = new Intent(app, ZZPushActivity.class);
        intent.putExtra("push_ext_channel", 65536);
        // A whole message under push_value takes the place of the action_channel and payload
        // extras. Its biz, which the first test never sets, must also survive the forward.
        intent.putExtra("push_value", message);
        Robolectric.buildActivity(ZZPushActivity.class, intent).create();

        ZZPushMessage forwarded = shadowOf(app).getBroadcastIntents().get(0).getParcelableExtra("push_value");
        assertEquals("c", forwarded.getContent());
        assertEquals("b", forwarded.getBiz());
        assertEquals(65536, forwarded.getChannel());
    }
}
