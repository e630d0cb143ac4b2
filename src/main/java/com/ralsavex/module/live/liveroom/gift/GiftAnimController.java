/*
 * Paces gift-effect messages from a blocking queue onto the main thread. onStart builds a fresh
 * queue and one worker that loops on take. The worker posts each effect to a main-thread Handler,
 * where the interceptor decides whether to keep it, then sleeps 100 ms. addGift feeds the queue.
 * onStop shuts the worker down, which interrupts its blocking take, and drops the queue, task and
 * runnable so the next onStart begins anew.
 */
package com.ralsavex.module.live.liveroom.gift;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.ralsavex.module.live.liveroom.vo.msg.LiveGiftEffectInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GiftAnimController {
    /**
     * 线程池
     */
    private ExecutorService executor;
    /**
     * 队列
     */
    private GiftEffectQueue queue;
    /**
     * 任务
     */
    private GiftTask task;
    /**
     * 消费队列的任务
     */
    private GiftTaskRunnable runnable;
    /**
     * 主线程Handler
     */
    private Handler mMainHandler;

    /**
     * 开始任务
     */
    private void startWorker() {
        if (executor == null) {
            // With a single thread, at most one consumeLoop runs at a time, so effects leave in
            // queue order.
            executor = Executors.newFixedThreadPool(1);
        }
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        } else {
            executor.execute(runnable);
        }
    }

    /**
     * 往队列里推一条消息
     */
    public void addGift(LiveGiftEffectInfo giftEffectInfo) {
        // Gifts added before onStart or after onStop are dropped, because the queue is null then.
        // A null gift makes the underlying put throw NullPointerException.
        if (queue != null) {
            queue.enqueue(giftEffectInfo);
        }
    }

    /**
     * 页面启动，消费队列
     */
    public void onStart() {
        // 初始化队列
        queue = new GiftEffectQueue();
        // 初始化任务
        task = new GiftTask() {
            @Override
            public void doTask() {
                consumeLoop();
            }
        };
        // 初始化runnable
        runnable = new GiftTaskRunnable(task);
        // 启动后台队列获取礼物效果
        startWorker();
    }

    /**
     * 队列清空
     */
    public void clear() {
        if (queue != null) {
            // Drops only pending effects; the worker keeps waiting for new ones.
            queue.clear();
        }
    }

    /**
     * 页面停止
     */
    public void onStop() {
        if (executor != null) {
            // shutdownNow interrupts the worker blocked in take, which ends consumeLoop through
            // InterruptedException.
            executor.shutdownNow();
            executor = null;
        }
        if (mMainHandler != null) {
            //取消msg
            mMainHandler.removeMessages(0);
        }
        task = null;
        runnable = null;
        queue = null;
    }

    /**
     * 消费队列，出现异常时结束
     */
    @WorkerThread
    private void consumeLoop() {
        boolean isInterrupt = false;
        try {
            while (true) {
                // The field is read once per pass because onStop may null it from another thread
                // at any moment.
                GiftEffectQueue currentQueue = queue;
                if (currentQueue == null) {
                    // onStop has released the queue; end the loop instead of spinning.
                    break;
                }
                LiveGiftEffectInfo giftEffectInfo = currentQueue.take();
                Log.d("LiveGiftAnim", "GiftTaskInterface#doTask。。。获取礼物信息" + "giftEffectInfo = " + giftEffectInfo + ",thread=" + Thread.currentThread().getName());
                if (giftEffectInfo != null) {
                    final LiveGiftEffectInfo effect = giftEffectInfo;
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            //返回false时，放回队列尾重新排队
                            if (interceptor != null && !interceptor.intercept(effect)) {
                                // With no interceptor the effect is dropped. A rejected effect
                                // goes to whichever queue is current, so after onStop it is
                                // discarded.
                                if (queue != null) {
                                    queue.enqueue(effect);
                                }
                            }
                        }
                    });
                    // Sleeping 100 ms after each post lets at most about ten effects per second
                    // reach the main thread.
                    Thread.sleep(100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends the loop, and nothing restarts it before the next onStart. Only
            // an interrupt has its flag set again in finally.
            isInterrupt = e instanceof InterruptedException;
            Log.d("LiveGiftAnim", "Exception=" + e.getMessage());
        } finally {
            if (isInterrupt) {
                //恢复线程的中断标记
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 拦截器接口，通过返回值决定是否把礼物放回队列
     */
    public interface GiftInterceptor {
        /**
         * 处理当前的礼物
         *
         * @return false，放入队列尾
         */
        public boolean intercept(LiveGiftEffectInfo giftEffectInfo);
    }

    private GiftInterceptor interceptor;

    public void setInterceptor(GiftInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    private Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
