/*
 * Builds and posts custom-layout notifications through RemoteViews. createNotificationBuilder
 * returns a builder on the "default" channel and creates that channel on Android O and later. Both
 * show methods fill text views from titleMap, and fill image views from drawable names or from
 * Bitmaps. They attach a broadcast PendingIntent from buildContentIntent and post under notifyId.
 * showNotification is the path the banner and layout tasks take.
 */
package com.dortefen.ralsavex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.NotificationCompat;

import com.dortefen.ralsavex.brand.RomBrand;
import com.dortefen.ralsavex.brand.RomDetector;
import com.dortefen.ralsavex.push.core.ZZPushMessage;

import java.util.Map;

public final class PushNotifier {

    /**
     * Wraps the push fields in a ZZPushMessage, which is broadcast to this app's own package when
     * the notification is tapped.
     */
    static PendingIntent buildContentIntent(Context context, int notifyId, int channel,
                                            String content, String businessCode, String token) {
        Intent contentIntent = new Intent();
        ZZPushMessage pushMessage = new ZZPushMessage(channel);
        pushMessage.setNotifyId(notifyId);
        pushMessage.setContent(content);
        pushMessage.setPassThrough(true);
        pushMessage.setBiz(businessCode);
        pushMessage.setToken(token);

        contentIntent.setAction("com.dortefen.ralsavex.push.common");
        contentIntent.setPackage(context.getPackageName());
        contentIntent.putExtra("push_type", 0);
        contentIntent.putExtra("push_action", 4);
        contentIntent.putExtra("push_value", pushMessage);
        contentIntent.setPackage(context.getPackageName());
        // notifyId doubles as the request code, so each notification id gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras when the same id is used again.
        return PendingIntent.getBroadcast(context, notifyId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Shows a notification whose image views are filled from drawable resources looked up by name.
     */
    @UiThread
    static void showResourceNotification(Context context, int notifyId, int layoutId, int channel,
                                         boolean isSound, boolean isVibrate, boolean isLights,
                                         String content, String businessCode, String token,
                                         @Nullable Map<String, String> titleMap,
                                         @Nullable Map<String, String> imageMap) {
        NotificationCompat.Builder builder = createNotificationBuilder(context, R.drawable.icon_small_notification);
        builder.setWhen(System.currentTimeMillis());

        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        if (titleMap != null) {
            for (Map.Entry<String, String> entry : titleMap.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                // View ids are resolved by name at runtime, and a key with no matching id gives 0.
                views.setTextViewText(context.getResources().getIdentifier(key, "id", context.getPackageName()), val);
            }
        }

        if (imageMap != null) {
            for (Map.Entry<String, String> entry : imageMap.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                Resources resources = context.getResources();
                // The view id and the drawable are both looked up by name, so imageMap values must
                // be drawable resource names.
                views.setImageViewResource(resources.getIdentifier(key, "id", context.getPackageName()),
                        resources.getIdentifier(val, "drawable", context.getPackageName()));
            }
        }
        builder.setContent(views);
        builder.setContentIntent(buildContentIntent(context, notifyId, channel, content, businessCode, token));

        final Notification notification;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        // Auto-cancel removes the notification when it is tapped. For one ROM brand reported by
        // RomDetector, it is also marked ongoing, so it cannot be swiped away.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (RomBrand.OPPO == RomDetector.getRomBrand()) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService("notification");
        // Sound, vibration and lights are OR-ed into defaults after build, so they add to any
        // defaults already set.
        if (isSound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        if (isVibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (isLights) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }
        // Posting under an id that is already showing replaces that notification.
        notificationManager.notify(notifyId, notification);
    }

    @UiThread
    static void showNotification(Context context, int notifyId, int layoutId, int channel,
                                 boolean isSound, boolean isVibrate, boolean isLights,
                                 String content, String businessCode, String token,
                                 Map<String, String> titleMap,
                                 @Nullable Map<String, Bitmap> imageMap) {
        NotificationCompat.Builder builder = createNotificationBuilder(context, R.drawable.icon_small_notification);
        builder.setWhen(System.currentTimeMillis());

        // layoutId has to belong to this app's package, because RemoteViews is created against
        // getPackageName.
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        // Unlike showResourceNotification, this method requires titleMap; both tasks pass one
        // holding title and description.
        for (Map.Entry<String, String> entry : titleMap.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            views.setTextViewText(context.getResources().getIdentifier(key, "id", context.getPackageName()), val);
        }

        if (imageMap != null) {
            for (Map.Entry<String, Bitmap> entry : imageMap.entrySet()) {
                String key = entry.getKey();
                Bitmap val = entry.getValue();
                // Each key names a view id in the layout; the Bitmaps come from PushImageLoader by
                // way of the two tasks.
                views.setImageViewBitmap(context.getResources().getIdentifier(key, "id", context.getPackageName()), val);
            }
        }
        builder.setContent(views);
        builder.setContentIntent(buildContentIntent(context, notifyId, channel, content, businessCode, token));

        final Notification notification;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (RomBrand.OPPO == RomDetector.getRomBrand()) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService("notification");
        if (isSound) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        if (isVibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (isLights) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }
        notificationManager.notify(notifyId, notification);
    }

    /**
     * On Lollipop and later, iconId serves as both the small icon and the large icon. Earlier
     * versions use the bundled small notification icon whatever iconId is.
     */
    static NotificationCompat.Builder createNotificationBuilder(Context context, int iconId) {
        final String channelId = "default";
        // Before O, NotificationCompat ignores the channel id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(iconId);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconId));
            builder.setColor(0xfffaa920);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                // The channel is created only when it is missing, so its name and importance are
                // set once and later calls reuse it.
                if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
                    NotificationChannel channel = new NotificationChannel(channelId, "默认", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setShowBadge(true);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        } else {
            builder.setSmallIcon(R.drawable.icon_small_notification);
        }
        return builder;
    }
}
