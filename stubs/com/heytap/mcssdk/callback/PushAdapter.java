// Stand-in for the HeyTap (OPPO) push SDK com.heytap.mcssdk, not served: called members only.
package com.heytap.mcssdk.callback;

import com.heytap.mcssdk.mode.SubscribeResult;

import java.util.List;

/** Callback of the OPPO push SDK with no-op defaults. */
public abstract class PushAdapter {
    public void onRegister(int code, String registerId) {}
    public void onUnRegister(int code) {}
    public void onGetAliases(int code, List<SubscribeResult> result) {}
    public void onSetAliases(int code, List<SubscribeResult> result) {}
    public void onUnsetAliases(int code, List<SubscribeResult> result) {}
    public void onSetTags(int code, List<SubscribeResult> result) {}
    public void onUnsetTags(int code, List<SubscribeResult> result) {}
    public void onGetTags(int code, List<SubscribeResult> result) {}
    public void onSetPushTime(int code, String result) {}
    public void onGetPushStatus(int code, int status) {}
    public void onGetNotificationStatus(int code, int status) {}
}
