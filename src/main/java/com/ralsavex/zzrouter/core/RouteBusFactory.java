/*
 * Central setup and helper point for the router. init stores the application context, fills
 * LineCenter and AuthCenter from a RouteRegistry and keeps the registry scheme as the prefix for
 * web links. The parse methods turn a Uri or a string into a RouteBus and never return null, while
 * createJumpBus makes an empty page bus. The inject methods copy Bundle values into fields marked
 * with RouteParam, converting strings to numbers and booleans where needed. The static listener
 * set here is read by JumpRouter, InvokeRouter and RouteErrorReporter.
 */
package com.ralsavex.zzrouter.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.ParseUtils;
import com.ralsavex.zzrouter.RouteHandler;
import com.ralsavex.zzrouter.RouteRegistry;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.uri.RouteUriParser;
import com.ralsavex.zzrouter.vo.PageRoute;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class RouteBusFactory {

    /**
     * Application context; JumpRouter falls back to it and compares against it by identity to
     * decide on NEW_TASK.
     */
    public static Context context;
    /**
     * Package-private so the routers can notify it; while null, only the bus callbacks run.
     */
    static RouteHandler listener;
    /**
     * Registry scheme used to wrap http and https links; while it is null, web links are not
     * parsed and become a bare bus holding the Uri.
     */
    private static String httpPrefix;

    public static void init(Context appContext, RouteRegistry registry) {
        // Unwrapping to the application context keeps a passed activity out of this static field.
        context = appContext.getApplicationContext();

        // init line center
        LineCenter.init(registry.getRoutes());

        // init auth points
        initAuth(registry.getRouteParams());

        // init http prefix
        httpPrefix = registry.getScheme();
    }

    public static void initAuth(List<PageRoute> routeParamList){
        AuthCenter.getInstance().init(routeParamList);
    }

    public static RouteBus createJumpBus(){
        RouteBus routeBus = new RouteBus();
        routeBus.setAuthority("jump"); // 路由请求为页面请求
        return routeBus;
    }

    @NonNull
    public static RouteBus parseUri(@Nullable Uri uri){
        RouteBus routeBus = null;

        if(uri != null) {
            // http
            if("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())){
                if(httpPrefix != null) {
                    String encodeUrl = uri.toString();
                    if (ZLog.isDebug())
                        ZLog.debugFormat("%1$s getInstance() from HTTP PROTOCOL: %2$s", "[ZZRouter] ", encodeUrl);

                    // The full link is encoded and appended to the registry scheme, and that
                    // combined Uri is parsed in place of the web link itself.
                    routeBus = RouteUriParser.parseRoute(Uri.parse(httpPrefix + RouteUriParser.encode(encodeUrl)));
                }

            // ralsavex
            }else {
                if (ZLog.isDebug())
                    ZLog.debugFormat("%1$s getInstance() from RALSAVEX PROTOCOL: %2$s", "[ZZRouter] ", uri.toString());

                routeBus = RouteUriParser.parseRoute(uri);
            }
        }

        // Fallback for a null Uri, an unset web prefix or a null parser result, so callers always
        // get a bus carrying the original Uri.
        if(routeBus == null) {
            routeBus = new RouteBus();
            routeBus.setUri(uri);
        }

        return routeBus;
    }

    public static RouteBus parseString(@Nullable String uriString){
        // A null string becomes a null Uri and so a bare bus.
        Uri uri = uriString == null ? null : Uri.parse(uriString);
        return parseUri(uri);
    }

    /**
     * Caller names: create is {@link #createJumpBus}; build, createWithUrl and parseUrl parse.
     */
    public static RouteBus create() {
        return createJumpBus();
    }

    @NonNull
    public static RouteBus build(@Nullable Uri uri) {
        return parseUri(uri);
    }

    public static RouteBus createWithUrl(@Nullable String uriString) {
        return parseString(uriString);
    }

    public static RouteBus parseUrl(@Nullable String uriString) {
        return parseString(uriString);
    }

    @Nullable
    @Deprecated
    public static Intent createIntent(Context context, Class targetClass, RouteBus bus) {
        // Returns null when the context or the target class is null. Without a bus the intent has
        // no flags or extras; with one, non-zero bus flags replace the intent flags, and NEW_TASK
        // is then added for any non-activity context.
        Intent intent = null;
        if(context != null && targetClass != null){
            intent = new Intent(context, targetClass);
            if(bus != null) {
                // flag
                if (bus.getIntentFlags() != 0)
                    intent.setFlags(bus.getIntentFlags());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // params
                intent.putExtras(bus.getParams());
            }
        }

        return intent;
    }

    /**
     * 注入目标类的参数
     * 支持的类型: String/int/long/float/double/boolean/Parcelable/Serializable
     * String类型内容为null不会注入,即目标类型需确保为null
     *
     * @param activity 将需要被注入参数的activity传入
     */
    public static void injectActivity(Activity activity){
        if(activity != null){
            // Uses the launching intent's extras; with no intent or no extras, no field changes.
            Intent intent = activity.getIntent();
            if(intent != null) {
                Bundle bundle = intent.getExtras();

                injectParams(activity, bundle);
            }
        }
    }

    public static void injectFragment(Fragment fragment){
        if(fragment != null){
            // Arguments win when set. The host activity's intent extras are used only when the
            // arguments are null and the fragment is attached; otherwise null arguments make
            // injection do nothing.
            if(fragment.getArguments() == null && fragment.getActivity() != null && fragment.getActivity().getIntent() != null) {
                Intent intent = fragment.getActivity().getIntent();
                injectParams(fragment, intent.getExtras());
            }else{
                Bundle bundle = fragment.getArguments();
                injectParams(fragment, bundle);
            }
        }
    }

    /**
     * 注入目标类的参数
     * 支持的类型: String/int/long/float/double/boolean/Parcelable/Serializable
     * String类型内容为null不会注入,即目标类型需确保为null
     *
     * @param dst 将需要被注入参数的对象传入
     */
    public static void injectParams(Object dst, Bundle params){
        if(dst != null && params != null){
            // Only the concrete class's annotation is checked: without it nothing is injected,
            // even if a superclass is annotated.
            RouteParam routeParams = dst.getClass().getAnnotation(RouteParam.class);
            if(routeParams == null)
                return;

            injectFields(dst, dst.getClass(), params);

            // 检查父类属性
            if(routeParams.checkSuper()){
                String packageName = dst.getClass().getPackage().getName();
                Class clazz = dst.getClass().getSuperclass();
                // The walk stops at the first superclass in a different package, so ancestors
                // beyond it are never reached; unannotated classes inside the package are skipped
                // without ending the walk.
                while(clazz != null && packageName.equals(clazz.getPackage().getName())){
                    routeParams = (RouteParam) clazz.getAnnotation(RouteParam.class);
                    if(routeParams != null){
                        injectFields(dst, clazz, params);
                    }

                    clazz = clazz.getSuperclass();
                }
            }
        }
    }


    /**
     * 将指定类的所有参数填充, 不考虑父类
     * @param dst 将需要被注入参数的对象传入
     * @param clazz 将需要被注入参数的目标类
     */
    static void injectFields(Object dst, Class<?> clazz, Bundle params){
        // getDeclaredFields gives only this class's fields, private ones included, which
        // setAccessible opens for writing.
        Field[] fields = clazz.getDeclaredFields();
        for(Field field : fields){
            RouteParam routeParam = field.getAnnotation(RouteParam.class);
            if(routeParam != null) {
                // An empty annotation name makes the field name the key, so a field userId with
                // name "" reads the key userId.
                String keyName = TextUtils.isEmpty(routeParam.name()) ? field.getName() : routeParam.name();
                if (hasKey(params, keyName)) {
                    Class<?> fieldClass = field.getType();
                    try {
                        field.setAccessible(true);

                        Object value = params.get(keyName);
                        // A key present with a null value, or a value of a type not handled for
                        // the field, leaves the field as it was.
                        if (value != null) {

                            // getString gives null for a non-String value, so such a value leaves
                            // a String field unchanged.
                            if (fieldClass == String.class) {
                                String finalStr = params.getString(keyName);
                                if (finalStr != null) {
                                    field.set(dst, finalStr);
                                }
                            } else if (fieldClass == Integer.class || fieldClass == int.class) {
                                Integer finalVal = null;
                                if (value instanceof Integer) {
                                    finalVal = (Integer) value;
                                } else if (value instanceof String) {
                                    finalVal = ParseUtils.parseInteger((String) value);
                                }

                                if (finalVal != null) {
                                    field.set(dst, finalVal);
                                }
                            } else if (fieldClass == Long.class || fieldClass == long.class) {
                                Long finalVal = null;
                                if (value instanceof Long) {
                                    finalVal = (Long) value;
                                } else if (value instanceof String) {
                                    finalVal = ParseUtils.getLong((String) value);
                                }

                                if (finalVal != null) {
                                    field.set(dst, finalVal);
                                }
                            } else if (fieldClass == Float.class || fieldClass == float.class) {
                                Float finalVal = null;
                                if (value instanceof Float) {
                                    finalVal = (Float) value;
                                } else if (value instanceof String) {
                                    finalVal = ParseUtils.parseFloat((String) value);
                                }

                                if (finalVal != null) {
                                    field.set(dst, finalVal);
                                }
                            } else if (fieldClass == Double.class || fieldClass == double.class) {
                                Double finalVal = null;
                                if (value instanceof Double) {
                                    finalVal = (Double) value;
                                } else if (value instanceof String) {
                                    finalVal = ParseUtils.parseDouble((String) value);
                                }

                                if (finalVal != null) {
                                    field.set(dst, finalVal);
                                }
                            } else if (fieldClass == Boolean.class || fieldClass == boolean.class) {
                                Boolean finalVal = null;
                                if (value instanceof Boolean) {
                                    finalVal = (Boolean) value;
                                } else if (value instanceof String) {
                                    finalVal = ParseUtils.parseBoolean((String) value);
                                }

                                if (finalVal != null) {
                                    field.set(dst, finalVal);
                                }
                            } else if (Parcelable.class.isAssignableFrom(fieldClass)) {
                                Parcelable parcelable = params.getParcelable(keyName);
                                if (parcelable != null) {
                                    field.set(dst, parcelable);
                                }
                            } else if (Serializable.class.isAssignableFrom(fieldClass)) {
                                Serializable serializable = params.getSerializable(keyName);
                                if (serializable != null) {
                                    field.set(dst, serializable);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A single static listener; a later call replaces the earlier one, and null removes it.
     */
    public static void setListener(RouteHandler listener) {
        RouteBusFactory.listener = listener;
    }


    public static boolean hasKey(Bundle bundle, String keyName){
        if(bundle == null)
            return false;

        boolean has = false;
        // Any exception from containsKey is printed and counted as a missing key, so injection
        // skips that field.
        try{
            has = bundle.containsKey(keyName);
        }catch (Exception e){
            e.printStackTrace();
        }

        return has;
    }
}
