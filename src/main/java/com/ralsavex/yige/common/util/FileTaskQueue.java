package com.ralsavex.yige.common.util;

import com.dortefen.upload.core.UploadConfig;
import com.dortefen.upload2.WosUploader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads files one after another on a worker thread through {@link WosUploader}; a queued or
 * running upload can be cancelled by its path.
 */
public class FileTaskQueue {

    /**
     * One worker thread, so uploads run in enqueue order, one at a time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Map<String, UploadConfig> TASKS = new ConcurrentHashMap<>();

    public static void enqueue(final String path, final UploadConfig config) {
        if (path == null || config == null) {
            return;
        }
        // A second enqueue of the same path replaces the entry. The earlier task then finds
        // another config and skips.
        TASKS.put(path, config);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uploads only if this config is still current for the path and has not been
                    // cancelled.
                    if (TASKS.get(path) == config && !config.isEnabled()) {
                        WosUploader.upload(path, config);
                    }
                } finally {
                    // The two-argument remove leaves a newer config of the same path in place.
                    TASKS.remove(path, config);
                }
            }
        });
    }

    /**
     * Marks the upload of {@code path} cancelled (the uploader stops once the config is "enabled").
     */
    public static void cancel(String path) {
        UploadConfig config = path == null ? null : TASKS.remove(path);
        if (config != null) {
            config.setEnabled(true);
        }
    }
}
