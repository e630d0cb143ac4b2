/*
 * Records the outcome of one download, passed to the callbacks: a status code, the cached file
 * path, error text, elapsed time and URL. Its setters are package-private, so only the download
 * package fills it in.
 */
package com.dortefen.download;

public class DownloadResult {
    private int code;
    private String absolutePath;
    private String error;
    private long duration;
    private String host;
    private String ip;
    private String url;

    /**
     * -1000 is the starting code until Downloader sets one. Downloader uses 0 for success and
     * -1000, -1101 or -1102 on its failure paths.
     */
    public DownloadResult() {
        this.code = -1000;
    }

    public int getCode() {
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }

    void setError(String error) {
        this.error = error;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    @Override
    public String toString() {
        return "WSDownloadResult{" +
                "code=" + code +
                ", absolutePath='" + absolutePath + '\'' +
                ", error='" + error + '\'' +
                ", duration=" + duration +
                ", host='" + host + '\'' +
                ", ip='" + ip + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
