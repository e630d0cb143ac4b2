/*
 * Unbounded FIFO of gift effects shared between threads calling enqueue and the one worker
 * blocking in take. The size is logged after each step.
 */
package com.ralsavex.module.live.liveroom.gift;

import android.util.Log;

import com.ralsavex.module.live.liveroom.vo.msg.LiveGiftEffectInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GiftEffectQueue {
    private String TAG = getClass().getSimpleName();
    private BlockingQueue<LiveGiftEffectInfo> queue;

    public GiftEffectQueue() {
        queue = new LinkedBlockingQueue<>();
    }

    public void enqueue(LiveGiftEffectInfo giftEffectInfo) {
        try {
            // put never waits for space on an unbounded LinkedBlockingQueue. If the thread is
            // interrupted, the effect is not added and the exception is only logged.
            queue.put(giftEffectInfo);
            Log.d(TAG, "puted size:" + queue.size() + "，thread=" + Thread.currentThread().getName());
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d(TAG, "puted size:" + queue.size(), e);
        }
    }

    public LiveGiftEffectInfo take() throws InterruptedException {

        // Blocks until an effect arrives; an interrupt throws InterruptedException to the caller.
        LiveGiftEffectInfo giftEffectInfo = queue.take();
        Log.d(TAG, "taked size:" + queue.size() + "，thread=" + Thread.currentThread().getName());
        return giftEffectInfo;
    }

    public void clear() {
        queue.clear();
    }
}
