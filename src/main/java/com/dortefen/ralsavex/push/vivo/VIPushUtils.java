/*
 * Checks a vivo registration id, stores it as "vivo_token", and binds the stored alias when one
 * exists; the bind listener then broadcasts the id. It also counts the shared readiness latch down
 * once per loaded class when the vivo bit is set. A static flag tracks this, shared by every
 * caller, including the receiver and the turn-on listener.
 */
package com.dortefen.ralsavex.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.PushClient;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;

/**
 * Description：vivo push工具类
 */

public final class VIPushUtils {


    /**
     * 保存regId并绑定别名
     *
     * @param context     上下文
     * @param regId       注册结果，就是token
     * @param description 来源描述
     * @return 0 成功
     * -1 context为空
     * -2 regId无效
     */
    public static int handleRegId(final Context context, final String regId, final String description) {

        if (context == null) {
            final Exception e = new Exception("vivo onReceiveRegId: scene=" + description + " context=null");
            PushLogger.logError(PushConstants.TAG, "VIPushUtils", e);
            PushLogger.logException("VIPushUtils", e);
            return -1;
        }

        if (TextUtils.isEmpty(regId)) {
            final Exception e = new Exception("vivo onReceiveRegId: scene=" + description + " regId=" + regId);
            PushLogger.logError(PushConstants.TAG, "VIPushUtils", e);
            PushLogger.logException("VIPushUtils", e);
            return -2;
        }
        PushLogger.logDebug("VIPushUtils onReceiveRegId: regId=" + regId + " scene=" + description);

        // The token is saved before alias binding, so it stays stored whatever the bind result.
        PushHelper.putConfigString(context, "vivo_token", regId);

        final String alias = PushHelper.getAlias(context);
        PushLogger.logDebug("VIPushUtils onReceiveRegId: alias=" + alias + " scene=" + description);
        if (!TextUtils.isEmpty(alias)) {
            // This type 1 listener carries regId and broadcasts it when the SDK reports the bind.
            PushClient.getInstance(context).bindAlias(alias, new VivoPushActionListener(context, regId));
        } else {
            PushLogger.logException("vivo_bindAlias_0", new Exception("alias is empty or null"));
        }


        if (PushHelper.readyLatch != null && !countedDown) {
            // The flag is set even when the vivo bit is off, so vivo never counts the latch down
            // afterwards.
            countedDown = true;

            // 仅当启用了vivo通道时才计数
            if ((PushHelper.status & 0x1000000) != 0) {
                PushHelper.readyLatch.countDown();
            }
            PushLogger.logDebug("vivo count down -1");
        }

        return 0;
    }

    /**
     * Static, so one count-down covers every handleRegId call in the process, whichever scene it
     * comes from.
     */
    private static boolean countedDown;
}
