/*
 * Runs each start request one at a time on a private background thread and hands its Intent to the
 * subclass's onHandleIntent. onCreate starts a HandlerThread named after the service and binds a
 * Handler to its Looper. onStartCommand forwards to onStart, which queues one Message per start
 * carrying the Intent. Requests are therefore handled strictly in arrival order, off the main
 * thread, and onDestroy ends the thread by quitting its Looper.
 */
package com.dortefen.lego.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

public abstract class BaseService extends Service {
    private String mName;
    private boolean redeliverIntent;
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler serviceHandler;

    public BaseService(String name) {
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread must be started before getLooper, which waits until the thread's Looper
        // exists.
        HandlerThread thread = new HandlerThread("Service[" + mName + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // onCreate must have run first; serviceHandler is only assigned there.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_NOT_STICKY means the system does not recreate the service to redeliver lost
        // intents unless redeliverIntent is true.
        return redeliverIntent ? Service.START_REDELIVER_INTENT : Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting drops messages still queued, so intents not yet handled are lost when the
        // service is destroyed.
        mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onHandleIntent(Intent intent);

    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
        }
    }
}
