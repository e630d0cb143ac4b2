package com.ralsavex.netcontroller.interfaces;

/**
 * 标记接口
 */
public interface RequestHandler {
}
