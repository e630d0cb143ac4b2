package com.dortefen.lego.network;

public interface Parser<T> {
    /**
     * Turns the decoded body text into T; a thrown exception becomes an error Result.
     */
    T parseResponse(String string) throws Exception;
}
