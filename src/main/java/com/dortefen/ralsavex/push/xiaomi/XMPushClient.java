/*
 * Bridges the Xiaomi MiPush SDK to the app's push core. register starts SDK registration with the
 * given id and key and returns a resumer that calls MiPushClient.resumePush for a category. The
 * static converters turn SDK command results and messages into ZZPushEvent and ZZPushMessage
 * objects, which XMPushReceiver then places in its in-app broadcasts.
 */
package com.dortefen.ralsavex.push.xiaomi;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushRegistrar;
import com.dortefen.ralsavex.push.core.PushResumer;
import com.dortefen.ralsavex.push.core.ZZPushEvent;
import com.dortefen.ralsavex.push.core.ZZPushMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class XMPushClient implements PushRegistrar {

    /**
     * One resumer is created per client instance, and every register call on that instance returns
     * this same object.
     */
    private final PushResumer resumeListener = new PushResumer() {
        @Override
        public final void resumePush(Context context, String category) {
            MiPushClient.resumePush(context, category);
            PushLogger.logDebug(PushConstants.TAG, "xm resume push , category = " + category);
        }
    };

    @Override
    public PushResumer register(Context context, String id, String key, Bundle options) {
        // 不在日志中输出 key
        PushLogger.logDebug("validation_push","XIAOMI_APP_ID："+id+" , XIAOMI_APP_KEY: ***");
        // Registration is asynchronous, and its registration id arrives later in
        // XMPushReceiver.onCommandResult. Both log lines print the id but mask the key.
        MiPushClient.registerPush(context, id, key);
        PushLogger.logDebug("reflect register xm , id =" + id + " , key = ***");
        return resumeListener;
    }

    /**
     * Maps a command type to an event command code: set-alias 0, subscribe-topic 1, set-account 2,
     * unset-alias 3, "unsubscibe-topic" 4 and unset-account 5. Anything else, including
     * "register", gets -1. For the known types, any nonzero SDK result code becomes result -1 with
     * the SDK reason and no argument stored. On success, result 0 is stored along with the first
     * argument as the alias, account or topic. Example: set-alias with arguments ["u1"] and result
     * 0 gives command 0, alias "u1", result 0.
     */
    static ZZPushEvent toCommandEvent(@NonNull MiPushCommandMessage xmMessage, @Nullable String commandType) {
        List<String> arguments = xmMessage.getCommandArguments();
        // A null or empty argument list leaves args null, so a successful event then stores a null
        // alias, account or topic.
        int sz = arguments == null ? 0 : arguments.size();
        String args = sz > 0 ? arguments.get(0) : null;
        // This 1 matches the push_ext_channel value that XMPushReceiver puts on every broadcast.
        ZZPushEvent zzPushEvent = new ZZPushEvent(1);
        if ("set-alias".equals(commandType)) {
            zzPushEvent.setCommand(0);
            long resultCode = xmMessage.getResultCode();
            if (resultCode != 0L) {
                zzPushEvent.setResultCode(-1L);
                String reason = xmMessage.getReason();
                zzPushEvent.setReason(reason);
                // Only set-alias failures are also reported through logException; the other
                // branches just return the failed event.
                PushLogger.logException("xiaomi_setAlias", new Exception("service resultCode = " + resultCode + " , reason = " + reason));
                return zzPushEvent;
            }
            zzPushEvent.setAlias(args);
        } else if ("unset-alias".equals(commandType)) {
            zzPushEvent.setCommand(3);
            if (xmMessage.getResultCode() != 0L) {
                zzPushEvent.setResultCode(-1L);
                zzPushEvent.setReason(xmMessage.getReason());
                return zzPushEvent;
            }
            zzPushEvent.setAlias(args);
        } else if ("set-account".equals(commandType)) {
            zzPushEvent.setCommand(2);
            if (xmMessage.getResultCode() != 0L) {
                zzPushEvent.setResultCode(-1L);
                zzPushEvent.setReason(xmMessage.getReason());
                return zzPushEvent;
            }
            zzPushEvent.setUserAccount(args);
        } else if ("unset-account".equals(commandType)) {
            zzPushEvent.setCommand(5);
            if (xmMessage.getResultCode() != 0L) {
                zzPushEvent.setResultCode(-1L);
                zzPushEvent.setReason(xmMessage.getReason());
                return zzPushEvent;
            }
            zzPushEvent.setUserAccount(args);
        } else if ("subscribe-topic".equals(commandType)) {
            zzPushEvent.setCommand(1);
            if (xmMessage.getResultCode() != 0L) {
                zzPushEvent.setResultCode(-1L);
                zzPushEvent.setReason(xmMessage.getReason());
                return zzPushEvent;
            }
            zzPushEvent.setTopic(args);
        } else if ("unsubscibe-topic".equals(commandType)) {
            zzPushEvent.setCommand(4);
            if (xmMessage.getResultCode() != 0L) {
                zzPushEvent.setResultCode(-1L);
                zzPushEvent.setReason(xmMessage.getReason());
                return zzPushEvent;
            }
            zzPushEvent.setTopic(args);
        } else {
            // Unknown types never store the argument, and the SDK reason is copied even when the
            // result is success.
            zzPushEvent.setCommand(-1);
            if (xmMessage.getResultCode() == 0L) {
                zzPushEvent.setResultCode(0L);
            } else {
                zzPushEvent.setResultCode(-1L);
            }

            zzPushEvent.setReason(xmMessage.getReason());
            return zzPushEvent;
        }
        zzPushEvent.setResultCode(0L);
        return zzPushEvent;
    }

    /**
     * Copies only the notify id, content, alias and topic; other MiPushMessage fields are not
     * carried into the ZZPushMessage.
     */
    protected static ZZPushMessage toPushMessage(@NonNull MiPushMessage xiaomi) {
        ZZPushMessage message = new ZZPushMessage(1);
        message.setNotifyId(xiaomi.getNotifyId());
        message.setContent(xiaomi.getContent());
        message.setAlias(xiaomi.getAlias());
        message.setTopic(xiaomi.getTopic());
        return message;
    }
}
