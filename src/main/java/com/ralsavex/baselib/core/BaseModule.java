package com.ralsavex.baselib.core;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

/**
 * Description:基础模块接口
 */
public interface BaseModule {

    /**
     * CoreModule returns a new empty list here and in getRequiredModules, and its execute returns
     * null rather than a task.
     */
    ArrayList<String> getOptionalModules();

    /**
     * 获取模块的名称
     *
     * @return 此模块的名称
     */
    String getName();

    /**
     * @return 依赖的模块
     */
    ArrayList<String> getRequiredModules();

    /**
     * 执行此模块
     *
     * @param config   配置
     * @param listener 监听器
     */
    FutureTask<Boolean> execute(ModuleConfig config, ModuleListener listener);
}
