/*
 * Receives OPPO push SDK results and mostly only logs them, treating code 0 as success. A
 * successful registration stores the token as "oppo_token", counts the shared readiness latch down
 * at most once per instance when the OPPO bit is set in the shared status, and broadcasts the
 * token to the app's own package. A failed registration asks the SDK for the register id again, up
 * to two times before a success resets the count. A successful unregistration clears the stored
 * token.
 */
package com.dortefen.ralsavex.push.oppo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;

import java.util.Arrays;
import java.util.List;

/**
 * Description：oppo push 回调事件
 */

final class OppoPushCallback extends PushAdapter {

    private Context context;

    OppoPushCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onUnRegister(int i) {
        String msg = "注销";
        if (i == 0) {
            // An empty string is stored rather than the key being removed.
            PushHelper.putConfigString(context, "oppo_token", "");
            msg += "成功";
        } else {
            msg += "失败";
        }
        msg += " code=" + i;
        PushLogger.logDebug(msg);
    }

    @Override
    public final void onGetAliases(int code, List<SubscribeResult> msg) {
        // The list is read only when code is 0, so a failure that comes with a null list does not
        // throw here.
        PushLogger.logDebug(code == 0 ? "获取别名成功 code=" + code + ",msg=" + Arrays.toString(msg.toArray()) : "获取别名失败 code=" + code);
    }

    @Override
    public final void onSetAliases(int code, List<SubscribeResult> msg) {
        PushLogger.logDebug(code == 0 ? "设置别名成功 code=" + code + ",msg=" + Arrays.toString(msg.toArray()) : "设置别名失败 code=" + code);
    }

    @Override
    public final void onUnsetAliases(int code, List<SubscribeResult> msg) {
        PushLogger.logDebug(code == 0 ? "取消别名成功 code=" + code + ",msg=" + Arrays.toString(msg.toArray()) : "取消别名失败 code=" + code);
    }

    /**
     * Limits this callback to one latch count-down, even if onRegister succeeds more than once.
     */
    private transient volatile boolean countedDown;
    /**
     * Counts consecutive failed registrations and is reset by any success.
     */
    private transient int registerRetries;

    @Override
    public final void onRegister(int i, String s) {
        String msg = "注册";
        // A code of 0 that comes with an empty id is handled as a failure.
        if (i == 0 && !TextUtils.isEmpty(s)) {
            // 注册成功，重置重试次数
            registerRetries = 0;

            PushLogger.logDebug(PushConstants.TAG, "oppo registerId = " + s);
            PushHelper.putConfigString(context, "oppo_token", s);

            if (PushHelper.readyLatch != null && !countedDown) {
                // The flag is set even when the OPPO bit is off, so a later success never counts
                // down either.
                countedDown = true;

                // 仅当启用了oppo通道时才计数
                if ((PushHelper.status & 0x100000) != 0) {
                    PushHelper.readyLatch.countDown();
                }
                PushLogger.logDebug(PushConstants.TAG, "oppo count down -1");
            }

            Intent intent = new Intent();
            intent.setAction("com.dortefen.ralsavex.push.common");
            intent.setPackage(context.getPackageName());
            intent.putExtra("push_type", 2);
            intent.putExtra("push_action", 2);
            intent.putExtra("push_ext_channel", 1048576);
            intent.putExtra("push_value", s);

            // Only receivers in this package that hold this permission get the token.
            context.sendBroadcast(intent, context.getPackageName() + ".permission.ZZPUSH_RECEIVE");

            msg += "成功 registerId:" + s;
        } else {
            // First failure: retries is 0, so it re-requests and becomes 1. Second failure: it
            // re-requests and becomes 2. From the third failure on it only logs.
            if (registerRetries < 2) {
                PushManager.getInstance().getRegister();
            }
            registerRetries++;
            msg += "失败 code=" + i + ",msg=" + s;
        }

        PushLogger.logDebug(msg);
    }

    @Override
    public final void onSetPushTime(int code, String msg) {
        PushLogger.logDebug("SetPushTime code=" + code + ",result:" + msg);
    }

    @Override
    public final void onSetTags(int code, List<SubscribeResult> msg) {
        PushLogger.logDebug(code == 0 ? "设置标签成功 code=" + code + ",msg=" + Arrays.toString(msg.toArray()) : "设置标签失败 code=" + code);
    }

    @Override
    public final void onUnsetTags(int code, List<SubscribeResult> msg) {
        PushLogger.logDebug(code == 0 ? "取消标签成功 code=" + code + ",msg=" + Arrays.toString(msg.toArray()) : "取消标签失败 code=" + code);
    }

    @Override
    public final void onGetTags(int code, List<SubscribeResult> msg) {
        PushLogger.logDebug(code == 0 ? "获取标签成功 code=" + code + ",msg=" + Arrays.toString(msg.toArray()) : "获取标签失败 code=" + code);
    }

    @Override
    public final void onGetPushStatus(int code, int status) {
        // Only when code and status are both 0 is the state logged as normal.
        PushLogger.logDebug((code == 0 && status == 0 ? "Push状态正常 code=" : "Push状态错误 code=") + code + ",status=" + status);
    }

    @Override
    public final void onGetNotificationStatus(int code, int status) {
        PushLogger.logDebug((code == 0 && status == 0 ? "通知状态正常 code=" : "通知状态错误 code=") + code + ",status=" + status);
    }
}
