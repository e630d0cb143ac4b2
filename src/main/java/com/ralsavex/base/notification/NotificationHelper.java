/*
 * Builds notification builders with shared icons, color and channel, and posts notifications only
 * when they carry a usable icon. createNotificationBuilder uses priority as an index into two
 * parallel string-array resources of channel ids and names. On Android 8.0 and later it creates
 * that channel if it is missing. notify drops notifications whose icon is 0 and records the case
 * through logNotifyEvent, which forwards to the client action logger.
 */
package com.ralsavex.base.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.base.BaseResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * Notification 辅助类
 * <p>
 * 用于快速产生统一标准的 notification builder
 */
public class NotificationHelper {
    private static final int smallIcon = BaseResources.DrawableRes.icon_small_notification;
    private static final int largeIcon = BaseResources.DrawableRes.icon_large_notification;
    private static final int legacySmallIcon = BaseResources.DrawableRes.icon_large_notification;

    public static NotificationCompat.Builder createNotificationBuilder(Context context, int priority) {
        // priority is an array index, not a notification priority level: it must be valid for both
        // arrays or an ArrayIndexOutOfBoundsException is thrown. For example, priority 1 uses the
        // second id and the second name.
        String[] channelIds = context.getResources().getStringArray(BaseResources.ArrayRes.notification_id);
        String[] channelNames = context.getResources().getStringArray(BaseResources.ArrayRes.notification_name);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelIds[priority]);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(smallIcon);

                // On devices matching isOppoDevice the builder keeps only the small icon, with no
                // large icon or accent color.
                if (!isOppoDevice()) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
                    builder.setColor(AppUtils.getApplicationProvider().getColor(BaseResources.ColorRes.ralsavex_color));
                }
            } else {
                builder.setSmallIcon(legacySmallIcon);
            }

            // 仅第一次提示
            builder.setOnlyAlertOnce(true);
        } catch (Exception e) {
            e.printStackTrace();
            logNotifyEvent("TEST_NOTIFY", "Normal Exception = " + e.toString());
        }

        // 适用于android8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                // 如果为null，直接返回
                return builder;
            }

            // An existing channel with this id is left as is, so a changed name in the resource
            // array does not reach a channel that was already created.
            if (notificationManager.getNotificationChannel(channelIds[priority]) == null) {
                // 如果通道不存在，创建通道
                NotificationChannel notificationChannel = new NotificationChannel(channelIds[priority], channelNames[priority], NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setShowBadge(true);

                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return builder;
    }

    /**
     * 判读当icon为0时不弹出通知，并记录日志
     */
    public static final void notify(NotificationManager notificationManager, int id, Notification notification) {
        // Nothing is posted when the manager or notification is null or the icon is 0. Any
        // non-null notification that reaches this branch is logged with whether its icon is 0, so
        // a null manager with a valid icon logs 'false'.
        if (notificationManager == null || notification == null || notification.icon == 0) {
            if (notification != null) {
                logNotifyEvent("TEST_NOTIFY", "notification.icon == 0 ? " + (notification.icon == 0));
            }
            return;
        }
        notificationManager.notify(id, notification);
    }

    /**
     * 记录日志埋点
     *
     * @param category 方法
     * @param action   操作行为
     * @param pairs    数据键值对
     */
    public static void logNotifyEvent(String category, String action, String... pairs) {
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), category, action, pairs);
    }

    /**
     * 是否为oppo设备
     */
    public static boolean isOppoDevice() {
        // Compares the lower-cased reported brand; if getBrand returned null, toLowerCase would
        // throw here.
        return "oppo".equals(AppUtils.getDisplayProvider().getBrand().toLowerCase());
    }

}
