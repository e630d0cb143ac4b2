package com.ralsavex.neko.child;

import android.os.Bundle;

/**
 * Part of a page that follows its host fragment's lifecycle while active.
 */
public interface LifecycleCallback {

    boolean isActive();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * True when the host fragment becomes hidden, false when it is shown again.
     */
    void onHiddenChanged(boolean hidden);

    void onDestroyView();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onViewStateRestored(Bundle savedInstanceState);

    void onLowMemory();
}
