/*
 * Downloads one banner image off the main thread, then shows a notification built from the fixed
 * banner layout. execute receives the image URL, and doInBackground fetches it through
 * PushImageLoader. onPostExecute then fills the layout's title, description and image views from
 * the stored PushNotificationInfo.
 */
package com.dortefen.ralsavex.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.push.core.PushNotificationInfo;

import java.util.HashMap;
import java.util.Map;

final class BannerNotificationTask extends AsyncTask<String, Void, Bitmap> {

    final Context context;
    final PushNotificationInfo info;

    BannerNotificationTask(Context context, PushNotificationInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    final protected Bitmap doInBackground(@Nullable String[] urls) {
        // With no URL the result is null, and onPostExecute still posts the notification, passing
        // a null image.
        if (urls == null || urls.length <= 0) return null;
        return PushImageLoader.loadBitmap(context, urls[0]);
    }

    @Override
    final protected void onPostExecute(Bitmap bitmap) {
        Map<String, String> titleMap = new HashMap<>();
        titleMap.put("title", info.getTitle());
        titleMap.put("description", info.getDescription());
        Map<String, Bitmap> imageMap = new HashMap<>();
        imageMap.put("image", bitmap);
        PushNotifier.showNotification(context, info.getNotifyId(), R.layout.notification_template_base_banner,
                info.getChannel(), info.isSound(),
                info.isVibrate(), info.isLights(), info.getContent(),
                info.getBusinessCode(), info.getToken(), titleMap, imageMap);
    }
}
