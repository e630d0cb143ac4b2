package com.ralsavex.uilib;

import android.app.Application;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.netcontroller.module.NetModule;
import com.ralsavex.okhttpcontroller.OkHttpControllerInitializer;
import com.ralsavex.uilib.init.UiLibInitializer;
import com.ralsavex.util.setup.UtilModule;
import com.ralsavex.yige.common.util.PluginInitializer;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the modules uilib rests on (util, net, okhttp) the way the app does, then uilib's own
 * initializer with the given server url.
 */
public final class UiTestSupport {

    private UiTestSupport() {
    }

    /**
     * Brings up the net, okhttp and util modules first, as uilib rests on them.
     */
    public static Application init(String serverUrl) {
        Application app = RuntimeEnvironment.getApplication();
        // Fresco's SoLoader reads the native library dir, which the Robolectric package lacks.
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        }
        List<BaseModule> modules = Arrays.asList(new NetModule(), new OkHttpControllerInitializer(null), new UtilModule());
        PluginInitializer.initPlugins(modules, app);
        // A one-element array so the anonymous listener can write the result.
        final boolean[] result = new boolean[1];
        new UiLibInitializer().execute(new ModuleConfig.Builder().setApplication(app).setServerUrl(serverUrl).build(),
                new ModuleListener() {
                    @Override
                    public void onDebugChanged(boolean success) {
                        result[0] = success;
                    }
                });
        // Checked right after execute, so success counts only if onDebugChanged is called before
        // execute returns; a later call, or none, throws here.
        if (!result[0]) {
            throw new IllegalStateException("uilib init failed");
        }
        return app;
    }
}
