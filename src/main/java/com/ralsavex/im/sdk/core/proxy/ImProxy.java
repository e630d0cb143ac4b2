package com.ralsavex.im.sdk.core.proxy;

/**
 * IM message operations. No caller uses any yet.
 */
public interface ImProxy {
}
