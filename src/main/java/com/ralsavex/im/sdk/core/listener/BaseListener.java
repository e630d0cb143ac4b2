package com.ralsavex.im.sdk.core.listener;

/**
 * 广播注册、解注册、通知用
 */
public interface BaseListener {
}
