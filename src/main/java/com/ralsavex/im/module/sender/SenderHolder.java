package com.ralsavex.im.module.sender;

/**
 * Holds a single public static ReceiveListener reference shared across the process; nothing in
 * this class sets or reads it.
 */
public class SenderHolder {
    public static ReceiveListener listener;
}
