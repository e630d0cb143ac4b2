package com.ralsavex.module.zzwebresource.common.log;

/**
 * Short name for {@link LogUtils}.
 */
public class Logger extends LogUtils {
}
