package com.ralsavex.yige.common.trace;

/**
 * The Lego facade under the package name some pages import; see
 * {@link com.ralsavex.yige.common.lego.LegoUtil}.
 */
public class LegoUtil extends com.ralsavex.yige.common.lego.LegoUtil {
}
