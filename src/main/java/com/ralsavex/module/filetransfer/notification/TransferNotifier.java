package com.ralsavex.module.filetransfer.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ralsavex.base.notification.NotificationHelper;
import com.ralsavex.module.filetransfer.TransferManager;

/**
 * Module:   TransferNotifier
 *
 * 传输过程中进度通知类
 */
public class TransferNotifier {
    /**
     * 展示传输进度，传输未完成时点击不跳转
     *
     * @param taskId          下载taskid
     * @param isDownload      是否是下载任务
     * @param title           notification标题
     * @param contentText     notification文本内容
     * @param progress        上传下载进度
     * @param contentIntent   传输完成后点击进入的activity
     */
    public static void showProgressNotification(String taskId, boolean isDownload, String title, String contentText, int progress,
            Intent contentIntent) {
        // With no progressIntent, tapping the notification does nothing before progress reaches
        // exactly 100.
        showProgressNotification(taskId, isDownload, title, contentText, progress, contentIntent, null);
    }

    /**
     * 展示传输进度
     *
     * @param taskId          下载taskid
     * @param isDownload      是否是下载任务
     * @param title           notification标题
     * @param contentText     notification文本内容
     * @param progress        上传下载进度
     * @param contentIntent   传输完成后点击进入的activity
     * @param progressIntent  传输未完成时点击进入的activity，会带上taskId
     */
    public static void showProgressNotification(String taskId, boolean isDownload, String title, String contentText, int progress, final Intent contentIntent,
            Intent progressIntent) {

        // TransferManager.mAppContext must be set before this runs, or the builder and the service
        // lookup get a null context.
        Context context = TransferManager.mAppContext;
        NotificationCompat.Builder notifyBuilder = NotificationHelper.createNotificationBuilder(context, 2);
        // 设置Notification的标题
        notifyBuilder.setContentTitle(title);
        Log.i("jdoe", "progress ---> " + progress);
        // Any value from 100 up shows the finished text. The click intents below test for exactly
        // 100, so 101 shows finished text with no content intent.
        if (progress < 100) {
            notifyBuilder.setContentText(contentText);
        } else {
            // 设置Notification的内容
            notifyBuilder.setContentText(isDownload ? "下载完成" : "上传完成");
        }
        // 设置Notification的进度条，参数含义：最大进度、当前进度、进度条模糊显示
        notifyBuilder.setProgress(100, progress, false);
        // setAutoCancel(true) 表示设置了Notification为点击后自动取消
        notifyBuilder.setAutoCancel(true);

        // 设置Notification的PendingIntent
        if (contentIntent != null && progress == 100) {
            // The request code is per task, so another task's call does not replace these extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, taskId.hashCode(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyBuilder.setContentIntent(pendingIntent);
        } else if (progressIntent != null && progress != 100) {
            // This key is used for upload tasks too.
            progressIntent.putExtra("downloadTaskId", taskId);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, taskId.hashCode(), progressIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyBuilder.setContentIntent(pendingIntent);
        }

        //获取通知管理器对象
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 发送通知，以taskId的hashCode作为通知ID
        notifyManager.notify(taskId.hashCode(), notifyBuilder.build());
    }

    /**
     * 上传/下载完成或者失败时手动注销notification
     *
     * @param taskId  下载taskid
     */
    public static void cancelNotification(String taskId) {
        Context context = TransferManager.mAppContext;
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same taskId.hashCode() id as the show call. A null taskId throws here.
        notifyManager.cancel(taskId.hashCode());
    }
}
