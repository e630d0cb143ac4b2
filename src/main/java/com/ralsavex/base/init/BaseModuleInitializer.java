/*
 * Initializes the base module. execute copies values from a ModuleConfig into the static
 * GlobalConfig fields, starts ActivityTracker with the same config, and then reports the outcome
 * through the listener. The module declares no required dependencies and five optional ones.
 * execute returns null instead of a task.
 */
package com.ralsavex.base.init;

import com.ralsavex.base.helper.ActivityTracker;
import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/**
 * Module描述：base 基础模块
 * module模块名：com.ralsavex.baselib:core
 */
public class BaseModuleInitializer implements BaseModule {

    public BaseModuleInitializer() {
    }

    /**
     * 获取依赖的其他参数
     */
    @Override
    public ArrayList<String> getRequiredModules() {
        return new ArrayList<>();
    }

    /**
     * 获取非强依赖的其他参数
     */
    @Override
    public ArrayList<String> getOptionalModules() {
        ArrayList<String> modules = new ArrayList<>();
        modules.add("com.ralsavex.uilib:core");
        modules.add("com.ralsavex.okhttpcontroller:core");
        modules.add("com.ralsavex.netcontroller:core");
        modules.add("com.ralsavex.util:core");
        modules.add("com.ralsavex.base:core");
        return modules;
    }

    /**
     * 初始化组件
     *
     * @param config           模块参数
     * @param initializeMonitor 初始化组件时调用
     * @return 始终为 null
     */
    @Override
    public FutureTask<Boolean> execute(ModuleConfig config, ModuleListener initializeMonitor) {
        // A null config skips all setup, so GlobalConfig keeps its previous values and the
        // listener is told false.
        if (config != null) {
            // channelId is filled from the config's server URL.
            GlobalConfig.channelId = config.getServerUrl();
            GlobalConfig.debugMode = config.isDebug();
            ActivityTracker.init(config);
            // True is reported only after the GlobalConfig writes and ActivityTracker.init have
            // returned.
            notifyCallback(initializeMonitor, true);
        } else {
            notifyCallback(initializeMonitor, false);
        }
        return null;
    }

    /**
     * 完成回调
     *
     * @param initializeMonitor 初始化组件完成回调
     * @param isSuc              初始化组件成功
     */
    private void notifyCallback(ModuleListener initializeMonitor, boolean isSuc) {
        // With no listener, the result is dropped and nothing else records it.
        if (initializeMonitor != null) {
            // The success flag travels through onDebugChanged, the only callback this module uses.
            initializeMonitor.onDebugChanged(isSuc);
        }
    }

    /**
     * 获取模块名字
     */
    @Override
    public String getName() {
        return "com.ralsavex.baselib:core";
    }
}
