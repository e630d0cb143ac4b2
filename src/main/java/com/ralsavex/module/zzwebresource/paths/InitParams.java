/*
 * Carries the options passed at initialisation: the Context, an app id, a debug flag and optional
 * callbacks for tracking events, exceptions and logging. Instances come only from Builder.build,
 * which copies the builder fields into a new object. There are no setters, so a built instance
 * does not change afterwards. isValid requires just a non-null instance with a non-null Context;
 * every other value may be missing.
 */
package com.ralsavex.module.zzwebresource.paths;

import android.content.Context;

import com.ralsavex.module.zzwebresource.common.callback.BuryingPointCallback;
import com.ralsavex.module.zzwebresource.common.callback.ExceptionCallback;
import com.ralsavex.module.zzwebresource.common.callback.Logger;

public class InitParams {

    /**
     * 上下文
     */
    private Context context;
    /**
     * May be null; getAppId turns null into an empty string.
     */
    private String appId;

    /**
     * 是否是调试环境。
     */
    private boolean debug = false;
    /**
     * 用于埋点
     */
    private BuryingPointCallback buryingPointListener;
    /**
     * 用于上报异常
     */
    private ExceptionCallback exceptionListener;
    /**
     * 用于输出日志
     */
    private Logger logListener;

    private InitParams() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return null == appId ? "" : appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public BuryingPointCallback getBuryingPointListener() {
        return buryingPointListener;
    }

    public ExceptionCallback getExceptionListener() {
        return exceptionListener;
    }

    public Logger getLogListener() {
        return logListener;
    }

    /**
     * Only the params object and its Context are checked; the app id and all three listeners may
     * be null.
     */
    public static boolean isValid(InitParams params) {
        if (null == params) {
            return false;
        }
        if (params.getContext() == null) {
            return false;
        }
        return true;
    }

    public static class Builder {
        private Context context;
        private String appId;
        private boolean debug = false;
        private BuryingPointCallback buryingPointListener;
        private ExceptionCallback exceptionListener;
        private Logger logListener;

        private Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }


        public Builder setBuryingPointListener(BuryingPointCallback buryingPointListener) {
            this.buryingPointListener = buryingPointListener;
            return this;
        }

        public Builder setExceptionListener(ExceptionCallback exceptionListener) {
            this.exceptionListener = exceptionListener;
            return this;
        }

        public Builder setLogListener(Logger logListener) {
            this.logListener = logListener;
            return this;
        }

        /**
         * tag and the three methods below are aliases that forward to appId and the set...Listener
         * methods, so both spellings write the same field and the last call wins.
         */
        public Builder tag(String tag) {
            return appId(tag);
        }

        public Builder traceListener(BuryingPointCallback buryingPointListener) {
            return setBuryingPointListener(buryingPointListener);
        }

        public Builder errorListener(ExceptionCallback exceptionListener) {
            return setExceptionListener(exceptionListener);
        }

        public Builder logger(Logger logListener) {
            return setLogListener(logListener);
        }

        /**
         * Each call returns a new instance, so changing the builder afterwards does not alter
         * parameters already built.
         */
        public InitParams build() {
            InitParams params = new InitParams();
            params.context = this.context;
            params.appId = this.appId;
            params.debug = this.debug;
            params.buryingPointListener = this.buryingPointListener;
            params.exceptionListener = this.exceptionListener;
            params.logListener = this.logListener;
            return params;
        }
    }

}
