/*
 * Loads sticker bitmaps by URL through ImageUtils.fetchBitmap and keeps the results in a small
 * in-memory LRU cache keyed by URL. A cached bitmap that is not recycled is returned right away.
 * Otherwise the bitmap is fetched, cached, then delivered. On every path the callback, if given,
 * receives a bitmap or null: null comes from an empty URL or a failed fetch.
 */
package com.ralsavex.module.live.liveroom.helper;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;

public class StickerImageLoader {


    private LruCache<String, Bitmap> bitmapCache;

    public StickerImageLoader() {
        // LruCache counts one unit per entry unless sizeOf is overridden, so this holds at most
        // six bitmaps.
        bitmapCache = new LruCache<>(3 * 2);
    }

    public void load(final String url, final DataCallback<Bitmap> callback) {
        if (AppUtils.getCommonHelper().isEmpty(url, true)) {
            deliverResult(callback, null);
            return;
        }

        Bitmap bitmap = bitmapCache.get(url);

        // A recycled bitmap found in the cache is treated as a miss and fetched again.
        if (isBitmapUsable(bitmap)) {
            deliverResult(callback, bitmap);
            ZLog.infoFormat("LiveStickerImageLoad mBitmapLruCache = %s , bitmap = %s", bitmapCache, bitmap);
        } else {
            ImageUtils.fetchBitmap(url, new ImageUtils.ResultCallback2() {
                @Override
                public void onSuccess(Object data) {
                    storeAndDeliver(((Bitmap) data));
                }


                public void storeAndDeliver(Bitmap bitmap) {
                    // A fresh fetch replaces any recycled bitmap stored under the same URL.
                    bitmapCache.put(url, bitmap);
                    deliverResult(callback, bitmap);
                }

                @Override
                public void onFailure(Exception e) {
                    deliverResult(callback, null);
                }
            });
        }
    }

    private void deliverResult(DataCallback<Bitmap> callback, Bitmap bitmap) {
        if (callback != null) {
            callback.onComplete(bitmap);
        }
    }

    /**
     * Usable means non-null and not recycled; this is public and static so other code can apply
     * the same test.
     */
    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }



}
