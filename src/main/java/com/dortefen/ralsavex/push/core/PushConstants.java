package com.dortefen.ralsavex.push.core;

/**
 * Tag, debug switch and server addresses of the push module.
 */
public class PushConstants {
    /**
     * Used as the logcat tag by every default-tag call of PushLogger.
     */
    public static final String TAG = "ZZPush";

    /** Set from PushConfig's builder. */
    public static boolean DEBUG = false;

    /** Answers which channels (bit mask "push_type") this device should register. */
    public static String channelUrl = "https://push.ralsavex.example/push/getchannel";

    /** Receives the tokens of the registered channels. */
    public static String tokenUrl = "https://push.ralsavex.example/push/reporttoken";

    /** Receives arrival (type 1) and click (type 2) reports. */
    public static String callbackUrl = "https://push.ralsavex.example/push/callback";
}
