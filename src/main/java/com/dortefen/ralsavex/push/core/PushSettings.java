package com.dortefen.ralsavex.push.core;

/**
 * The same settings as PushConstants, under the name some callers use.
 */
public class PushSettings extends PushConstants {
}
