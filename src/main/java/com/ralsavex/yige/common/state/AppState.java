package com.ralsavex.yige.common.state;

import android.app.Application;

/**
 * Whether the app process is up and whether one of its activities is on screen, kept by
 * {@link AppStateRegistrar}.
 */
public class AppState {
    /**
     * The instance is the subclass of the same simple name in the app package, which the protected
     * constructor allows.
     */
    private static final AppState INSTANCE = new com.ralsavex.yige.common.app.AppState();

    private Application application;
    private int createdCount;
    private int startedCount;

    protected AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    /**
     * Called once as the process starts; no activity exists yet.
     */
    public synchronized void attach(Application application) {
        this.application = application;
        // Counts restart at 0, so nothing from before attach is counted.
        createdCount = 0;
        startedCount = 0;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * True while at least one activity of the app exists.
     */
    public boolean isAppAlive() {
        return createdCount > 0;
    }

    /**
     * True while at least one activity of the app is started (visible).
     */
    public boolean isAppViewShowing() {
        return startedCount > 0;
    }

    synchronized void onActivityCreated() {
        createdCount++;
    }

    synchronized void onActivityDestroyed() {
        // The floor at 0 absorbs a destroy that had no counted create, such as an activity created
        // before the callbacks were registered.
        createdCount = Math.max(0, createdCount - 1);
    }

    synchronized void onActivityStarted() {
        startedCount++;
    }

    synchronized void onActivityStopped() {
        startedCount = Math.max(0, startedCount - 1);
    }
}
