package com.ralsavex.uilib.image.originalimageview.bigimageviewer;

import android.net.Uri;

import com.ralsavex.uilib.image.originalimageview.loader.ImageLoader;

/**
 * 大图查看器的全局入口：持有图片加载器。
 */
public final class BigImageViewer {

    private static volatile BigImageViewer instance;

    private final ImageLoader imageLoader;

    private BigImageViewer(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** 设置（或替换）加载器。 */
    public static void initialize(ImageLoader imageLoader) {
        // Each call replaces the previous instance. volatile makes the new loader visible to other
        // threads.
        instance = new BigImageViewer(imageLoader);
    }

    public static ImageLoader imageLoader() {
        // Every accessor, prefetch included, throws until initialize has been called.
        if (instance == null) {
            throw new IllegalStateException("You must initialize BigImageViewer before use it!");
        }
        return instance.imageLoader;
    }

    /** 预先下载原图。 */
    public static void prefetch(Uri... uris) {
        for (Uri uri : uris) {
            imageLoader().prefetch(uri);
        }
    }
}
