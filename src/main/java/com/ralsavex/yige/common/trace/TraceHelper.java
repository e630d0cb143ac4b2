package com.ralsavex.yige.common.trace;

/**
 * The Lego facade under the name the launch and share pages use; see
 * {@link com.ralsavex.yige.common.lego.LegoUtil}.
 */
public class TraceHelper extends com.ralsavex.yige.common.lego.LegoUtil {
}
