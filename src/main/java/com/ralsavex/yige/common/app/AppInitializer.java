/*
 * Sets up the application's libraries at startup in two static phases. initPlugins registers
 * request interceptors and hands an ordered list of module initializers to PluginInitializer,
 * feeding them host filtering and DAO lookups through method references. init then starts tracing,
 * push, location, routing, file transfer, network listening, server services, web resources,
 * placeholder strings, debug tools and the API and caller registrations, in that order. The router
 * listener and the A/B test fetch both report through LegoUtil, which init starts first.
 */
package com.ralsavex.yige.common.app;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.abtest.ABTestManager;
import com.ralsavex.base.init.BaseModuleInitializer;
import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.base.network.NetworkChangedReceiver;
import com.ralsavex.base.preview.PreviewNavigator;
import com.ralsavex.baselib.setup.BaseLibModule;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.okhttpcontroller.OkHttpControllerInitializer;
import com.ralsavex.login.module.LoginModule;
import com.ralsavex.module.filetransfer.FileTransfer;
import com.ralsavex.module.live.config.LicenceInfo;
import com.ralsavex.module.live.setup.LiveModule;
import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.common.callback.Logger;
import com.ralsavex.module.zzwebresource.paths.InitParams;
import com.ralsavex.module.zzwebresource.paths.PathConstants;
import com.ralsavex.netcontroller.module.NetModule;
import com.ralsavex.remotecaller.CallerClient;
import com.ralsavex.util.NoOpObjectHelper;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.storagelibrary.dao.AppInfoDao;
import com.ralsavex.storagelibrary.dao.DaoSession;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.dao.WXInfoDao;
import com.ralsavex.storagelibrary.module.StorageModule;
import com.ralsavex.uilib.init.UiLibInitializer;
import com.ralsavex.uilib.zzplaceholder.PlaceHolderDefaults;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.setup.UtilModule;
import com.ralsavex.yige.App;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.launch.helper.ClientInitializer;
import com.ralsavex.yige.common.abtest.AbTestConfigEvent;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.config.HostFilter;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.location.LocationCache;
import com.ralsavex.yige.common.share.ApiBradge;
import com.ralsavex.yige.common.login.LoginStateDealer;
import com.ralsavex.yige.common.login.launch.LoginStateReset;
import com.ralsavex.yige.common.network.NetworkChangeReceiver;
import com.ralsavex.yige.common.network.ServerPopupHandler;
import com.ralsavex.yige.common.network.interceptor.PpuRefreshInterceptor;
import com.ralsavex.yige.common.network.interceptor.SignInterceptor;
import com.ralsavex.yige.common.network.volley.tagged.TaggedQueueFactory;
import com.ralsavex.yige.common.push.PushInitializer;
import com.ralsavex.yige.common.router.AppRouter;
import com.ralsavex.yige.common.share.CommandShareHandler;
import com.ralsavex.yige.common.servertime.store.ServerTimeManager;
import com.ralsavex.yige.common.util.ContextHolder;
import com.ralsavex.yige.common.util.PluginInitializer;
import com.ralsavex.yige.debug.DebugTools;
import com.ralsavex.zzrouter.RouteHandler;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppInitializer {

    public static void initPlugins() {
        GlobalConfig.appName = "示例应用";
        // HttpClientProvider takes extra interceptors only into the client it has not built yet;
        // OkHttpControllerInitializer below builds it, and init() sends the first requests.
        HttpClientProvider.addExtraInterceptor(new PpuRefreshInterceptor());
        HttpClientProvider.addExtraInterceptor(new SignInterceptor());

        // Any Throwable while building the list or running the plugins is logged under
        // ModuleAddPlugins and not rethrown, so startup goes on after it.
        try {
            List modules = new ArrayList<>();
            modules.add(new BaseLibModule(AppInitializer::filterHost, HostFilter.host));
            modules.add(new BaseModuleInitializer());
            modules.add(new UtilModule());
            modules.add(new OkHttpControllerInitializer(null));

            modules.add(new NetModule());
            modules.add(new UiLibInitializer());
            modules.add(new StorageModule());

            // The DAO suppliers are method references, so a DaoSession is looked up each time
            // LoginModule calls them, not at this point.
            modules.add(new LoginModule(AppInitializer::provideAppInfoDao, AppInitializer::provideWXInfoDao, false));

            modules.add(new LiveModule(LicenceInfo.builder()
                    .appId("")
                    .appKey("")
                    .build()));


            PluginInitializer.initPlugins(modules, App.get());
        } catch (Throwable e) {
            AppUtils.getAppHolderProvider().logException("ModuleAddPlugins", e);
        }
    }

    /**
     * Adapter giving BaseLibModule a function-shaped hook onto HostFilter.filterNewsHost.
     */
    private static String filterHost(String url) {
        return HostFilter.filterNewsHost(url);
    }

    /**
     * Returns null while DaoSessionUtil has no session, so users of the supplier must handle null;
     * provideWXInfoDao follows the same rule.
     */
    private static AppInfoDao provideAppInfoDao() {
        DaoSession daoSessionUtil = DaoSessionUtil.getDaoSessionUtil();
        return daoSessionUtil != null ? daoSessionUtil.getAppInfoDao() : null;
    }

    private static WXInfoDao provideWXInfoDao() {
        DaoSession daoSessionUtil = DaoSessionUtil.getDaoSessionUtil();
        return daoSessionUtil != null ? daoSessionUtil.getWXInfoDao() : null;
    }

    public static void init() {
        // 初始化lego
        LegoUtil.initLego();
        PushInitializer.initialize();
        LocationCache.setDebug(EnvConfig.DEBUG);

        // The cache is initialised before it is registered, so it is ready by the time ApiRouter
        // can reach it.
        LocationCache.getInstance().init();
        ApiRouter.getInstance().register(LocationCache.getInstance());

        initRouter();

        FileTransfer.setDebug(EnvConfig.DEBUG);
        FileTransfer.init(App.get());

        NetworkChangedReceiver.register(App.get());
        NetworkChangedReceiver.addListener(new NetworkChangeReceiver());

        // initServices sends the first requests, including the A/B test fetch.
        initServices();
        initWebResource();

        PreviewNavigator.registerClassProvider();

        initStrings();

        initDebugTools();

        ApiRouter.getInstance().register(new LoginStateDealer());
        CallerClient.getInstance().register(ServerPopupHandler.getInstance());
        CallerClient.getInstance().register(CommandShareHandler.getInstance());
        ApiRouter.getInstance().register(new ApiBradge());
    }

    /**
     * Web resources report events to Lego and errors to the app holder through the two adapters
     * below, and log through an inline Logger.
     */
    private static void initWebResource() {
        WebResource.init(InitParams.builder()
                .context(App.get())
                .tag(PathConstants.Tags.emptyTag)
                .debug(EnvConfig.DEBUG)
                .traceListener(AppInitializer::logEvent)
                .errorListener(AppInitializer::reportError)
                .logger(new Logger() {
                    @Override
                    public void debug(String msg, String extra) {
                        // The log tag is built from the message, so msg "load" gives tag
                        // 日志捕获[load] with extra as the text; info and error both go out at warning
                        // level.
                        Log.d("日志捕获[" + msg + "]", extra);
                    }

                    @Override
                    public void info(String msg, String extra) {
                        Log.w("日志捕获[" + msg + "]", extra);
                    }

                    @Override
                    public void error(String msg, String extra, Throwable throwable) {
                        Log.w("日志捕获[" + msg + "]", extra, throwable);
                    }
                })
                .build()
        );
    }

    /**
     * Adapter matching the trace listener's shape; the raw Map is handed straight to
     * LegoUtil.traceMap.
     */
    private static void logEvent(String page, String event, Map params) {
        LegoUtil.traceMap(page, event, params);
    }

    private static void reportError(String info, Throwable throwable) {
        AppUtils.getAppHolderProvider().logException(info, throwable);
    }

    private static void initServices() {
        ServerTimeManager.init();
        LoginStateReset.launch();
        ClientInitializer.sync();
        ABTestManager.getInstance().setDebug(EnvConfig.DEBUG);
        AbTestConfigEvent abTestConfigEvent = new AbTestConfigEvent();
        // AbTestConfigHandler calls getRequestQueue() both to build and to enqueue its request, so
        // the queue must be set before the event is dispatched.
        abTestConfigEvent.setRequestQueue(TaggedQueueFactory.createDefault(ContextHolder.getContext()));
        EventManager.dispatchEvent(abTestConfigEvent);
    }

    private static void initDebugTools() {
        NoOpObjectHelper.report(App.get());
        // DebugTools is set up only in debug builds; NoOpObjectHelper.report runs unconditionally.
        if (EnvConfig.DEBUG) {
            DebugTools.init(App.get());
        }

    }

    private static void initStrings() {
        // Three placeholder defaults are read from string resources, so the application provider
        // must already be set up when this runs.
        PlaceHolderDefaults.defaultLoadingText = AppUtils.getApplicationProvider().getString(R.string.pu);
        PlaceHolderDefaults.defaultEmptyDataText = AppUtils.getApplicationProvider().getString(R.string.ps);
        PlaceHolderDefaults.defaultErrorDataText = AppUtils.getApplicationProvider().getString(R.string.pt);
        PlaceHolderDefaults.defaultEmptyHint = "";
        PlaceHolderDefaults.defaultErrorHint = "刷新";
    }

    private static void initRouter() {
        // Start time for the init log at the end of this method.
        long routeInitStart = SystemClock.elapsedRealtime();
        RouteBusFactory.init(App.get(), new AppRouter());
        RouteBusFactory.setListener(new RouteHandler() {
            @Override
            public void startRoute(Context context, RouteBus routeBus) {
                // Each route start is traced as jumpSuccess with the key and value list from
                // buildRouteParams.
                LegoUtil.traceParams("pageRouter", "jumpSuccess", buildRouteParams(routeBus).toArray(new String[]{}));
            }

            @Override
            public void onRouted(Context context, RouteBus routeBus, int errorCode) {
                super.onRouted(context, routeBus, errorCode);

                // downgradeUrl is kept only when errorCode is -2 and the route params hold a
                // non-empty downgradeUrl string; the assignment inside the condition runs only
                // once the first two checks pass, and every other case resets it to null.
                String downgradeUrl = null;
                if (errorCode == -2
                        && routeBus.getParams() != null
                        && !TextUtils.isEmpty(downgradeUrl = routeBus.getParams().getString("downgradeUrl"))) {
                    // 跳转失败，并存在降级地址
                } else {
                    downgradeUrl = null; //重置为空
                }

                // The trace list is the route params plus the code, for example [routerSource, s,
                // routerUrl, u, errorCode, -2].
                List<String> params = buildRouteParams(routeBus);
                params.add("errorCode");
                params.add(String.valueOf(errorCode));

                // With no downgrade target, -5 is traced as an old-interface jump and any other
                // code as jumpFail; -5 can never carry a downgrade URL, since only -2 keeps one.
                if (TextUtils.isEmpty(downgradeUrl)) {
                    // 失败，没有降级码
                    if (errorCode == -5) {
                        //老网络接口跳转，不算失败
                        LegoUtil.traceParams("pageRouter", "jumpSuccessOldInterface", params.toArray(new String[]{}));
                        AppUtils.getAppHolderProvider().logMessage("ZZRouter Navigation successOldInterface.", "routerDetail=" + params);
                    } else {
                        // 失败
                        LegoUtil.traceParams("pageRouter", "jumpFail", params.toArray(new String[]{}));
                        AppUtils.getAppHolderProvider().logMessage("ZZRouter Navigation Failed.", "routerDetail=" + params);
                    }
                } else {
                    // 失败，有降级码
                    params.add("downgradeUrl");
                    params.add(downgradeUrl);
                    LegoUtil.traceParams("pageRouter", "jumpDowngrade", params.toArray(new String[]{}));
                    // With a target, the failed route is traced as jumpDowngrade and the downgrade
                    // URL is parsed and jumped to from the same context.
                    RouteBusFactory.parseString(downgradeUrl).jump(context);
                }
            }

            @Override
            public void onFailed(RouteBus routeBus, int errorCode) {

            }

            @NonNull
            private List<String> buildRouteParams(RouteBus routeBus) {
                List<String> params = new ArrayList<>();
                params.add("routerSource");
                params.add(String.valueOf(routeBus.getJumpSource()));
                if (routeBus.getUri() != null) {
                    params.add("routerUrl");
                    params.add(String.valueOf(routeBus.getUri()));
                } else {
                    params.add("routerTradeLine");
                    params.add(routeBus.getTradeLine());
                    params.add("routerPageType");
                    params.add(routeBus.getPageType());
                    params.add("routerAction");
                    params.add(routeBus.getAction());
                    if (routeBus.getParams() != null) {
                        for (String key : routeBus.getParams().keySet()) {
                            if ("key_route_bus_instance".equals(key)) {
                                continue; //不传key_route_bus
                            }
                            try {
                                String value = routeBus.getParams().getString(key);
                                // Values the common helper reports empty are left out; a key equal
                                // to uid in any letter case is renamed, so params {uid: 7} add
                                // uiduid, 7.
                                if (!AppUtils.getCommonHelper().isEmpty(value, false)) {
                                    if ("uid".equalsIgnoreCase(key)) {
                                        key = "uiduid";
                                    }
                                    params.add(key);
                                    params.add(value);
                                }
                            } catch (Exception e) {
                                // A failing key is logged at debug level and skipped; the loop
                                // goes on with the remaining keys.
                                ZLog.debugThrowable("ZZRouter getParams fail", e);
                            }
                        }
                    }
                }
                return params;
            }
        });
        // Logs with the start timestamp taken at the top of this method.
        ZLog.infoFormat("ZZRouter.init ", routeInitStart);
    }
}
