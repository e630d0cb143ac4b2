/*
 * Runs one recording session on top of a CameraRecorder. The constructor queues a task on a
 * private single-thread record executor; once the start result reports success, that task starts a
 * once-per-second progress ticker and an optional auto-stop timer on a HandlerThread. Listener
 * registrations go onto the same executor, so they run after the start task, in the order they
 * were added. stopRecord or cancelRecord asks the recorder to stop, runs its result supplier as a
 * FutureTask on the caller's executor, releases stopLatch so waiting stop listeners continue, and
 * shuts the record executor down. Callbacks reach listeners through CallbackPoster.
 */
package com.webank.mbank.wecamera.record;

import android.os.Handler;
import android.os.HandlerThread;

import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.record.config.RecordConfig;
import com.webank.mbank.wecamera.utils.CallbackPoster;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 *
 * Controller record lifecycle.
 *
 */
public class RecordController implements RecordControl {
    /**
     * Released by stopRecord or cancelRecord, and stop-listener tasks wait on it on the record
     * thread until then; a count of 1 cannot be reset, so any later wait returns at once.
     */
    private CountDownLatch stopLatch = new CountDownLatch(1);
    /**
     * Assigned only by stopRecord; stop listeners read it after the latch opens, so after a cancel
     * it is still null and they return without a callback.
     */
    private FutureTask<RecordResult> stopFuture;
    private FutureTask<RecordResult> cancelFuture;
    /**
     * Listener taken from the start result's config by addFinishListener; notifyFinish and
     * notifyStop call it before the caller's own listener.
     */
    private RecordListenerAdapter listener;
    private CameraRecorder recordCamera;
    /**
     * Runs the stop and cancel futures. The record thread may be blocked inside a stop-listener
     * task calling stopFuture.get(), so running the future on that single thread could never
     * complete.
     */
    private ExecutorService executor;
    /**
     * get is called only inside tasks on the record thread, never on the thread that calls the
     * constructor or addFinishListener.
     */
    private ResultSupplier<RecordResult> resultSupplier;
    private ExecutorService recordExecutor;
    /**
     * The progress ticker and the auto-stop task share this one looper, so they run one at a time
     * and never overlap.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    public RecordController(ResultSupplier<RecordResult> result, CameraRecorder recordCamera,ExecutorService executorService) {
        this.resultSupplier = result;
        this.recordCamera = recordCamera;
        this.executor = executorService;
        // The field is still null during construction, so each controller creates its own named
        // single-thread executor.
        if (recordExecutor == null) {
            recordExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("WeCamera-RecordThread");
                    return thread;
                }
            });
        }
        //single thread, tasks run serially.
        recordExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Submitted first, so every listener task queued later runs only after this one
                // has read the start result.
                RecordResult result = resultSupplier.get();
                // A null or failed start result schedules neither progress ticks nor auto stop.
                if (result != null && result.isSuccess()) {
                    scheduleAutoStop(result.getConfig());
                }
            }
        });
    }

    @Override
    public RecordControl addFinishListener(final RecordFinishListener listener) {
        recordExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The finish callback gets the start result, read on the record thread, not the
                // outcome of stopping.
                RecordResult result = resultSupplier.get();
                RecordController.this.listener = result.getConfig().getListener();
                notifyFinish(listener, result);
            }
        });
        // Returns at once so calls can be chained; the callback arrives later through
        // CallbackPoster.
        return this;
    }

    @Override
    public RecordControl addStopListener(final RecordStopListener listener) {
        recordExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // If the recorder is not recording when this task runs, the listener is dropped
                // and never called.
                if (!recordCamera.isRecording()) {
                    return;
                }

                WeCameraLogger.d("WeRecordController", "stop listener executor start");
                try {
                    // An interrupt is only logged, and the task then carries on as if the latch
                    // had opened.
                    stopLatch.await();
                } catch (InterruptedException e) {
                    WeCameraLogger.e("WeRecordController", e, "stop latch interrupted.");
                }

                WeCameraLogger.d("WeRecordController","stop task created, wait get result.");

                RecordResult result = null;
                if (stopFuture == null){
                    return;
                }
                try {
                    // Blocks until the stop supplier finishes on the other executor; if get
                    // throws, the listener is still notified, with a null result.
                    result = stopFuture.get();
                } catch (Exception e) {
                    WeCameraLogger.e("WeRecordController", e,"get stop record result exception");
                }

                notifyStop(listener, result);
            }
        });
        return this;
    }

    @Override
    public boolean isRecording() {
        return recordCamera.isRecording();
    }

    @Override
    public StoppableRecord stopRecord() {
        // When the recorder is not recording, nothing is stopped and the controller is simply
        // returned.
        if (recordCamera.isRecording()) {
            final ResultSupplier<RecordResult> stopSupplier = recordCamera.stopRecord();
            WeCameraLogger.d("WeRecordController", "camera record is running & stop record.");
            stopFuture = new FutureTask<>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return awaitResult();
                }

                public RecordResult awaitResult() throws Exception {
                    return stopSupplier.get();
                }
            });
            // The supplier's get runs on the executor, so stopRecord does not wait for the stop
            // result.
            executor.submit(stopFuture);
            // Counting down only after stopFuture is assigned ensures released stop listeners see
            // the future and not null.
            stopLatch.countDown();
            // The recording has ended: tasks already queued still run, then the record thread ends.
            recordExecutor.shutdown();
        }
        return this;
    }

    @Override
    public CancelableRecord cancelRecord() {
        // Mirrors stopRecord but stores cancelFuture; stopFuture stays null, so released stop
        // listeners return without a callback.
        if (recordCamera.isRecording()) {
            final ResultSupplier<RecordResult> cancelSupplier = recordCamera.cancelRecord();
            WeCameraLogger.d("WeRecordController", "camera record is running & cancel record.");
            cancelFuture = new FutureTask<>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return awaitResult();
                }

                public RecordResult awaitResult() throws Exception {
                    return cancelSupplier.get();
                }
            });
            executor.submit(cancelFuture);
            stopLatch.countDown();
            recordExecutor.shutdown();
        }
        return this;
    }

    /**
     * Called on the record thread after a successful start; each session gets a fresh
     * HandlerThread that carries both timers.
     */
    private void scheduleAutoStop(final RecordConfig config) {
        mHandlerThread = new HandlerThread("auto_stop_record");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // A one-element array lets the anonymous Runnable change the count, since it can capture
        // only effectively final locals.
        final int[] progress = new int[1];
        // The first tick comes at 1000 ms and reports 1, then 2, 3 and so on each second while
        // recording; the first tick that finds recording over quits the thread instead of
        // reposting.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordCamera.isRecording()){
                    progress[0] += 1;
                    final RecordListenerAdapter listener = config.getListener();
                    notifyProgress(listener, progress[0]);
                    mHandler.postDelayed(this,1000);
                } else {
                    mHandlerThread.quit();
                }
            }
        },1000);
        // A delay of 0 or less turns auto stop off; for example, 15 SECONDS gives 15000 ms, so the
        // stop is posted 15 s after the start result arrives.
        if (config.getAutoStopDelay() > 0) {
            WeCameraLogger.i("WeRecordController", "send auto stop after " + config.getAutoStopDelay() + "ms.");
            final Runnable autoStopTask = new Runnable() {
                @Override
                public void run() {
                    WeCameraLogger.d("WeRecordController", "auto stop task came.");
                    if (recordCamera.isRecording()) {
                        WeCameraLogger.i("WeRecordController", "auto stop occur && stop record");
                        // Stops on the handler thread and releases stop listeners the same way a
                        // user call does.
                        stopRecord();
                    }
                    // Quitting discards pending messages, so this also ends the progress ticker
                    // whether or not a stop was needed.
                    mHandlerThread.quit();
                }
            };
            mHandler.postDelayed(autoStopTask, config.getAutoStopDelay());
        }

    }


    private void notifyProgress(final RecordListenerAdapter listener, final int progress){
        CallbackPoster.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the config has no listener.
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void notifyFinish(final RecordFinishListener listener, final RecordResult result) {
        CallbackPoster.post(new Runnable() {
            @Override
            public void run() {
                // The config's adapter is called before the listener passed in.
                if (RecordController.this.listener != null) {
                    RecordController.this.listener.onRecordFinish(result);
                }
                listener.onRecordFinish(result);
            }
        });
    }

    private void notifyStop(final RecordStopListener listener, final RecordResult result) {
        CallbackPoster.post(new Runnable() {
            @Override
            public void run() {
                if (RecordController.this.listener != null) {
                    RecordController.this.listener.onRecordStop(result);
                }
                listener.onRecordStop(result);
            }
        });
    }
}
