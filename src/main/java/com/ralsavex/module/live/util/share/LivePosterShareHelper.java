/*
 * Loads the three poster images (portrait, cover and QR code) with a PosterImageLoader and relays
 * the loader's start, per-image, all-loaded and timeout events to a PosterImageCallback. Every
 * event is posted to the main looper, so the callback always runs on the UI thread. Each URL goes
 * under a fixed key: 1 for the portrait, 2 for the cover and 3 for the QR code. The receiver uses
 * that key to tell which bitmap has arrived. Every call to loadPosterImages builds its own loader
 * and listener; the only state shared across calls is the main-thread handler.
 */
package com.ralsavex.module.live.util.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.share.model.PosterImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LivePosterShareHelper {

    public LivePosterShareHelper() {

    }

    /**
     * All four methods are called from Runnables posted to the main looper, so implementations may
     * touch views directly. The key in onImageLoaded is one of the SparseArray keys set below.
     */
    public interface PosterImageCallback {
        void onLoadingStarted();

        void onLoadingFailed();

        void onLoadingComplete();

        void onImageLoaded(int key, Bitmap bitmap);
    }


    /**
     * Bound to the main looper so that loader events reach the callback on the UI thread, whatever
     * thread the loader fires them on.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 预加载三张图片
     */
    public void loadPosterImages(String portrait, String cover, String qrCoder, PosterImageCallback callback) {
        ZLog.infoFormat("ZZLivePostShareHelper loadImage  portrait = %s , cover = %s , qrCoder = %s ", portrait, cover, qrCoder);

        // A fresh loader per call, so two poster loads never share a listener.
        PosterImageLoader loader = PosterImageLoader.createDefault();

        loader.setListener(new PosterImageLoader.LoadListener() {
            @Override
            public void onStart() {
                ZLog.info("ZZLivePostShareHelper onLoadingStarted");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check sits inside each Runnable, so with a null callback every
                        // event is simply dropped after logging.
                        if (callback != null) {
                            callback.onLoadingStarted();
                        }
                    }
                });
            }

            @Override
            public void onTimeout() {
                // A timeout is the only loader event that is turned into onLoadingFailed.
                ZLog.info("ZZLivePostShareHelper onLoadingFailed");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoadingFailed();
                        }
                    }
                });
            }

            @Override
            public void onAllLoaded() {
                ZLog.info("ZZLivePostShareHelper onLoadingComplete");

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoadingComplete();
                        }
                    }
                });
            }

            @Override
            public void onImageLoaded(String url, int key, int index, Bitmap bitmap) {
                // The url and index are only logged; the callback receives just the key and the
                // bitmap.
                ZLog.infoFormat("ZZLivePostShareHelper onLoading url = %s ,key = %s, index = %s, bitmap = %s", url, key, index, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(key, bitmap);
                        }
                    }
                });
            }
        });


        // Each key maps to a one-element list holding one URL. The dialog's onImageLoaded switches
        // on these keys: 1 sets the portrait, 2 the cover and 3 the QR code.
        SparseArray<List<String>> sparseArray = new SparseArray<>();

        List<String> portraitList = new ArrayList<>();
        portraitList.add(portrait);
        sparseArray.put(1, portraitList);

        List<String> coverList = new ArrayList<>();
        coverList.add(cover);
        sparseArray.put(2, coverList);

        List<String> qrcodeList = new ArrayList<>();
        qrcodeList.add(qrCoder);
        sparseArray.put(3, qrcodeList);

        // Loading starts here and results arrive later through the listener, which is why the
        // listener has to be set before this call.
        loader.preload(sparseArray);

    }
}
