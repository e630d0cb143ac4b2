package com.dortefen.ralsavex.push.core;

/**
 * PushHelper's preferences under the name some callers use.
 */
public class PushPreferences extends PushHelper {
}
