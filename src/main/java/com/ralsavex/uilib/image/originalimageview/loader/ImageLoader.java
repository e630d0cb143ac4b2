package com.ralsavex.uilib.image.originalimageview.loader;

import android.net.Uri;

/**
 * 大图查看器用的图片加载器。
 */
public interface ImageLoader {

    /** 预先把原图下载到磁盘缓存。 */
    void prefetch(Uri uri);
}
