/*
 * Core module that writes process-wide settings. Its constructor installs the news host filter
 * into GlobalConfig and the base host into BaseLib, and execute copies the config's server URL
 * into GlobalConfig. It declares no required or optional modules, and execute returns null on both
 * paths, so callers get no FutureTask to wait on.
 */
package com.ralsavex.baselib.core;

import com.ralsavex.baselib.BaseLib;
import com.ralsavex.baselib.GlobalConfig;
import com.ralsavex.baselib.NewsHostFilter;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/**
 * Description:核心模块
 */

public class CoreModule implements BaseModule {
    @Override
    public ArrayList<String> getOptionalModules() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getRequiredModules() {
        return new ArrayList<>();
    }

    /**
     * 构造函数
     *
     * @param newsHostFilter 资讯HOST过滤器。
     * @param baseHost       基本的HOST。
     */
    public CoreModule(NewsHostFilter newsHostFilter, String baseHost) {
        GlobalConfig.newsHostFilter = newsHostFilter;
        BaseLib.baseHost = baseHost;
    }

    @Override
    public FutureTask<Boolean> execute(ModuleConfig config, ModuleListener listener) {
        // A null config leaves GlobalConfig.serverUrl as it was.
        if (config == null) {
            return null;
        }
        GlobalConfig.serverUrl = config.getServerUrl();
        return null;
    }

    @Override
    public String getName() {
        return "com.ralsavex.base:core";
    }
}
