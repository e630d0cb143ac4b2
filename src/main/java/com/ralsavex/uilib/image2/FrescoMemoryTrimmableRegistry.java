/*
 * Registry the image pipeline fills with its memory trimmables. It stores them in one static list
 * shared by every instance, so FrescoMemoryTrimHelper can read it through getTrimmables.
 */
package com.ralsavex.uilib.image2;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  : fresco 内存紧张监听.
 */
public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    /**
     * Created on the first register or unregister; getTrimmables returns null until then.
     */
    private static List<MemoryTrimmable> trimmables;

    public FrescoMemoryTrimmableRegistry() {
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        ensureTrimmableList();
        // Adds without a duplicate check, so a trimmable registered twice is trimmed twice.
        trimmables.add(trimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        ensureTrimmableList();
        trimmables.remove(trimmable);
    }

    private void ensureTrimmableList() {
        if (trimmables == null) {
            trimmables = new ArrayList<>();
        }
    }

    public static List<MemoryTrimmable> getTrimmables() {
        return trimmables;
    }
}
