/*
 * Config entity extending OfflineConfig with base and diff download URLs, their MD5 strings, a
 * combined MD5, a file name, the page paths it covers and a base version. Every field is a string
 * or a string list; canDownloadBaseNoWifi turns one of them into a boolean, and toString prints
 * every field, the inherited ones included.
 */
package com.ralsavex.module.zzwebresource.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PackageConfig extends OfflineConfig {
    /** 无wifi环境时，是否可以下载基准包 */
    private String canDownloadBaseNoWifi;
    private String baseMd5;
    private String diffMd5;
    private String allMd5;

    private String baseUrl;
    private String diffUrl;

    private String name;//	string	文件名称
    private List<String> offlinePath;//	对应的页面信息

    /** 基准包版本号 */
    private String baseVersion;

    /**
     * True only when the raw field is exactly "1"; null, "0", "true" or any other text gives
     * false. This class has no setter for the field.
     */
    public boolean canDownloadBaseNoWifi() {
        return "1".equals(canDownloadBaseNoWifi);
    }

    public String getBaseMd5() {
        return baseMd5;
    }

    public void setBaseMd5(String baseMd5) {
        this.baseMd5 = baseMd5;
    }

    public String getDiffMd5() {
        return diffMd5;
    }

    public void setDiffMd5(String diffMd5) {
        this.diffMd5 = diffMd5;
    }

    public String getAllMd5() {
        return allMd5;
    }

    public void setAllMd5(String allMd5) {
        this.allMd5 = allMd5;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getDiffUrl() {
        return diffUrl;
    }

    public void setDiffUrl(String diffUrl) {
        this.diffUrl = diffUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(List<String> offlinePath) {
        this.offlinePath = offlinePath;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    @Override
    public String toString() {
        // bizid and ver are read as fields rather than through getters, which works because
        // OfflineConfig declares them package-private in this same package; null fields print as
        // null.
        return "PackageConfig{"
                + "bizid='" + bizid + '\''
                + ", name='" + name + '\''
                + ", offlinePath=" + offlinePath
                + ", ver='" + ver + '\''
                + ", baseVersion='" + baseVersion + '\''
                + ", baseUrl='" + baseUrl + '\''
                + ", diffUrl='" + diffUrl + '\''
                + ", baseMd5='" + baseMd5 + '\''
                + ", diffMd5='" + diffMd5 + '\''
                + ", allMd5='" + allMd5 + '\''
                + ", canDownloadBaseNoWifi='" + canDownloadBaseNoWifi + '\''
                + '}';
    }
}
