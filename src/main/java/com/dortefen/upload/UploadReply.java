/*
 * Mutable holder for a server reply. Code, error and URL can be read back, while size, offset and
 * flags have setters but no getters here. The code stays at -1000 until something sets it.
 */
package com.dortefen.upload;

public class UploadReply implements SliceReply {
    private String url;
    private int size;
    private int offset;
    private String error;
    private int flags;
    private int code = -1000;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
