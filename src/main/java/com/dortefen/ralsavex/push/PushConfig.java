/*
 * Holds push setup values that other classes in the package read through package-private fields,
 * and it is created only through PushConfigBuilder. The builder has setters for debug, appKey,
 * alias and region; the remaining fields copy builder values that no setter here fills, so they
 * stay null, and retryCount falls back to its default. Building also writes the global
 * PushSettings.DEBUG flag as a side effect.
 */
package com.dortefen.ralsavex.push;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.ralsavex.push.core.PushLog;
import com.dortefen.ralsavex.push.core.PushSettings;

import java.util.Map;

public class PushConfig {

    private Context context;

    String appKey;

    String alias;

    String clientId;

    String region;

    String deviceId;

    String xiaomiAppId;

    String xiaomiAppKey;

    String flymeAppId;

    String oppoAppSecret;

    String oppoAppKey;

    String flymeAppKey;

    String host;

    String path;

    Map<String, String> extras;

    PushInterceptor interceptor;

    int retryCount;


    private PushConfig(PushConfigBuilder builder) {
        this.context = builder.context;
        // A null or empty appKey becomes "", so readers never see null here.
        this.appKey = TextUtils.isEmpty(builder.appKey) ? "" : builder.appKey;
        // Zero or negative counts become 10; the builder never sets retryCount, so it is always 10
        // here.
        this.retryCount = builder.retryCount > 0 ? builder.retryCount : 10;
        this.alias = builder.alias;
        this.clientId = builder.clientId;
        this.region = builder.region;
        this.deviceId = builder.deviceId;
        this.xiaomiAppId = builder.xiaomiAppId;
        this.xiaomiAppKey = builder.xiaomiAppKey;
        this.oppoAppKey = builder.oppoAppKey;
        this.oppoAppSecret = builder.oppoAppSecret;
        this.flymeAppId = builder.flymeAppId;
        this.flymeAppKey = builder.flymeAppKey;
        this.host = builder.host;
        this.path = builder.path;
        this.extras = builder.extras;
        this.interceptor = builder.interceptor;
        // Global side effect, so the most recently built config decides the debug flag.
        PushSettings.DEBUG = builder.debugEnabled;
    }



    /**
     * The only way to get a builder, since its constructor is private.
     */
    public static PushConfigBuilder newBuilder(Context context){
        return new PushConfigBuilder(context);
    }

    public static class PushConfigBuilder{

        private final Context context;

        private String appKey;

        private String alias;

        private String clientId;

        private String region;

        private String deviceId;

        private String xiaomiAppId;

        private String xiaomiAppKey;

        private String flymeAppId;

        private String oppoAppSecret;

        private String oppoAppKey;

        private String flymeAppKey;

        private String host;

        private String path;

        private Map<String, String> extras;

        private PushInterceptor interceptor;

        private int retryCount;

        private boolean debugEnabled;

        private PushConfigBuilder(Context context){
           this.context = context;
        }

        public PushConfigBuilder setDebug(boolean isDebug){
            this.debugEnabled = isDebug;
            return this;
        }

        public PushConfigBuilder setAppKey(String appKey){
            this.appKey = appKey;
            return this;
        }

        public PushConfigBuilder setAlias(String alias){
            this.alias = alias;
            // An empty alias is still stored; it is only logged as an exception.
            if (TextUtils.isEmpty(alias)){
                PushLog.logException("Builder_setAlias",new Exception("alias is empty or null"));
            }
            return this;
        }

        public PushConfigBuilder setRegion(String region){
            this.region = region;
            return this;
        }

        /**
         * Each call makes a new PushConfig and rewrites PushSettings.DEBUG again.
         */
        public PushConfig build(){
            return new PushConfig(this);
        }
    }
}
