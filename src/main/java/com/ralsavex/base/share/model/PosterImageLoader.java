/*
 * Preloads a set of image URLs through the Fresco pipeline and reports progress through a
 * LoadListener, under one overall time limit. preload counts the URLs, sizes the sources array and
 * starts one fetch per URL. The first fetch also starts a watchdog thread that reports a timeout
 * once timeoutMs has passed. The started flag records whether a final outcome is still pending,
 * and the class-wide lock keeps completion, failure and timeout from all reporting. The listener
 * and timeout must be set before preload, because both are read while loading runs.
 */
package com.ralsavex.base.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.NetState;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 负责图片的加载和超时控制
 */
public final class PosterImageLoader {

    private final Context mContext;
    /**
     * Limit in milliseconds on the whole batch, not on each image; createDefault replaces it with
     * 6000 or 8000.
     */
    private long timeoutMs = 6000;
    private LoadListener listener;

    /**
     * Starts true and only shutdownNow clears it; preload checks it between URLs so that a
     * shutdown stops new fetches from starting.
     */
    private boolean running = true;
    /**
     * True from the first fetch until one final outcome (all loaded, failure or timeout) is
     * reported; whichever path clears it first is the only one that reports. Volatile because the
     * watchdog thread polls it.
     */
    private volatile boolean started;
    private long startTime;
    /**
     * totalCount is the number of URLs in the batch; loadedCount counts results delivered,
     * including null bitmaps, and the batch is complete when the two are equal.
     */
    private int totalCount;
    private int loadedCount;

    /**
     * One slot per URL in preload order, so that shutdownNow can close every fetch still in
     * flight.
     */
    private DataSource[] sources;

    /**
     * 自行构建
     */
    public PosterImageLoader(Context context) {
        this.mContext = context;
    }

    /**
     * 创建默认实例
     * @return 默认图片加载器实例
     */
    public static PosterImageLoader createDefault() {
        // Uses the application context, so the loader does not hold on to an activity.
        PosterImageLoader loader = new PosterImageLoader(AppUtils.getApplicationProvider().getApplicationContext());

        NetState netState = AppUtils.getDisplayProvider().getNetState();
        if(netState == NetState.NET_WIFI || netState == NetState.NET_4G) {
            //wifi和4g默认超时
            loader.setTimeoutMs(6000);
        } else {
            //其它网络8s超时
            loader.setTimeoutMs(8000);
        }
        return loader;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * 预加载图片列表
     * @param imageList 图片列表map
     */
    public void preload(SparseArray<List<String>> imageList) {
        // Sums the sizes of all lists first, so the sources array can be sized once before any
        // fetch starts.
        int count = 0;
        if(imageList != null) {
            for(int i = 0; i < imageList.size(); i++) {
                int position = imageList.keyAt(i);
                count += AppUtils.getStringProvider().getSize(imageList.get(position));
            }
        }
        totalCount = count;

        // With no URLs (including a null map) the batch ends at once through onTimeout, and
        // onStart is never called.
        if(totalCount == 0) {
            if(listener != null) {
                listener.onTimeout();
            }
            return;
        }

        //提前申请好数组空间
        this.sources = new DataSource[count];

        // The index runs across all lists: lists of 2 and 3 URLs fill slots 0 to 4.
        int sourceIndex = 0;
        for(int i = 0; i < imageList.size() && running; i++) {
            int position = imageList.keyAt(i);
            List<String> list = imageList.get(position);
            for(int j = 0; j < list.size() && running; j++) {
                String url = list.get(j);
                loadImage(url, sourceIndex++, position, j);
            }
        }
    }

    private void loadImage(String url, int sourceIndex, final int position, final int index) {
        // Only the first fetch starts the watchdog and calls onStart; later fetches skip this
        // block because started is already true.
        if (!started) {
            started = true;
            if(listener != null) {
                listener.onStart();
            }

            //超时任务
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The clock starts when the watchdog thread runs, not when preload was
                        // called.
                        startTime = System.currentTimeMillis();

                        // Polls every 200 ms. With a 6000 ms limit that is about 30 checks, and
                        // the loop ends early once another path clears started.
                        while ((System.currentTimeMillis() - startTime) < timeoutMs
                                && started) {
                            Thread.sleep(200);
                        }

                        // If another path has already ended the batch, started is false here and
                        // nothing further is reported.
                        synchronized (PosterImageLoader.class) {
                            if(started) {
                                started = false;
                                if(listener != null) {
                                    listener.onTimeout();
                                }
                                //停止加载图片
                                shutdownNow();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };

            new Thread(runnable).start();
        }

        ImageRequest request = ImageRequest.fromUri(url);
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(request, mContext);
        // The slot is filled before subscribing, so shutdownNow can reach this source even while
        // its callback is still pending.
        sources[sourceIndex] = dataSource;

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Callbacks arrive on separate threads, so the count and the started check are
                // done under the class-wide lock.
                synchronized (PosterImageLoader.class) {
                    loadedCount++;
                    if (bitmap == null || bitmap.isRecycled()) {
                        ZLog.i("空空如也，iurl = " + url);
                    } else {
                        ZLog.i("加载成功一次，iurl = " + url);
                    }

                    // The last result reports its image first and then onAllLoaded. Results that
                    // arrive after a timeout or failure are counted but not passed on.
                    if(loadedCount == totalCount && listener != null && started) {
                        started = false;
                        listener.onImageLoaded(url, position, index, bitmap);
                        listener.onAllLoaded();
                    } else if (listener != null && started) {
                        listener.onImageLoaded(url, position, index, bitmap);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // One failed image ends the whole batch: the listener gets onTimeout (only if the
                // batch is still pending) and the remaining fetches are closed.
                synchronized (PosterImageLoader.class) {
                    ZLog.i("加载失败一次，iurl = " + url);
                    CloseableReference.closeSafely(dataSource.getResult());
                    dataSource.close();

                    if(listener != null && started) {
                        started =false;
                        listener.onTimeout();
                    }

                    //出错了，停止加载图片
                    shutdownNow();
                }
            }
        }, new Executor() {
            // Each callback runs on a new thread, which is why the subscriber code takes the lock.
            @Override
            public void execute(@NonNull Runnable runnable) {
                //另开线程
                new Thread(runnable).start();
            }
        });
    }

    /**
     * Stops new fetches in preload and closes every source that has not finished; finished sources
     * are left as they are.
     */
    public void shutdownNow() {
        this.running = false;
        if(sources != null && sources.length > 0) {
            for (DataSource source : sources) {
                if (source != null && !source.isFinished()) {
                    source.close();
                }
            }
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public static  interface LoadListener {

        void onStart();

        void onImageLoaded(String url, int position, int index, Bitmap bitmap);

        void onTimeout();

        void onAllLoaded();
    }
}
