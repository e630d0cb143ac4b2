package com.ralsavex.module.live.interfaces;

/**
 * A presenter that follows its screen's lifecycle.
 */
public interface IPresenter {

    /** Lifecycle states in the order a screen passes them. */
    enum State {
        INIT, CREATED, VIEWCREATED, STARTED, RESUMED, PAUSED, STOPPED, VIEWDESTROYED, DESTROYED
    }

    void onCreate();

    void onViewCreated(android.view.View contentView);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    /**
     * The last lifecycle callback received, or INIT before any.
     */
    State getState();
}
