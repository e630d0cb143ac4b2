/*
 * Supplies Fresco's decoded-bitmap memory cache limits. Each get() call recomputes the cache size
 * from the smaller of the runtime heap limit and the device memory class.
 */
package com.ralsavex.uilib.image2;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Fresco 解码图内存缓存参数：按应用可用内存的 1/4（上限 64MB）设置缓存大小。
 */
public class CollectionUtils implements Supplier<MemoryCacheParams> {

    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;

    private final ActivityManager activityManager;

    public CollectionUtils(Context context) {
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public MemoryCacheParams get() {
        // The eviction queue gets a quarter of the cache size. For example, a 48 MB cache allows
        // 12 MB of evictable entries.
        return new MemoryCacheParams(getMaxCacheSize(), MAX_CACHE_ENTRIES, getMaxCacheSize() / 4,
                MAX_EVICTION_QUEUE_ENTRIES, MAX_CACHE_ENTRY_SIZE);
    }

    private int getMaxCacheSize() {
        // Clamping before the cast stops a heap limit above Integer.MAX_VALUE from wrapping to a
        // negative int.
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        if (activityManager != null) {
            maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, maxMemory);
        }
        // With a large heap, a memory class of 192 MB gives 192 / 4 = 48 MB. A memory class of 512
        // MB gives 128 MB, which is capped to 64 MB.
        return Math.min(maxMemory / 4, 64 * ByteConstants.MB);
    }
}
