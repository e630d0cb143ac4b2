package com.ralsavex.uilib.crouton;

/**
 * Lifecycle callback type held by {@link ToastUtil}.
 */
public interface CroutonLifecycleCallback {
}
