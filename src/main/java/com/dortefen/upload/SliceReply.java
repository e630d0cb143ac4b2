package com.dortefen.upload;

/**
 * The server's answer to a slice request: code (0 is success), error text and the session or file
 * URL.
 */
public interface SliceReply {
    /**
     * Any non-zero code is a failure, described by getError.
     */
    int getCode();

    String getError();

    String getUrl();
}
