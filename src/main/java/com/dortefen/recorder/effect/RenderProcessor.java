/*
 * Starts a named GlRenderThread, blocking until its EGL setup finishes, and forwards tasks to its
 * queue. "RenderProcessor" is the name when none or null is given.
 */
package com.dortefen.recorder.effect;

/**
 * Runs queued tasks on a dedicated GL render thread.
 */
public class RenderProcessor {
    private GlRenderThread renderThread;

    public RenderProcessor() {
        this("RenderProcessor");
    }

    public RenderProcessor(String name) {
        if (name == null) {
            name = "RenderProcessor";
        }
        renderThread = new GlRenderThread(name);
    }

    public void queueEvent(Runnable task) {
        renderThread.queueEvent(task);
    }


}
