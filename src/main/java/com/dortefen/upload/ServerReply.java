package com.dortefen.upload;

/**
 * A reply of the token (signature) and single-upload requests: besides code, error and URL it
 * carries the signature, the unique file name the server assigned and the upload URL used.
 */
public class ServerReply extends UploadReply {
    private String sig;
    private String fileName;
    private String uploadUrl;

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The URL this upload went to, apart from the inherited session or file URL.
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /** The error text, under the name the token request uses. */
    public String getMessage() {
        // Message and error share one field, so setting either one replaces the other.
        return getError();
    }

    public void setMessage(String message) {
        setError(message);
    }
}
