/*
 * Holds one instance of each utility implementation in a static map keyed by its interface class,
 * and hands them out through typed getters. The static initializer builds each implementation,
 * passes it through wrapIfNeeded, and stores the result. For a non-null pair, wrapIfNeeded wraps
 * the implementation in a java.lang.reflect.Proxy that forwards every call to the real object. The
 * getters read that map through get, so callers only ever see the interface type. The two
 * preference stores are kept in their own fields instead of the map, so get does not return them.
 */
package com.ralsavex.util.impl;

import com.ralsavex.util.interf.AppInfoProvider;
import com.ralsavex.util.interf.CommonUtilApi;
import com.ralsavex.util.interf.DensityUtils;
import com.ralsavex.util.interf.DeviceInfoApi;
import com.ralsavex.util.interf.EmptyUtilApi;
import com.ralsavex.util.interf.FileUtils;
import com.ralsavex.util.interf.ImageSaver;
import com.ralsavex.util.interf.IntentExtras;
import com.ralsavex.util.interf.JsonConverter;
import com.ralsavex.util.interf.KeyboardHelper;
import com.ralsavex.util.interf.Logger;
import com.ralsavex.util.interf.MapUtils;
import com.ralsavex.util.interf.MethodFilter;
import com.ralsavex.util.interf.StringTransformer;
import com.ralsavex.util.interf.TextHelper;
import com.ralsavex.util.interf.ZZTextChecker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

public class AppUtils {
    /**
     * Each Class constant below is the map key for one service. The key's value decides the
     * service, not the field's name: for example, netProviderClass keys the ImageSaver service and
     * logProviderClass keys the MapUtils service.
     */
    private final static Class<AppInfoProvider> applicationProviderClass = AppInfoProvider.class;
    private final static Class<Logger> appHolderProviderClass = Logger.class;
    private final static Class<CommonUtilApi> stringProviderClass = CommonUtilApi.class;
    private final static Class<ZZTextChecker> commonHelperClass = ZZTextChecker.class;
    private final static Class<ImageSaver> netProviderClass = ImageSaver.class;
    private final static Class<com.ralsavex.util.interf.NumberParser> numberParserClass = com.ralsavex.util.interf.NumberParser.class;
    private final static Class<EmptyUtilApi> emptyUtilApiClass = EmptyUtilApi.class;

    /**
     * Both stores use the same PreferenceStore class. The constructor flag picks which
     * SharedPreferences file it opens, and neither store opens its file until first use.
     */
    private final static com.ralsavex.util.interf.PreferenceStore persistentPreferences = new PreferenceStore(true);
    private final static com.ralsavex.util.interf.PreferenceStore tempPreferences = new PreferenceStore(false);

    private final static Class<DeviceInfoApi> displayProviderClass = DeviceInfoApi.class;
    private final static Class<FileUtils> deviceProviderClass = FileUtils.class;
    private final static Class<KeyboardHelper> inputMethodProviderClass = KeyboardHelper.class;
    private final static Class<DensityUtils> displayHelperClass = DensityUtils.class;
    private final static Class<TextHelper> urlProviderClass = TextHelper.class;
    private final static Class<MethodFilter> threadProviderClass = MethodFilter.class;
    private final static Class<StringTransformer> priceProviderClass = StringTransformer.class;
    private final static Class<MapUtils> logProviderClass = MapUtils.class;
    private final static Class<JsonConverter> fileProviderClass = JsonConverter.class;
    private final static Class<IntentExtras> networkProviderClass = IntentExtras.class;

    /**
     * Filled only by the static block below. Lookups use the exact interface Class object, so
     * asking for a superinterface or an implementation class finds nothing.
     */
    private static HashMap<Class, Object> services = new HashMap<>();

    static {
        // services is declared above this block, so it already holds an empty HashMap when these
        // puts run. Java runs the block during class initialization, so every entry is in place
        // before any getter can execute.
        services.put(applicationProviderClass, wrapIfNeeded(applicationProviderClass, new AppInfoProviderImpl()));
        services.put(appHolderProviderClass, wrapIfNeeded(appHolderProviderClass, new BuglyExceptionReporter()));
        services.put(stringProviderClass, wrapIfNeeded(stringProviderClass, new CommonUtilImpl()));
        services.put(commonHelperClass, wrapIfNeeded(commonHelperClass, new CommonHelper()));
        services.put(netProviderClass, wrapIfNeeded(netProviderClass, new ImageSaverImpl()));
        services.put(emptyUtilApiClass, wrapIfNeeded(emptyUtilApiClass, new EmptyUtilImpl()));
        services.put(displayProviderClass, wrapIfNeeded(displayProviderClass, new DeviceInfoImpl()));
        services.put(deviceProviderClass, wrapIfNeeded(deviceProviderClass, new FileUtilImpl()));
        services.put(inputMethodProviderClass, wrapIfNeeded(inputMethodProviderClass, new InputMethodHelper()));
        services.put(displayHelperClass, wrapIfNeeded(displayHelperClass, new DisplayHelper()));
        services.put(urlProviderClass, wrapIfNeeded(urlProviderClass, new UrlHelper()));
        services.put(threadProviderClass, wrapIfNeeded(threadProviderClass, new ThreadHelper()));
        services.put(numberParserClass, wrapIfNeeded(numberParserClass, new NumberParser()));
        services.put(priceProviderClass, wrapIfNeeded(priceProviderClass, new PriceFormatter()));
        services.put(logProviderClass, wrapIfNeeded(logProviderClass, new MapUtilsImpl()));
        services.put(fileProviderClass, wrapIfNeeded(fileProviderClass, new GsonJsonParser()));
        services.put(networkProviderClass, wrapIfNeeded(networkProviderClass, new IntentExtrasReader()));
    }

    /**
     * Its only effect is to force AppUtils to initialize. The static block then constructs every
     * service at that point instead of at the first getter call.
     */
    public static void init() {}

    public static AppInfoProvider getApplicationProvider() {
        return get(applicationProviderClass);
    }

    public static Logger getAppHolderProvider() {
        return get(appHolderProviderClass);
    }

    public static CommonUtilApi getStringProvider() {
        return get(stringProviderClass);
    }

    public static ZZTextChecker getCommonHelper() {
        return get(commonHelperClass);
    }

    public static ImageSaver getNetProvider() {
        return get(netProviderClass);
    }

    public static com.ralsavex.util.interf.NumberParser getNumberParser() {
        return get(numberParserClass);
    }

    /**
     * Returns the field itself, so every call gets the same store instance.
     */
    public static com.ralsavex.util.interf.PreferenceStore getPersistentPreferences() {
        return persistentPreferences;
    }

    public static com.ralsavex.util.interf.PreferenceStore getTempPreferences() {
        return tempPreferences;
    }

    public static DeviceInfoApi getDisplayProvider() {
        return get(displayProviderClass);
    }

    public static FileUtils getDeviceProvider() {
        return get(deviceProviderClass);
    }

    public static KeyboardHelper getInputMethodProvider() {
        return get(inputMethodProviderClass);
    }

    public static DensityUtils getDisplayHelper() {
        return get(displayHelperClass);
    }

    public static TextHelper getUrlProvider() {
        return get(urlProviderClass);
    }

    public static MethodFilter getThreadProvider() {
        return get(threadProviderClass);
    }

    public static StringTransformer getPriceProvider() {
        return get(priceProviderClass);
    }

    public static MapUtils getLogProvider() {
        return get(logProviderClass);
    }

    public static JsonConverter getFileProvider() {
        return get(fileProviderClass);
    }

    public static IntentExtras getNetworkProvider() {
        return get(networkProviderClass);
    }

    /**
     * Returns null for a class that was never registered, including the PreferenceStore interface.
     * For registered keys the unchecked cast matches, because each value was put under the same
     * interface its proxy implements.
     */
    public static <T> T get(Class<T> key) {
        Object service = services.get(key);
        //noinspection unchecked
        return (T) service;
    }

    /**
     * The result replaces the raw implementation in the map, so whatever shouldProxy decides is
     * what every later getter returns.
     */
    private static <T> T wrapIfNeeded(Class<T> face, T service) {
        if (shouldProxy(face, service)) {
            return createProxy(face, service);
        } else {
            return service;
        }
    }

    /**
     * The proxy implements only face, so any public method an implementation adds beyond that
     * interface cannot be reached through AppUtils. It is defined in the implementation's own
     * class loader.
     */
    private static <T> T createProxy(Class<T> face, T service) {
        Class[] faces = {face};
        //noinspection unchecked
        return (T) Proxy.newProxyInstance(service.getClass().getClassLoader(), faces, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // method.invoke wraps any exception from the implementation in
                // InvocationTargetException, so its cause is rethrown and callers receive
                // the original exception.
                try {
                    // Calls the wrapped service with the original arguments and returns its result
                    // unchanged.
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() != null ? e.getCause() : e;
                }
            }
        });
    }

    /**
     * True whenever both arguments are non-null. Every registration in the static block passes a
     * class constant and a new instance, so every stored service is a proxy.
     */
    private static <T> boolean shouldProxy(Class<T> face, T service) {
        return (face != null) && (service != null);
    }
}
