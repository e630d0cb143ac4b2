/*
 * Receives Meizu push SDK callbacks and forwards each one to the rest of the app as a broadcast
 * with action "com.dortefen.ralsavex.push.common". The broadcast is limited to this package and
 * sent under the "<package>.permission.ZZPUSH_RECEIVE" permission. Each intent carries push_type,
 * push_action, push_ext_channel 65536 and a push_value that is a ZZPushMessage, a ZZPushEvent or
 * the raw push id. A successful registration leads to an alias subscription, whose successful
 * result may release PushHelper.readyLatch once per process. A notification click opens
 * ZZPushActivity directly and falls back to a broadcast if that fails.
 */
package com.dortefen.ralsavex.push.flyme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.ZZPushActivity;
import com.dortefen.ralsavex.push.core.ZZPushEvent;
import com.dortefen.ralsavex.push.core.ZZPushMessage;

import java.util.List;

public class FlymePushReceiver extends MzPushMessageReceiver {

    /**
     * Static, so the latch is counted down at most once per process however many alias successes
     * arrive.
     */
    private static transient volatile boolean countedDown;

    @Override
    public void onMessage(final Context context, final Intent intent) {
        // The message content is the text form of the whole extras Bundle, not a single field.
        String content = intent.getExtras().toString();
        ZZPushMessage message = new ZZPushMessage(65536);
        message.setContent(content);
        Intent zzIntent = new Intent();
        zzIntent.setAction("com.dortefen.ralsavex.push.common");
        zzIntent.setPackage(context.getPackageName());
        zzIntent.putExtra("push_type", 0);
        zzIntent.putExtra("push_ext_channel", 65536);
        zzIntent.putExtra("push_action", 3);
        zzIntent.putExtra("push_value", message);
        context.sendBroadcast(zzIntent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onMessage(final Context context, final String s) {
        PushLogger.logDebug(PushConstants.TAG, "mz_onMessage:" + s);
        ZZPushMessage message = new ZZPushMessage(65536);
        Intent intent = new Intent();
        message.setContent(s);
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 0);
        intent.putExtra("push_ext_channel", 65536);
        intent.putExtra("push_action", 3);
        intent.putExtra("push_value", message);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onNotificationArrived(final Context context, final MzPushMessage mzPushMessage) {
        PushLogger.logDebug(PushConstants.TAG, "mz_onNotificationArrived:" + mzPushMessage);
        ZZPushMessage message = new ZZPushMessage(65536);
        // A null message still produces a broadcast, with empty content, so listeners see every
        // arrival.
        message.setContent(mzPushMessage == null ? "" : mzPushMessage.getSelfDefineContentString());
        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 0);
        intent.putExtra("push_ext_channel", 65536);
        intent.putExtra("push_action", 5);
        intent.putExtra("push_value", message);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onNotificationClicked(final Context context, final MzPushMessage mzPushMessage) {
        PushLogger.logDebug("mz_onNotificationClicked:" + mzPushMessage);
        ZZPushMessage message = new ZZPushMessage(65536);
        try {
            message.setContent(mzPushMessage == null ? "" : mzPushMessage.getSelfDefineContentString());
            Intent intent = new Intent(context, ZZPushActivity.class);
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 0);
            intent.putExtra("push_action", 4);
            intent.putExtra("push_ext_channel", 65536);
            intent.putExtra("push_value", message);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 0);
            intent.putExtra("push_action", 4);
            intent.putExtra("push_ext_channel", 65536);
            intent.putExtra("push_value", message);
            context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
        }
    }

    @Override
    public void onNotifyMessageArrived(final Context context, final String s) {
        // The SDK's own handling runs first; the app is then told with push_action 5, the same
        // action as onNotificationArrived.
        super.onNotifyMessageArrived(context, s);
        PushLogger.logDebug(PushConstants.TAG, "mz_onNotifyMessageArrived: message = [" + s + "]");
        ZZPushMessage message = new ZZPushMessage(65536);
        message.setContent(s);
        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 0);
        intent.putExtra("push_ext_channel", 65536);
        intent.putExtra("push_action", 5);
        intent.putExtra("push_value", message);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onPushStatus(final Context context, final PushSwitchStatus pushSwitchStatus) {
        PushLogger.logDebug(PushConstants.TAG, "mz_onPushStatus:" + pushSwitchStatus.toString());
    }

    @Override
    @Deprecated
    public void onRegister(final Context context, final String s) {
        PushLogger.logDebug(PushConstants.TAG, "mz_onRegister:" + s);
    }

    @Override
    public void onRegisterStatus(final Context context, final RegisterStatus registerStatus) {
        PushLogger.logDebug(PushConstants.TAG, "onRegisterStatus:" + registerStatus);
        // A missing status or empty push id ends the handling with no alias request and no
        // broadcast.
        if (registerStatus == null || TextUtils.isEmpty(registerStatus.getPushId())) {
            return;
        }
        String[] metaArr = FlymePushClient.getAppCredentials(context);
        String alias = PushHelper.getAlias(context);
        // Uses the push id from PushManager rather than from registerStatus; the outcome arrives
        // later in onSubAliasStatus.
        PushManager.subScribeAlias(context, metaArr[0], metaArr[1], PushManager.getPushId(context), alias);
        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 2);
        intent.putExtra("push_action", 2);
        intent.putExtra("push_ext_channel", 65536);
        intent.putExtra("push_value", registerStatus.getPushId());
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onSubAliasStatus(final Context context, final SubAliasStatus subAliasStatus) {
        if (subAliasStatus == null) {
            return;
        }
        PushLogger.logDebug(PushConstants.TAG, "mz_onSubAliasStatus:" + subAliasStatus.toString());
        String code = subAliasStatus.getCode();
        String alias = subAliasStatus.getAlias();
        String pushId = subAliasStatus.getPushId();
        ZZPushEvent event = new ZZPushEvent(65536);

        // An empty alias in the result is treated as an unsubscribe, command 0; a non-empty alias
        // is a subscribe, command 3.
        boolean isUnsubscribe = TextUtils.isEmpty(alias);
        event.setCommand(isUnsubscribe ? 0 : 3);
        if ("200".equals(code)) {
            event.setResultCode(0L);
            if (!isUnsubscribe) {
                event.setAlias(alias);
                event.setResultCode(0L);
                // Runs only for the first successful subscribe while a latch exists: the token is
                // saved once, and the latch is decremented only if bit 0x10000 of
                // PushHelper.status is set.
                if (PushHelper.readyLatch != null && !countedDown) {
                    countedDown = true;
                    PushHelper.putConfigString(context, "flyme_token", pushId);
                    if ((PushHelper.status & 0x10000) != 0) {
                        PushHelper.readyLatch.countDown();
                    }
                    PushLogger.logDebug(PushConstants.TAG, "flyme count down -1");
                }
            }
        } else {
            // Any code other than "200" is reported as result -1 with the SDK message as the
            // reason, and is still broadcast.
            event.setResultCode(-1L);
            event.setReason(subAliasStatus.getMessage());
            PushLogger.logException("flyme_setAlias"
                    , new Exception(subAliasStatus.toString()));
        }

        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 1);
        intent.putExtra("push_action", 6);
        intent.putExtra("push_ext_channel", 65536);
        intent.putExtra("push_value", event);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    public void onSubTagsStatus(final Context context, final SubTagsStatus subTagsStatus) {
        PushLogger.logDebug(PushConstants.TAG, "mz_onSubTagsStatus:" + subTagsStatus.toString());
        List<SubTagsStatus.Tag> tagList = subTagsStatus.getTagList();
        // A null tag list counts as zero tags, so the event gets command 4; one or more tags give
        // command 1.
        int count = tagList == null ? 0 : tagList.size();

        ZZPushEvent event = new ZZPushEvent(65536);
        if (count > 0) {
            event.setCommand(1);
        } else {
            event.setCommand(4);
        }
        if ("200".equals(subTagsStatus.getCode())) {// 成功
            event.setResultCode(0L);
            if (count > 0) {
                // Topics are the tags' text forms joined with commas, e.g. two tags give "a,b";
                // failed results carry no topic.
                event.setTopic(TextUtils.join(",", tagList));
            }
        } else {
            event.setResultCode(-1L);
        }

        Intent intent = new Intent();
        intent.setAction("com.dortefen.ralsavex.push.common");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_type", 1);
        intent.putExtra("push_action", 6);
        intent.putExtra("push_ext_channel", 65536);
        intent.putExtra("push_value", event);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");
    }

    @Override
    @Deprecated
    public void onUnRegister(final Context context, final boolean b) {
        PushLogger.logDebug(PushConstants.TAG, "mz_onUnRegister:" + b);
    }

    @Override
    public void onUnRegisterStatus(final Context context, final UnRegisterStatus unRegisterStatus) {
        PushLogger.logDebug(PushConstants.TAG, "onUnRegisterStatus:" + unRegisterStatus.toString());
    }

    @Override
    public void onUpdateNotificationBuilder(final PushNotificationBuilder pushNotificationBuilder) {
        pushNotificationBuilder.setLargeIcon(FlymeResources.Drawables.flyme_status_ic_notification);
        pushNotificationBuilder.setStatusBarIcon(FlymeResources.Drawables.mz_push_notification_small_icon);
        PushLogger.logDebug("mz_onUpdateNotificationBuilder");
    }
}
