/*
 * Handles push intents on the IntentService worker thread after ZZPushReceiver.onReceive has
 * queued them with enqueue. Each run takes one PendingMessage from the static queue and dispatches
 * on its push_type extra. Type 0 carries a ZZPushMessage routed by push_action to the click,
 * arrival or pass-through callbacks. Type 1 carries a ZZPushEvent, and type 2 carries a token. For
 * a clicked pass-through message, a background thread also reports the click to
 * PushSettings.callbackUrl.
 */
package com.dortefen.ralsavex.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortefen.ralsavex.push.core.PushLog;
import com.dortefen.ralsavex.push.core.PushMessageParser;
import com.dortefen.ralsavex.push.core.PushPreferences;
import com.dortefen.ralsavex.push.core.PushSettings;
import com.dortefen.ralsavex.push.core.ZZPushEvent;
import com.dortefen.ralsavex.push.core.ZZPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageHandleService extends IntentService {

    public final static String TAG = "MessageHandleService";

    /**
     * Static so the receiver and the service share it; the service Intent carries no data, so
     * starts and messages pair up only by FIFO order, one poll per handled intent.
     */
    private static ConcurrentLinkedQueue<PendingMessage> pendingMessages = new ConcurrentLinkedQueue<>();

    public MessageHandleService() {
        super("MessageHandleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The oldest queued message is handled, not the intent passed in; an empty queue makes
        // this run a no-op.
        PendingMessage msg = pendingMessages.poll();
        if (msg == null) {
            return;
        }
        ZZPushReceiver receiver = msg.receiver;
        Intent _intent = msg.intent;

        if (receiver == null || _intent == null) {
            return;
        }

        int type = _intent.getIntExtra("push_type", -1);
        PushLog.d(TAG, "type = " + type);
        if (0 == type) {
            int child_type = _intent.getIntExtra("push_action", -1);
            PushLog.d(TAG, "child type = " + child_type);

            ZZPushMessage message = _intent.getParcelableExtra("push_value");
            PushLog.d(TAG, "child message = " + message);

            // Action 4 is the click path; the server report runs only for pass-through messages,
            // and the receiver callback runs even when message is null.
            if (4 == child_type) {
                if (message != null && message.isPassThrough()) {
                    final int channel = message.getChannel();
                    final String biz = message.getBiz();
                    final String token = message.getToken();
                    final Context context = this;
                    new Thread(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    PushLog.d(PushSettings.TAG, "click media message callback to server");
                                    try {
                                        // Uses the device's current time in the year-month-day
                                        // hours:minutes:seconds form.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                                        String curTime = sdf.format(new Date());
                                        Map<String, String> map = new HashMap<>();
                                        // The appid comes from the stored push_id; when that is
                                        // empty, three known package names map to fixed codes, and
                                        // any other package sends its package name itself.
                                        String tmp = PushPreferences.getString(context, "push_id", null);
                                        if (TextUtils.isEmpty(tmp)) {
                                            tmp = context.getPackageName();
                                            if ("com.dortefen".equals(tmp)) {
                                                tmp = "1";
                                            } else if ("com.dortefen.ralsavex".equals(tmp)) {
                                                tmp = "7";
                                            } else if ("com.dortefen.bangjob".equals(tmp)) {
                                                tmp = "5";
                                            }
                                        }
                                        // An empty message token falls back to the stored alias,
                                        // or "" if none is saved.
                                        String token_tmp = TextUtils.isEmpty(token) ? PushPreferences.getString(context, "alias", "") : token;
                                        map.put("appid", tmp);
                                        // Type 2 labels this as the click report; ZZPushReceiver
                                        // sends 1 for arrival.
                                        map.put("type", "2");
                                        map.put("biz", TextUtils.isEmpty(biz) ? "" : biz);
                                        map.put("channel", Integer.toString(channel));
                                        map.put("token", token_tmp);
                                        map.put("time", curTime);
                                        PushReporter.report(PushSettings.callbackUrl, map);
                                    } catch (Exception e) {
                                        PushLog.w(PushSettings.TAG, e.toString());
                                    }
                                }
                            }
                    ).start();
                }
                // Runs after biz was captured for the thread, so the report sends the original
                // biz, not the one filled from content.
                if (message != null && TextUtils.isEmpty(message.getBiz())) {
                    PushMessageParser.fillBizFromContent(message);
                }
                receiver.onNotificationMessageClicked(this, message);
            } else if (5 == child_type) {
                receiver.onNotificationMessageArrived(this, message);
            } else if (3 == child_type) {
                if (message != null) {
                    // The message is flagged as pass-through first, then its content is parsed
                    // into a PushNotificationInfo for onMediaMessage, which may post a
                    // notification.
                    message.setPassThrough(true);
                    receiver.onReceivePassThroughMessage(this, message);
                    receiver.onMediaMessage(this, PushMessageParser.parseMessage(message.getContent(),message.getChannel()));
                }
            } else {
                // Unknown actions reach no callback and are only logged as an exception.
                PushLog.e(PushSettings.TAG, TAG, new Exception("child type is " + child_type));
            }

        } else if (1 == type) {
            receiver.onCommandResult(this, (ZZPushEvent) _intent.getParcelableExtra("push_value"));
        } else if (2 == type) {
            String token = _intent.getStringExtra("push_value");
            // A missing push_ext_channel gives -1; all intent extras are passed along.
            receiver.onToken(_intent.getIntExtra("push_ext_channel", -1), this, token, _intent.getExtras());
        }
    }

    public static void enqueue(PendingMessage msg) {
        pendingMessages.offer(msg);
    }

    public static final class PendingMessage {
        ZZPushReceiver receiver;
        Intent intent;

        public PendingMessage(ZZPushReceiver receiver, @NonNull Intent intent) {
            this.receiver = receiver;
            this.intent = intent;
        }
    }
}
