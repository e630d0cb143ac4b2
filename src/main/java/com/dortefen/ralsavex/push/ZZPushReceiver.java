/*
 * Base broadcast receiver for push events. Its final onReceive only queues the intent and starts
 * MessageHandleService, which later calls this receiver's hooks on the service's worker thread.
 * Subclasses must implement onNotificationMessageClicked, and the other hooks do nothing by
 * default. The exception is onMediaMessage: it shows a notification from a PushNotificationInfo,
 * using the banner or layout task for images and a resource notification for text. It then reports
 * the arrival to PushSettings.callbackUrl on a new thread.
 */
package com.dortefen.ralsavex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.ralsavex.push.core.PushNotificationInfo;
import com.dortefen.ralsavex.push.core.PushLog;
import com.dortefen.ralsavex.push.core.PushPreferences;
import com.dortefen.ralsavex.push.core.PushSettings;
import com.dortefen.ralsavex.push.core.ZZPushEvent;
import com.dortefen.ralsavex.push.core.ZZPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class ZZPushReceiver extends BroadcastReceiver {

    public abstract void onNotificationMessageClicked(Context context, ZZPushMessage message);

    public void onNotificationMessageArrived(Context context,ZZPushMessage message){};

    public void onCommandResult(Context context, ZZPushEvent event){};

    public void onToken(int channel, Context context,String _token,Bundle extras){};

    public void onMediaMessage(Context context, PushNotificationInfo msgVO){
        if(msgVO !=null){
            PushLog.d(PushSettings.TAG,"receive media message "+msgVO.toString());
            // The id is derived from the message's text form, so two messages with identical
            // toString output get the same id.
            msgVO.setNotifyId(msgVO.toString().hashCode());
            // For image messages with no template name, the banner task gets the image; otherwise
            // the layout task gets the whole message and the template name.
            if(msgVO.isImageMessage()){
                String templateName = msgVO.getTemplateName();
                if (TextUtils.isEmpty(templateName)){
                    new BannerNotificationTask(context,msgVO).execute(msgVO.getImage());
                }else {
                    new LayoutNotificationTask(context,templateName,msgVO).execute(msgVO);
                }
            }else {
                String templateName = msgVO.getTemplateName();
                if (TextUtils.isEmpty(templateName)){//普通文本通知
                    Map<String, String> textMap = new HashMap<String, String>();
                    textMap.put("title",msgVO.getTitle());
                    textMap.put("description",msgVO.getDescription());
                    Map<String, String> imageMap = new HashMap<String, String>();
                    // The image slot is given a drawable resource name rather than a URL.
                    imageMap.put("image","icon_small_notification");
                    PushNotifier.showResourceNotification(
                            context,
                            msgVO.getNotifyId(),
                            ResourceIds.LayoutIds.notification_template_base_banner,
                            msgVO.getChannel(),
                            msgVO.isSound(),
                            msgVO.isVibrate(),
                            msgVO.isLights(),
                            msgVO.getContent(),
                            msgVO.getBusinessCode(),
                            msgVO.getToken(),
                            textMap,
                            imageMap
                    );
                }else {//自定义文本通知模板
                    // getIdentifier returns 0 when no layout with that name exists in the app's
                    // package; that value is passed on unchecked.
                    int layoutId = context.getResources().getIdentifier(templateName,"layout",context.getPackageName());
                    PushNotifier.showResourceNotification(
                            context,
                            msgVO.getNotifyId(),
                            layoutId,
                            msgVO.getChannel(),
                            msgVO.isSound(),
                            msgVO.isVibrate(),
                            msgVO.isLights(),
                            msgVO.getContent(),
                            msgVO.getBusinessCode(),
                            msgVO.getToken(),
                            msgVO.getTextMap(),
                            msgVO.getImageMap()
                    );
                }
            }
            // Reached for every non-null message, whichever notification path ran; a null msgVO
            // skips both display and report.
            messageArrivedCallback(context,msgVO.getChannel(),msgVO.getBusinessCode(),msgVO.getToken());
        }
    }

    public void onReceivePassThroughMessage(Context context, ZZPushMessage message){};

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The message must be queued before the start, because the service ignores its own intent
        // and polls the queue.
        MessageHandleService.enqueue(new MessageHandleService.PendingMessage(this, intent));
        Intent service = new Intent(context, MessageHandleService.class);
        try {
            // If this throws, the error is only printed and the queued message waits for a later
            // start to poll it.
            context.startService(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrival counterpart of the click report in MessageHandleService, using the same appid and
     * token fallbacks but type "1".
     */
    private void messageArrivedCallback(Context context,int channel, String businessCode,String token){
        new Thread(
            new Runnable() {
                @Override
                public final void run() {
                    PushLog.d(PushSettings.TAG, "arrived media message callback to server");
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                        String curTime = sdf.format(new Date());
                        Map<String, String> map = new HashMap<>();
                        // The stored push_id wins; otherwise three known package names map to
                        // fixed codes, and other packages send their own name.
                        String tmp = PushPreferences.getString(context, "push_id", null);
                        if (TextUtils.isEmpty(tmp)) {
                            tmp = context.getPackageName();
                            if ("com.dortefen".equals(tmp)) {
                                tmp = "1";
                            } else if ("com.dortefen.ralsavex".equals(tmp)) {
                                tmp = "7";
                            } else if ("com.dortefen.bangjob".equals(tmp)) {
                                tmp = "5";
                            }
                        }
                        // An empty token falls back to the stored alias, or "".
                        String token_tmp = TextUtils.isEmpty(token) ? PushPreferences.getString(context, "alias", "") : token;
                        map.put("appid", tmp);
                        map.put("type", "1");
                        map.put("biz", TextUtils.isEmpty(businessCode) ? "" : businessCode);
                        map.put("channel", Integer.toString(channel));
                        map.put("token", token_tmp);
                        map.put("time", curTime);
                        PushReporter.report(PushSettings.callbackUrl, map);
                    } catch (Exception e) {
                        PushLog.w(PushSettings.TAG, e.toString());
                    }
                }
            }
        ).start();
    }
}
