package com.ralsavex.baselib.core;

/**
 * newMode is the debug value after the change, not before.
 */
public interface ModuleListener {
    /**
     * 调试模式变化回调
     *
     * @param newMode 新的模式
     */
    void onDebugChanged(boolean newMode);
}
