/*
 * Registers the storage module under the name "com.ralsavex.storage:core", listing the util and
 * base core modules as optional and no modules as required. execute only stores the application
 * from the module config in AppContextHolder and returns null, so it starts no background task.
 */
package com.ralsavex.storagelibrary.module;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.storagelibrary.AppContextHolder;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

public class StorageModule implements BaseModule {

    @Override
    public ArrayList<String> getOptionalModules() {
        ArrayList<String> depends = new ArrayList<>();
        depends.add("com.ralsavex.util:core");
        depends.add("com.ralsavex.base:core");
        return depends;
    }

    @Override
    public ArrayList<String> getRequiredModules() {
        return new ArrayList<>();
    }


    @Override
    public FutureTask<Boolean> execute(ModuleConfig moduleConfig, ModuleListener listener) {
        AppContextHolder.context = moduleConfig.getApplication();
        return null;
    }


    @Override
    public String getName() {
        return "com.ralsavex.storage:core";
    }
}
