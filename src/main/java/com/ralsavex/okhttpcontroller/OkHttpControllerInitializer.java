/*
 * Sets up the HTTP client layer. execute picks a config, preferring the one given to the
 * constructor over its own argument, and tells the listener it succeeded. It then copies the debug
 * flag into NetConfig, calls HttpClientProvider.getClient, and clears the stored config. Because
 * the field is cleared, a second execute call relies on whatever config is passed to it.
 */
package com.ralsavex.okhttpcontroller;

import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.init.NetConfig;
import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/**
 * Module描述：okhttp依赖库
 * module模块名：com.ralsavex.okhttpcontroller:core
 * 依赖的其他zz库：com.ralsavex.baselib:core,com.ralsavex.threelib:core,com.ralsavex.util:core
 */
public class OkHttpControllerInitializer implements BaseModule {

    /**
     * Holds the constructor's config only until execute finishes, then becomes null.
     */
    private ModuleConfig config;

    /**
     * 构建模块
     *
     * @param config 模块参数
     */
    public OkHttpControllerInitializer(ModuleConfig config) {
        this.config = config;
    }

    /**
     * 获取模块名字
     */
    @Override
    public String getName() {
        return "com.ralsavex.okhttpcontroller:core";
    }

    /**
     * 获取依赖的其他参数
     */
    @Override
    public ArrayList<String> getRequiredModules() {
        // This returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    /**
     * 获取非强依赖的其他参数
     */
    @Override
    public ArrayList<String> getOptionalModules() {
        ArrayList<String> modules = new ArrayList<>();
        modules.add("com.ralsavex.threelib:core");
        modules.add("com.ralsavex.util:core");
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
        // The argument is used only when no config came from the constructor.
        if(this.config==null){
            this.config=config;
        }
        ModuleConfig cfg=this.config;
        boolean isSuc=true;
        // Success is reported before the debug flag and the client are set up, so the listener
        // already sees true if a later step throws.
        notifyCallback(initializeMonitor, isSuc);

        // If neither source supplied a config, cfg is null and this line throws
        // NullPointerException.
        NetConfig.debugMode = cfg.isDebug();

        //okhttp底层构建
        HttpClientProvider.getClient();

        // 用完清空配置引用
        this.config =null;

        // Always returns null, so there is no task for callers to wait on.
        return null;
    }

    /**
     * 完成回调
     *
     * @param initializeMonitor 初始化组件完成回调
     * @param isSuc              初始化组件成功
     */
    private void notifyCallback(ModuleListener initializeMonitor, boolean isSuc) {
        if (initializeMonitor != null) {
            initializeMonitor.onDebugChanged(isSuc);
        }
    }
}
