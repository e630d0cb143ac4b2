/*
 * Owns a HandlerThread with its own offscreen EGL context and runs queued Runnables on it. The
 * constructor starts the thread and blocks until message 0 has built the display, config, context
 * and pbuffer surface and made them current there, so every queued event later runs with that
 * context bound. queueEvent appends to a locked list and posts message 1000. Each handled 1000
 * runs one event and re-posts itself until the list is empty. Message 4 drains what is left, tears
 * EGL down and quits the thread; message 1001 runs pendingTask and opens the shared
 * ConditionVariable.
 */
package com.dortefen.recorder.effect;

import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GlRenderThread {
    /**
     * Probed by reflection only on SDK 14 and above; below that it is false without touching the
     * class.
     */
    public static final boolean HAS_RELEASE_SURFACE_TEXTURE = Build.VERSION.SDK_INT >= 14 ? hasMethod("android.graphics.SurfaceTexture", "release") : false;
    private static final int[] CONFIG_SPEC = {12352, 4, 12324, 8, 12323, 8, 12322, 8, 12344};
    private HandlerThread glThread;
    /**
     * Opened by the handler after message 0 or 1001. postAndWait closes it before sending, so an
     * earlier open cannot release the caller.
     */
    private ConditionVariable syncCondition = new ConditionVariable();
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLSurface mEglSurface;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;
    /**
     * Shared between callers of queueEvent and the GL thread; every access is synchronized on the
     * list itself.
     */
    private ArrayList<Runnable> mEventQueue = new ArrayList<>();
    private RenderHandler handler;
    /**
     * volatile so the handler thread sees the latest value written by any thread.
     */
    volatile Runnable pendingTask;

    public GlRenderThread(String prefix) {
        this.glThread = new HandlerThread(prefix);
        this.glThread.start();
        this.handler = new RenderHandler(this.glThread.getLooper());
        // Blocks the caller until EGL setup has finished on the new thread or 4000 ms have passed.
        this.handler.postAndWait(0);
    }

    /**
     * Any Throwable, whether the class is missing or the method is not declared on it, yields
     * false. getDeclaredMethod does not look at inherited methods.
     */
    private static boolean hasMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void queueEvent(Runnable event) {
        synchronized(this.mEventQueue) {
            this.mEventQueue.add(event);
        }

        // Only one 1000 message is kept queued, and it goes to the front, so pending events run
        // before other messages already waiting on the looper.
        if(!this.handler.hasMessages(1000)) {
            this.handler.sendMessageAtFrontOfQueue(this.handler.obtainMessage(1000));
        }

    }

    private static EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num_config = new int[1];
        // The first call passes no array and only fills num_config with the number of matches;
        // that count sizes the array for the second call.
        if(!egl.eglChooseConfig(display, CONFIG_SPEC, (EGLConfig[])null, 0, num_config)) {
            throw new RuntimeException("failed to eglMakeCurrent");
        } else {
            int numConfigs = num_config[0];
            if(numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            } else {
                EGLConfig[] configs = new EGLConfig[numConfigs];
                if(!egl.eglChooseConfig(display, CONFIG_SPEC, configs, numConfigs, num_config)) {
                    throw new IllegalArgumentException("eglChooseConfig#2 failed");
                } else {
                    return configs[0];
                }
            }
        }
    }

    private class RenderHandler extends Handler {
        public RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    this.doInitGL();
                    GlRenderThread.this.syncCondition.open();
                    return;
                case 4:
                    this.doRelease();
                    return;
                case 1000:
                    this.runNextEvent();
                    return;
                // The condition is opened even when pendingTask is null, so a waiting caller is
                // released either way. An exception from the task is printed, and the task is
                // still cleared.
                case 1001:
                    if(GlRenderThread.this.pendingTask != null) {
                        try {
                            GlRenderThread.this.pendingTask.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        GlRenderThread.this.pendingTask = null;
                    }

                    GlRenderThread.this.syncCondition.open();
                    return;
                default:
                    return;
            }
        }

        private void runNextEvent() {
            // Only the removal holds the lock, so a running event does not block queueEvent on
            // other threads.
            Runnable event = null;
            synchronized(GlRenderThread.this.mEventQueue) {
                if(!GlRenderThread.this.mEventQueue.isEmpty()) {
                    event = GlRenderThread.this.mEventQueue.remove(0);
                }
            }

            // When the list is empty no message is re-posted, which ends the chain until the next
            // queueEvent. An event that throws is logged, and the chain still continues.
            if(event != null) {
                try {
                    event.run();
                } catch (Exception e) {
                    Log.e("FilterRenderer", e.toString());
                    e.printStackTrace();
                } finally {
                    // keep draining the queue while events remain
                    if(!GlRenderThread.this.handler.hasMessages(1000)) {
                        GlRenderThread.this.handler.sendEmptyMessage(1000);
                    }
                }
            }

        }

        private void doInitGL() {
            int[] version = new int[2];
            GlRenderThread.this.mEgl = (EGL10)EGLContext.getEGL();
            GlRenderThread.this.mEglDisplay = GlRenderThread.this.mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if(GlRenderThread.this.mEglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            } else {
                if(!GlRenderThread.this.mEgl.eglInitialize(GlRenderThread.this.mEglDisplay, version)) {
                    throw new RuntimeException("eglInitialize failed");
                } else {
                    Log.v("FilterRenderer", "EGL version: " + version[0] + "." + version[1]);
                    GlRenderThread.this.mEglConfig = GlRenderThread.chooseConfig(GlRenderThread.this.mEgl, GlRenderThread.this.mEglDisplay);
                    int[] attrib_list = new int[]{12440, 2, 12344};
                    GlRenderThread.this.mEglContext = GlRenderThread.this.mEgl.eglCreateContext(GlRenderThread.this.mEglDisplay, GlRenderThread.this.mEglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
                    if(GlRenderThread.this.mEglContext != null && GlRenderThread.this.mEglContext != EGL10.EGL_NO_CONTEXT) {
                        try {
                            // A pbuffer serves as the draw and read surface, so no window is
                            // needed.
                            GlRenderThread.this.mEglSurface = GlRenderThread.this.mEgl.eglCreatePbufferSurface(GlRenderThread.this.mEglDisplay, GlRenderThread.this.mEglConfig, new int[]{12375, 2, 12374, 2, 12344});
                        } catch (UnsupportedOperationException e) {
                            throw new RuntimeException("failed to createWindowSurface");
                        }

                        if(GlRenderThread.this.mEglSurface != null && GlRenderThread.this.mEglSurface != EGL10.EGL_NO_SURFACE) {
                            // eglMakeCurrent binds the context to the calling thread, so it stays
                            // current on this looper thread for every event run afterwards.
                            if(!GlRenderThread.this.mEgl.eglMakeCurrent(GlRenderThread.this.mEglDisplay, GlRenderThread.this.mEglSurface, GlRenderThread.this.mEglSurface, GlRenderThread.this.mEglContext)) {
                                throw new RuntimeException("failed to eglMakeCurrent");
                            }
                        } else {
                            throw new RuntimeException("failed to createWindowSurface");
                        }
                    } else {
                        throw new RuntimeException("failed to createContext");
                    }
                }
            }
        }

        private void doRelease() {
            // Events still queued run before the context is destroyed, so they can still use it.
            // The lock is held throughout, so queueEvent calls from other threads wait until
            // draining ends.
            synchronized(GlRenderThread.this.mEventQueue) {
                while(true) {
                    if(GlRenderThread.this.mEventQueue.isEmpty()) {
                        break;
                    }

                    Runnable event = GlRenderThread.this.mEventQueue.remove(0);

                    try {
                        event.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            GlRenderThread.this.mEgl.eglDestroySurface(GlRenderThread.this.mEglDisplay, GlRenderThread.this.mEglSurface);
            GlRenderThread.this.mEgl.eglDestroyContext(GlRenderThread.this.mEglDisplay, GlRenderThread.this.mEglContext);
            GlRenderThread.this.mEgl.eglMakeCurrent(GlRenderThread.this.mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            GlRenderThread.this.mEgl.eglTerminate(GlRenderThread.this.mEglDisplay);
            GlRenderThread.this.mEglSurface = null;
            GlRenderThread.this.mEglContext = null;
            GlRenderThread.this.mEglDisplay = null;
            // Looper quit drops messages still waiting, so nothing posted after this point runs.
            GlRenderThread.this.glThread.quit();
        }

        public void postAndWait(int message) {
            GlRenderThread.this.syncCondition.close();
            this.sendEmptyMessage(message);
            // Returns after 4000 ms even with no reply, and the caller gets no signal of the
            // timeout.
            GlRenderThread.this.syncCondition.block(4000L);
        }
    }
}
