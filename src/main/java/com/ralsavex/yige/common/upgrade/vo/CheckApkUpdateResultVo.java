package com.ralsavex.yige.common.upgrade.vo;

/**
 * Server answer to the update check: the newest APK, its version and whether the update is forced
 * (updateType "1").
 */
public class CheckApkUpdateResultVo {
    private String url;
    private String versionNumber;
    private String description;
    /**
     * A string, not a number, so it is compared with "1" as text.
     */
    private String updateType;

    public String getUrl() {
        return url;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateType() {
        return updateType;
    }
}
