/*
 * A module task that initializes UtilManager from the given ModuleConfig and reports the outcome
 * to the listener. It declares no required or optional modules. It runs init directly inside
 * execute and returns null instead of a FutureTask.
 */
package com.ralsavex.util.task;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.util2.UtilManager;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/**
 * UtilManager初始化的task
 */
public class CoreModule implements BaseModule {

    @Override
    public ArrayList<String> getRequiredModules() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getOptionalModules() {
        return new ArrayList<>();
    }

    @Override
    public String getName() {
        return "com.ralsavex.util:core";
    }

    @Override
    public FutureTask<Boolean> execute(ModuleConfig rtConfig, ModuleListener listener) {
        // Without a config, initialization is skipped and the listener receives false.
        if (rtConfig == null) {
            notifyResult(listener, false);
            return null;
        }
        UtilManager.init(rtConfig);
        notifyResult(listener, true);
        return null;
    }

    /**
     * The outcome goes through onDebugChanged; a null listener is not notified.
     */
    private void notifyResult(ModuleListener listener, boolean isSuccess) {
        if (listener != null) {
            listener.onDebugChanged(isSuccess);
        }
    }

}
