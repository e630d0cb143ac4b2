/*
 * Routes Android memory-pressure callbacks to the trimmables the pipeline registered in
 * FrescoMemoryTrimmableRegistry. FrescoConfig installs the registry through
 * setFrescoMemoryTrimmableRegistry while building the pipeline config; until then both callbacks
 * return at once. Each callback walks the registry's static list by index and skips null entries.
 * It then maps the system signal to a Fresco MemoryTrimType and trims each entry with it.
 */
package com.ralsavex.uilib.image2;

import android.content.ComponentCallbacks2;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.ralsavex.util.impl.AppUtils;

/**
 * Process-wide singleton that passes system memory callbacks on to every trimmable in the static
 * list of FrescoMemoryTrimmableRegistry.
 */
public class FrescoMemoryTrimHelper {
    /**
     * Only checked for null, as a readiness gate; the trimmables themselves are read from the
     * registry's static list.
     */
    private FrescoMemoryTrimmableRegistry mFrescoMemoryTrimmableRegistry;
    private FrescoMemoryTrimHelper() {

    }

    public static FrescoMemoryTrimHelper getInstance() {
        return Holder.frescoMemoryTrimHelper;
    }

    /**
     * Holder idiom: the instance is created when Holder is first loaded, on the first getInstance
     * call, and class loading runs that creation once.
     */
    static class Holder {
        static FrescoMemoryTrimHelper frescoMemoryTrimHelper = new FrescoMemoryTrimHelper();
    }

    public void onLowMemory() {
        if (mFrescoMemoryTrimmableRegistry == null) {
            return;
        }
        // Size and element lookups go through the provider's size and getOrNull helpers rather
        // than indexing the list directly.
        for (int i = 0; i < AppUtils.getStringProvider().size(FrescoMemoryTrimmableRegistry.getTrimmables()); i++) {
            MemoryTrimmable trimmable = AppUtils.getStringProvider().getOrNull(FrescoMemoryTrimmableRegistry.getTrimmables(), i);
            if (trimmable != null) {
                trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }
        }
    }

    public void onTrimMemory(int level) {
        if (mFrescoMemoryTrimmableRegistry == null) {
            return;
        }
        for (int i = 0; i < AppUtils.getStringProvider().size(FrescoMemoryTrimmableRegistry.getTrimmables()); i++) {
            MemoryTrimmable trimmable = AppUtils.getStringProvider().getOrNull(FrescoMemoryTrimmableRegistry.getTrimmables(), i);
            if (trimmable != null) {
                // Levels not listed here cause no trim. For example, TRIM_MEMORY_RUNNING_LOW trims
                // as close to the heap limit, while TRIM_MEMORY_COMPLETE trims as low memory in
                // the background.
                switch (level) {
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                    case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                        // 应用处于运行状态，系统内存紧张
                        trimmable.trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                        // 应用处于后台状态
                        trimmable.trim(MemoryTrimType.OnAppBackgrounded);
                        break;
                    case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                    case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                    case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                        //应用处于后台状态,并且系统可能会从后台进程队列的结尾开始杀死进程
                        trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                        break;
                }
            }
        }
    }

    public void setFrescoMemoryTrimmableRegistry(FrescoMemoryTrimmableRegistry frescoMemoryTrimmableRegistry) {
        this.mFrescoMemoryTrimmableRegistry = frescoMemoryTrimmableRegistry;
    }
}
