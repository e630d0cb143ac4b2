/*
 * Checked exception for the network layer's own failures, such as a missing response body or
 * rejected authentication.
 */
package com.dortefen.lego.network;

/**
 * Base Exception
 *
 */
public class LegoError extends Exception {

    private LegoError(){}

    public LegoError(String msg) {
        super(msg);
    }

    public LegoError(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public LegoError(Throwable throwable) {
        super(throwable);
    }
}
