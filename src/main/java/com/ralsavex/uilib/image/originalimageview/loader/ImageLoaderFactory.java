package com.ralsavex.uilib.image.originalimageview.loader;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * 创建基于 Fresco 的加载器（Fresco 已由 UiLibInitializer 初始化）。
 */
public final class ImageLoaderFactory {

    private ImageLoaderFactory() {
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader() {
            @Override
            public void prefetch(Uri uri) {
                // Only downloads into Fresco's disk cache, without decoding. The returned data
                // source is not kept.
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
            }
        };
    }
}
