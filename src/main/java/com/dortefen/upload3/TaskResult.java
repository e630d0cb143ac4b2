/*
 * Carries the outcome of an upload task: a status code, error text, the uploaded file's URL, its
 * MD5, length and local path, plus an optional thumbnail name with its MD5. setUploadUrl and
 * getThumbUrl are the only methods that transform values; the rest store and return them.
 */
package com.dortefen.upload3;

import android.text.TextUtils;

public class TaskResult {

    private int code;
    private String error;
    private String url; //上传文件的url
    private String md5;
    private long length;// 字节长度
    private String absolutePath;//文件绝对路径

    private String thumb;//缩略图
    private String thumbMd5;//缩略图MD5


    public TaskResult(int code) {
        this.code = code;
    }

    public TaskResult(int code, String error, String url) {
        this.code = code;
        this.error = error;
        this.url = url;
    }


    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Every occurrence of the storage host is swapped for its CDN host, and a null or empty
     * argument leaves the current url unchanged. The three-argument constructor stores its url
     * without this rewrite.
     */
    public void setUploadUrl(String url) {
        //换成CDN域名
        if (!TextUtils.isEmpty(url)) {
            this.url = url.replace("storage.example", "storage-cdn.example");
        }
    }

    public String getThumbUrl() {

        // A thumb that does not start with "http" is taken as a bare name and prefixed with the
        // image base address, so "a.jpg" gets the base prepended. Null and absolute URLs come back
        // as stored.
        if (thumb != null && !thumb.startsWith("http")) {
            return "https://pic.example/img/" + thumb;
        } else {
            return thumb;
        }

    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getThumbMd5() {
        return thumbMd5;
    }

    public void setThumbMd5(String thumbMd5) {
        this.thumbMd5 = thumbMd5;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getThumb() {
        return thumb;
    }

    @Override
    public String toString() {
        return "WSUploadResult{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", length=" + length +
                ", thumb='" + thumb + '\'' +
                ", thumbMd5='" + thumbMd5 + '\'' +
                '}';
    }
}
