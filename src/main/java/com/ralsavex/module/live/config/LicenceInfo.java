/*
 * Holds a licence key and licence URL pair that can only be built through LicenceInfoBuilder,
 * since the constructor is private. LiveModule stores the result in LiveApiConfig, and
 * PlayerLicence passes both values to the player SDK.
 */
package com.ralsavex.module.live.config;

/**
 * 开通后在腾讯云上的产品信息
 */
public class LicenceInfo {

    private String licenceKey;
    private String licenceUrl;

    private LicenceInfo(String key, String url) {
        this.licenceKey = key;
        this.licenceUrl = url;
    }

    public static LicenceInfoBuilder builder() {
        return new LicenceInfoBuilder();
    }

    public String getLicenceKey() {
        return licenceKey;
    }

    public String getLicenceUrl() {
        return licenceUrl;
    }

    public static class LicenceInfoBuilder {

        private String licenceKey;
        private String licenceUrl;

        public LicenceInfoBuilder setLicenceKey(String licenceKey) {
            this.licenceKey = licenceKey;
            return this;
        }

        public LicenceInfoBuilder setLicenceUrl(String licenceUrl) {
            this.licenceUrl = licenceUrl;
            return this;
        }

        /** The app's licence URL, which identifies the app to the licence service. */
        public LicenceInfoBuilder appId(String licenceUrl) {
            // appId and setLicenceUrl write the same field, so whichever is called last wins.
            return setLicenceUrl(licenceUrl);
        }

        /** The app's licence key. */
        public LicenceInfoBuilder appKey(String licenceKey) {
            return setLicenceKey(licenceKey);
        }

        /**
         * Any value not set before build stays null. build takes the builder's current values, so
         * later setter calls affect only instances built afterwards.
         */
        public LicenceInfo build() {
            return new LicenceInfo(licenceKey, licenceUrl);
        }
    }

}
