/*
 * Starts a set of plugin modules with one shared configuration and orders their start-up by
 * declared dependencies. Plugins are indexed by unique name and then sorted twice by a depth-first
 * walk, once over optional and once over required dependencies; any cycle throws
 * IllegalStateException. Each plugin's execute is called on the caller's thread, in optional
 * order, to obtain a FutureTask. Those tasks then run one at a time on a single background thread,
 * in required order. Task failures are logged rather than thrown, and initPlugins returns without
 * waiting for them.
 */
package com.ralsavex.yige.common.util;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.config.EnvConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * plugin 初始化服务（异步执行）
 */
public class PluginInitializer {
    /**
     * 分发plugin初始化，在对应线程中进行初始化
     *
     * @param plugins 初始化plugins
     */
    public static void initPlugins(List<BaseModule> plugins, Application application) {
        // Each plugin is given a separate clone of this config. A clone failure skips that plugin
        // after printing the trace.
        ModuleConfig moduleConfig = new ModuleConfig.Builder()
                .setApplication(application)
                .setDebug(EnvConfig.DEBUG)
                .setEnableRedirect(EnvConfig.RELEASE)
                .setServerUrl(EnvConfig.xTransferUrl)
                .setRedirectUrl(EnvConfig.redirectUrl)
                .build();
        // 生成依赖关系并完成plugins的线程排序
        HashMap<String, PluginNode> pluginMap = new HashMap<>();
        for (BaseModule plugin : plugins) {
            // Names are the map keys and the only link between dependency lists and nodes, so a
            // duplicate name throws before any plugin is touched.
            if (pluginMap.get(plugin.getName()) != null) {
                throw new IllegalStateException("plugin的名称重复:" + plugin);
            }
            pluginMap.put(plugin.getName(), new PluginNode(plugin));
        }
        ArrayList<PluginNode> optionalList = new ArrayList<>();
        ArrayList<PluginNode> requiredList = new ArrayList<>();

        resolveDependencies(pluginMap, optionalList, requiredList);
        // 按顺序执行完成所有plugins
        HashMap<String, FutureTask<Boolean>> futureMap = new HashMap<>();

        // execute runs here on the calling thread, in optional order. The FutureTask it returns is
        // run later on the executor, and a null task means the plugin has nothing queued.
        for (PluginNode node : optionalList) {
            try {
                FutureTask<Boolean> initTask = node.plugin.execute((ModuleConfig) moduleConfig.clone(),
                        new ModuleListener() {
                            @Override
                            public void onDebugChanged(boolean result) {
                                // Throws on whatever thread invokes the listener when the plugin
                                // reports false.
                                if (!result) {
                                    throw new IllegalStateException("初始化失败plugin:" + node.plugin.getName());
                                }
                            }
                        });
                if (initTask == null) {
                    continue;
                }
                futureMap.put(node.plugin.getName(), initTask);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // 在单线程中依次执行所有的plugins
        ExecutorService executor = Executors.newSingleThreadExecutor();
        for (PluginNode node : requiredList) {
            final FutureTask<Boolean> initTask = futureMap.get(node.plugin.getName());
            // Plugins with no task, including those whose clone failed, are skipped without
            // holding back the ones after them.
            if (initTask == null) {
                continue;
            }


            String name = node.plugin.getName();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Running the task inline means the get() below returns at once. A throw
                    // inside the task comes back as an ExecutionException.
                    initTask.run();
                    // A failure is reported, not thrown: an uncaught throw here would end the app.
                    try {
                        if (!initTask.get()) {
                            throw new IllegalStateException("初始化失败plugin:" + name);
                        }
                    } catch (Exception e) {
                        AppUtils.getAppHolderProvider().logException("初始化失败plugin:" + name, e);
                    }
                }
            });
        }
        // Queued last, so shutdown runs only after every init task and lets the worker thread end
        // once the queue drains.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                executor.shutdown();
            }
        });
    }

    /**
     * 分别按可选依赖和必需依赖对plugins做拓扑排序，依赖出现环时抛出异常
     */
    private static boolean resolveDependencies(HashMap<String, PluginNode> allPlugins, ArrayList<PluginNode> optionalList, ArrayList<PluginNode> requiredList) {
        // First pass: a post-order walk over optional dependencies fills optionalList, with
        // dependencies ahead of the plugins that name them.
        for (PluginNode plugin : allPlugins.values()) {
            if (plugin.resolved) {
                continue;
            }
            if (plugin.visiting) {
                throw new IllegalStateException("plugin初始化依赖出现了环" + plugin);
            }
            plugin.visiting = true;
            visitPlugin(plugin, new DependencyLookup() {
                @Override
                public ArrayList<String> getDependencies(BaseModule module) {
                    return module == null ? null : module.getOptionalModules();
                }
            }, optionalList, allPlugins);
        }

        // Both passes reuse the same nodes, so the flags are reset before the walk over required
        // dependencies.
        for (PluginNode plugin : allPlugins.values()) {
            plugin.resolved = false;
            plugin.visiting = false;
        }

        for (PluginNode plugin : allPlugins.values()) {
            if (plugin.resolved) {
                continue;
            }
            if (plugin.visiting) {
                throw new IllegalStateException("plugin初始化依赖出现了环" + plugin);
            }
            plugin.visiting = true;

            visitPlugin(plugin, new DependencyLookup() {
                @Override
                public ArrayList<String> getDependencies(BaseModule module) {
                    return module == null ? null : module.getRequiredModules();
                }
            }, requiredList, allPlugins);
        }
        return true;
    }

    private static void visitPlugin(PluginNode plugin, @NonNull DependencyLookup dependencyLookup,
                                    ArrayList<PluginNode> sortedDependencyList, HashMap<String, PluginNode> allPlugins) {
        // A node with a null dependency list is a leaf and is appended at once.
        if (dependencyLookup.getDependencies(plugin.plugin) == null) {
            plugin.resolved = true;
            plugin.visiting = false;
            sortedDependencyList.add(plugin);
            return;
        }

        // Names that match no registered plugin are ignored, and resolved nodes are not visited
        // again, so each node is appended once per pass. If A requires B and B requires nothing,
        // the list is [B, A].
        for (String name : dependencyLookup.getDependencies(plugin.plugin)) {
            if (allPlugins.get(name) != null && !allPlugins.get(name).resolved) {
                // visiting marks the nodes on the current path, so meeting one again means a
                // cycle.
                if (allPlugins.get(name).visiting) {
                    throw new IllegalStateException("plugin初始化依赖出现了环" + plugin + " name:" + name);
                }
                allPlugins.get(name).visiting = true;
                visitPlugin(allPlugins.get(name), dependencyLookup, sortedDependencyList, allPlugins);

            }
        }
        plugin.resolved = true;
        plugin.visiting = false;
        sortedDependencyList.add(plugin);
    }

    /**
     * resolved means the node has been appended in the current pass; visiting means it lies on the
     * current depth-first path.
     */
    static class PluginNode {
        public BaseModule plugin;
        public boolean resolved;
        public boolean visiting;

        PluginNode(BaseModule plugin) {
            this.plugin = plugin;
        }

        @Override
        public String toString() {
            return plugin == null ? "" : plugin.getName();
        }
    }

    /**
     * Chooses which dependency list, optional or required, a sorting pass walks.
     */
    interface DependencyLookup {
        ArrayList<String> getDependencies(BaseModule module);
    }
}
