/*
 * Downloads every image in a push's image URL map, then shows a notification whose layout is found
 * by name. The images come from the PushNotificationInfo passed to execute. Titles and delivery
 * options come from the one given to the constructor.
 */
package com.dortefen.ralsavex.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dortefen.ralsavex.push.core.PushNotificationInfo;

import java.util.HashMap;
import java.util.Map;

final class LayoutNotificationTask extends AsyncTask<PushNotificationInfo, Void, HashMap<String, Bitmap>> {
    final Context context;
    final String layoutName;
    final PushNotificationInfo info;

    LayoutNotificationTask(Context context, String layoutName,
                           PushNotificationInfo info) {
        this.context = context;
        this.layoutName = layoutName;
        this.info = info;
    }

    @Override
    protected final HashMap<String, Bitmap> doInBackground(PushNotificationInfo... infos) {
        if (infos == null || infos.length <= 0 || infos[0] == null) return null;
        Map<String, String> paramMap = infos[0].getImageUrls();
        // With no images the result is a null map, which showNotification accepts; it then leaves
        // every image view unset.
        if (paramMap == null || paramMap.size() <= 0) return null;
        HashMap<String, Bitmap> map = new HashMap<>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            // Each key names a view id in the layout. loadBitmap falls back to the app icon, so a
            // failed download still puts an image in that view.
            Bitmap bitmap = PushImageLoader.loadBitmap(context, entry.getValue());
            map.put(entry.getKey(), bitmap);
        }

        return map;
    }

    @Override
    protected final void onPostExecute(HashMap<String, Bitmap> map) {
        // getIdentifier returns 0 when this app package has no layout by that name.
        final int layoutId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        Map<String, String> titleMap = new HashMap<>();
        titleMap.put("title", info.getTitle());
        titleMap.put("description", info.getDescription());
        PushNotifier.showNotification(context, info.getNotifyId(), layoutId,
                info.getChannel(), info.isSound(), info.isVibrate(),
                info.isLights(), info.getContent(), info.getBusinessCode(),
                info.getToken(), titleMap, map);
    }
}
