/*
 * Builds the image pipeline configuration used to initialize Fresco. getImagePipelineConfig lazily
 * calls createImagePipelineConfig with the application context and caches the result in a static
 * field. Building the config also hands a new FrescoMemoryTrimmableRegistry to
 * FrescoMemoryTrimHelper, so the trim helper stays idle until this getter has run. The config
 * wires together an OkHttp network fetcher, two disk caches under one cache directory, the
 * forwarding request listener and that same registry.
 */
package com.ralsavex.uilib.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class FrescoConfig {
    /**
     * Maximum heap the runtime will grant, in bytes, narrowed to int. MAX_MEMORY_CACHE_SIZE is a
     * quarter of it, so a 256 MB heap gives 64 MB.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = maxMemory / 4;

    private static ImagePipelineConfig imagePipelineConfig;

    public static ImagePipelineConfig getImagePipelineConfig() {
        if (imagePipelineConfig == null) {
            imagePipelineConfig = createImagePipelineConfig(AppUtils.getApplicationProvider().getApplicationContext());
        }
        return imagePipelineConfig;
    }

    private static ImagePipelineConfig createImagePipelineConfig(Context context) {
        File baseDirectoryPath;
        try {
            // Uses the external app cache directory only when external storage reports mounted.
            // Otherwise, or if the state check throws, it falls back to the internal cache
            // directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                //此路径：/mnt/sdcard/Android/data/包名/cache/[baseDirectoryName]目录
                baseDirectoryPath = context.getExternalCacheDir();
            } else {
                //此路径：/data/data/包名/cache/[baseDirectoryName]目录
                baseDirectoryPath = context.getCacheDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            baseDirectoryPath = context.getCacheDir();
        }
        // The small-image cache shares the base directory but keeps its own subfolder. It shrinks
        // harder than the main cache as free disk space falls: 50, then 10, then 5 MB against 50,
        // 30, 10.
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(baseDirectoryPath)
                .setBaseDirectoryName("fresco_images_small")//子目录,即图片缓存的文件名
                .setMaxCacheSize(50 * ByteConstants.MB)//设定缓存的最大容量
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)//设定缓存的低磁盘容量
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)//设定缓存的非常低的磁盘容量
                .build();
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(baseDirectoryPath)
                .setBaseDirectoryName("fresco_images")//子目录,即图片缓存的文件夹名称
                .setMaxCacheSize(50 * ByteConstants.MB)//设定缓存的最大容量
                .setMaxCacheSizeOnLowDiskSpace(30 * ByteConstants.MB)//设定缓存的低磁盘容量
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)//设定缓存的非常低的磁盘容量
                .build();
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(ForwardingRequestListener.getInstance());
        // The same registry instance goes to both the trim helper and the pipeline, so the
        // trimmables the pipeline registers are the ones the helper trims.
        FrescoMemoryTrimmableRegistry registry = new FrescoMemoryTrimmableRegistry();
        FrescoMemoryTrimHelper.getInstance().setFrescoMemoryTrimmableRegistry(registry);
        return ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpNetworkFetcher(HttpClientProvider.getClient()))
                .setDownsampleEnabled(true)//开启图片下采样
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(new CollectionUtils(context))
                .setMainDiskCacheConfig(diskCacheConfig)// 自定义图片缓存路径。
                .setMemoryTrimmableRegistry(registry)
                .setRequestListeners(requestListeners)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)// 自定义小图缓存路径。
                .build();
    }
}
