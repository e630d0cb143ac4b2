package com.ralsavex.util;

/**
 * Hooks that take an object for tracing and do nothing with it.
 */
public class NoOpObjectHelper {

    /**
     * These bodies are empty, so any argument, null included, has no effect.
     */
    public static void track(Object object) {
    }

    public static void report(Object object) {
    }

    public static void trace(Object object) {
    }
}
