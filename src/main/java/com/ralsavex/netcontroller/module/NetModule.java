/*
 * Plugs the network layer into the module system by reporting its name and optional dependencies.
 * On execute it initialises everything on the calling thread, in order: it copies the debug flag
 * into NetConfig, starts the shared RequestManager with the client from HttpClientProvider, and
 * registers ReqExecutorImpl as the default executor for request chains. It then reports success to
 * the listener and returns no async task.
 */
package com.ralsavex.netcontroller.module;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.netcontroller.NetConfig;
import com.ralsavex.netcontroller.volley.RequestManager;
import com.ralsavex.netcontroller.zzlogic.ReqExecutorImpl;
import com.ralsavex.netcontroller.zzlogic.RequestChainBuilder;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

public class NetModule implements BaseModule {
    private static final String MODULE_NAME = "com.ralsavex.netcontroller:core";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @Override
    public ArrayList<String> getRequiredModules() {
        return null;
    }

    @Override
    public ArrayList<String> getOptionalModules() {
        // A new list is built on each call, so a caller can change it without affecting later
        // calls.
        ArrayList<String> optionalModules = new ArrayList<>();
        optionalModules.add("com.ralsavex.okhttpcontroller:core");
        optionalModules.add("com.ralsavex.util:core");
        return optionalModules;
    }

    /**
     * 根据程序配置初始化网络模块
     *
     * @param moduleConfig 当前程序配置
     * @param listener     初始化完成后需要通知的回调
     * @return 没有异步任务，返回null
     */
    @Override
    public FutureTask<Boolean> execute(ModuleConfig moduleConfig, ModuleListener listener) {
        NetConfig.debug = moduleConfig.isDebug();
        RequestManager.getInstance().start(HttpClientProvider.getClient());
        RequestChainBuilder.setDefaultExecutorClass(ReqExecutorImpl.class);
        // Success is always reported as true; an exception thrown by any step above propagates
        // before the listener is called.
        notifyCallback(listener, true);
        return null;
    }

    private void notifyCallback(ModuleListener listener, boolean isSuccess) {
        if (listener != null) {
            // The success flag is passed to onDebugChanged; a null listener is simply skipped.
            listener.onDebugChanged(isSuccess);
        }
    }

}
