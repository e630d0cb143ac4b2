/*
 * Receives OPPO push deliveries (app messages, command responses and SptData messages) as a
 * service. Each override lets the SDK base class handle the message first, then writes a debug log
 * of it.
 */
package com.dortefen.ralsavex.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.dortefen.ralsavex.push.core.PushLogger;

/**
 * Description：Oppo push消息接收服务
 */

public class OppoPushService extends PushService {
    /**
     * 应用消息
     *
     * @param context 应用上下文
     * @param message 下发消息对象
     */
    @Override
    public void processMessage(Context context, AppMessage message) {
        // The base implementation still does the SDK's own processing; this override adds only the
        // log line.
        super.processMessage(context, message);
        PushLogger.logDebug("oppo appMessage = " + message);
    }

    /**
     * 消息指令响应
     * @param context        应用上下文
     * @param command 消息响应指令
     */
    @Override
    public void processMessage(Context context, CommandMessage command) {
        super.processMessage(context, command);
        PushLogger.logDebug("oppo commandMessage = " + command);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptMessage) {
        super.processMessage(context, sptMessage);
        PushLogger.logDebug("oppo sptDataMessage = " + sptMessage);
    }


}
