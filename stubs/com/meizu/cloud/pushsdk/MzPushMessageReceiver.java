// Stand-in for the Meizu (Flyme) push SDK com.meizu.cloud.pushsdk, not served: called members only.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** Base receiver of Flyme push callbacks; every callback is a no-op unless overridden. */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    /**
     * onReceive is empty in this stub, so none of the callbacks below is ever invoked; the Flyme
     * SDK's receiver dispatches each incoming push intent to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {}
    public void onMessage(Context context, Intent intent) {}
    public void onMessage(Context context, String message) {}
    public void onNotificationArrived(Context context, MzPushMessage message) {}
    public void onNotificationClicked(Context context, MzPushMessage message) {}
    public void onNotifyMessageArrived(Context context, String message) {}
    public void onPushStatus(Context context, PushSwitchStatus status) {}
    public void onRegister(Context context, String pushId) {}
    public void onRegisterStatus(Context context, RegisterStatus status) {}
    public void onSubAliasStatus(Context context, SubAliasStatus status) {}
    public void onSubTagsStatus(Context context, SubTagsStatus status) {}
    public void onUnRegister(Context context, boolean success) {}
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {}
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {}
}
