package com.dortefen.cache.download;

import java.io.IOException;

/**
 * The user stopped the download; the request is not retried.
 */
public class UserStopException extends IOException {
    /**
     * Being an IOException, it passes through the same catch blocks as network failures; callers
     * tell it apart by type to skip retrying.
     */
    public UserStopException(String message) {
        super(message);
    }
}
