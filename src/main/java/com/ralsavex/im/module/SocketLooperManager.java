package com.ralsavex.im.module;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Owns the IM's two handler threads: the socket looper (delayed connects, close, login checks) and
 * looper2 (packaging, writes, timeouts and received packets). Each starts on first use; stop quits
 * both, and the next use starts new ones.
 */
public class SocketLooperManager {

    private HandlerThread socketThread;
    private HandlerThread thread2;

    public synchronized Looper getSocketLooper() {
        if (socketThread == null) {
            socketThread = new HandlerThread("im_socket");
            socketThread.start();
        }
        // getLooper waits until the started thread has created its looper, so the caller gets it
        // even on first use.
        return socketThread.getLooper();
    }

    public synchronized Looper getLooper2() {
        if (thread2 == null) {
            thread2 = new HandlerThread("im_send_receive");
            thread2.start();
        }
        return thread2.getLooper();
    }

    /**
     * Messages already queued finish first; later ones are dropped with their looper.
     */
    public synchronized void stop() {
        if (socketThread != null) {
            socketThread.quitSafely();
            // A quit HandlerThread cannot start again. Clearing the field makes the next getter
            // create a new thread.
            socketThread = null;
        }
        if (thread2 != null) {
            thread2.quitSafely();
            thread2 = null;
        }
    }

    public static class InstanceHolder {
        /**
         * This is created when InstanceHolder is first initialized, which the class loader does
         * once.
         */
        private static final SocketLooperManager instance = new SocketLooperManager();

        public static SocketLooperManager get() {
            return instance;
        }
    }
}
