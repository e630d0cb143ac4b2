/*
 * Checks PluginInitializer.initPlugins, which takes a list of BaseModule and an application.
 * Recorded wraps real modules and logs the order in which their execute calls start. Named gives
 * modules with chosen optional dependencies and no work. One test hands in the real modules with
 * NetModule first and checks the order they run in and the globals they leave set. The other
 * expects IllegalStateException for duplicate names and for a two-module cycle, and no exception
 * when a dependency is absent.
 */
package com.ralsavex.baselib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ralsavex.baselib.GlobalConfig;
import com.ralsavex.baselib.setup.BaseLibModule;
import com.ralsavex.netcontroller.module.NetModule;
import com.ralsavex.okhttpcontroller.OkHttpControllerInitializer;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.setup.UtilModule;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.util.PluginInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

/** The app's modules, handed over in any order, run after the modules they depend on. */
@RunWith(RobolectricTestRunner.class)
public class PluginOrderJobTest {

    /** Passes everything to the real module and notes when it runs. */
    static class Recorded implements BaseModule {
        /**
         * Every method but execute forwards unchanged, so the initializer orders the wrapper by
         * the real module's name and dependency lists.
         */
        final BaseModule module;
        final List<String> log;

        Recorded(BaseModule module, List<String> log) {
            this.module = module;
            this.log = log;
        }

        @Override
        public ArrayList<String> getOptionalModules() {
            return module.getOptionalModules();
        }

        @Override
        public String getName() {
            return module.getName();
        }

        @Override
        public ArrayList<String> getRequiredModules() {
            return module.getRequiredModules();
        }

        @Override
        public FutureTask<Boolean> execute(ModuleConfig config, ModuleListener listener) {
            // Logged before delegating, so the log shows the order in which execute calls start,
            // not when they finish.
            log.add(getName());
            return module.execute(config, listener);
        }
    }

    /** A module with fixed dependencies and nothing to do. */
    static class Named implements BaseModule {
        final String name;
        final ArrayList<String> optional;

        Named(String name, String... optional) {
            this.name = name;
            // Copied into a fresh mutable list; with no names given the module has no optional
            // dependencies.
            this.optional = new ArrayList<>(Arrays.asList(optional));
        }

        @Override
        public ArrayList<String> getOptionalModules() {
            return optional;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public ArrayList<String> getRequiredModules() {
            // Nothing required, so any order among Named modules comes from the optional list
            // alone.
            return new ArrayList<>();
        }

        @Override
        public FutureTask<Boolean> execute(ModuleConfig config, ModuleListener listener) {
            // Null instead of a task; the last call in duplicateNamesAndCyclesAreRefused expects
            // initPlugins to go through with such a module.
            return null;
        }
    }

    @Test
    public void modulesRunAfterTheirDependencies() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> log = new ArrayList<>();
        // NetModule first in the list, although it needs the OkHttp client and the util context
        List<BaseModule> modules = Arrays.<BaseModule>asList(
                new Recorded(new NetModule(), log),
                new Recorded(new OkHttpControllerInitializer(null), log),
                new Recorded(new BaseLibModule(url -> url.replace("old.", "new."), "https://base.example/"), log),
                new Recorded(new UtilModule(), log));
        PluginInitializer.initPlugins(modules, app);

        // Each of the four modules runs exactly once.
        assertEquals(4, log.size());
        // Compared by position in the log: util before OkHttp, then OkHttp before net.
        assertTrue(log.toString(), log.indexOf("com.ralsavex.util:core") < log.indexOf("com.ralsavex.okhttpcontroller:core"));
        assertTrue(log.toString(), log.indexOf("com.ralsavex.okhttpcontroller:core") < log.indexOf("com.ralsavex.netcontroller:core"));
        // what the modules set up
        assertEquals(app, AppUtils.getApplicationProvider().getApplicationContext());
        // After the run GlobalConfig.serverUrl must equal EnvConfig.xTransferUrl.
        assertEquals(EnvConfig.xTransferUrl, GlobalConfig.serverUrl);
        assertEquals("https://new.a/", GlobalConfig.newsHostFilter.filterNewsHost("https://old.a/"));
    }

    @Test
    public void duplicateNamesAndCyclesAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Two modules both named "a".
            PluginInitializer.initPlugins(Arrays.<BaseModule>asList(new Named("a"), new Named("a")), app);
            fail("duplicate accepted");
        } catch (IllegalStateException expected) {
        }
        try {
            // "a" depends on "b" and "b" on "a", so no order satisfies both.
            PluginInitializer.initPlugins(Arrays.<BaseModule>asList(new Named("a", "b"), new Named("b", "a")), app);
            fail("cycle accepted");
        } catch (IllegalStateException expected) {
        }
        // a dependency on a module that is not there is ignored
        PluginInitializer.initPlugins(Arrays.<BaseModule>asList(new Named("a", "missing")), app);
    }
}
