/*
 * Lazily supplies one shared Uploader, creating an HttpUploader on first request.
 */
package com.dortefen.lego.upload;

import java.util.concurrent.atomic.AtomicReference;

public class UploaderHolder {

    private final AtomicReference<Uploader> uploaderRef = new AtomicReference<>();
    public static UploaderHolder instance = new UploaderHolder();

    public static Uploader getUploader() {
        if (instance.uploaderRef.get() == null) {
            // If threads race, compareAndSet keeps the first stored instance and discards the
            // others.
            instance.uploaderRef.compareAndSet(null, new HttpUploader());
        }
        return instance.uploaderRef.get();
    }
}
