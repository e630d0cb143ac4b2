/*
 * Configuration handed to modules, built through the nested Builder, whose build copies each
 * builder field into a new ModuleConfig. Each build call makes a separate instance, so one Builder
 * can produce several configs, and setter calls made after a build do not change configs that were
 * already built.
 */
package com.ralsavex.baselib.core;

import android.app.Application;

/**
 * Description:模块配置信息
 */

@SuppressWarnings("WeakerAccess")
public class ModuleConfig implements Cloneable {
    private Application application;
    private int appVersion;
    private String appChannel;
    private boolean debug;
    private String serverUrl;
    private String redirectUrl;
    private String appKey;
    private boolean enableRedirect;

    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Shallow copy through Object.clone, so the original and the copy share the same Application
     * reference. Implementing Cloneable on the class is what lets super.clone succeed instead of
     * throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isEnableRedirect() {
        return enableRedirect;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Fields start at Java defaults (null, 0, false) until they are set, and every setter returns
     * this for chaining.
     */
    public static class Builder {

        private Application application;
        private int appVersion;
        private String appChannel;
        private boolean debug;
        private String serverUrl;
        private String redirectUrl;
        private String appKey;
        private boolean enableRedirect;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        /**
         * 配置是否启用重定向
         *
         * @param enableRedirect 是否启用重定向
         * @return Builder
         */
        public Builder setEnableRedirect(boolean enableRedirect) {
            this.enableRedirect = enableRedirect;
            return this;
        }

        /**
         * Copies fields one by one. A field added to both classes must also be copied here, or the
         * built config keeps that field's default.
         */
        public ModuleConfig build() {
            ModuleConfig config = new ModuleConfig();
            config.application = this.application;
            config.appVersion = this.appVersion;
            config.appChannel = this.appChannel;
            config.debug = this.debug;
            config.serverUrl = this.serverUrl;
            config.appKey = this.appKey;
            config.enableRedirect = this.enableRedirect;
            config.redirectUrl = this.redirectUrl;
            return config;
        }

        /**
         * 是否是调试模式
         *
         * @param debug 是否是调试模式
         * @return Builder
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }
    }
}
