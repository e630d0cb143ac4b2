package com.dortefen.ralsavex.lib.log.listener;

import com.dortefen.ralsavex.log.listener.DefaultLogListener;

/**
 * logcat 日志监听器，应用启动时加入 ZLog 的监听列表
 */
public class LogListener extends DefaultLogListener {
}
