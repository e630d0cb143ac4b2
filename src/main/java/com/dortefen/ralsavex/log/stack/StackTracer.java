package com.dortefen.ralsavex.log.stack;

/**
 * Finds the caller of a log call; ZLog always passes stackOffset 3.
 */
public interface StackTracer {
    /**
     * 获取调用信息
     *
     * @param level       等级
     * @param stackOffset 栈偏移，也就是这次打印日志调用栈位于方法内第几层，实现类自主决定此参数的是否有效
     * @return 调用者信息
     */
    StackDescriptor getCallerInfo(int level, int stackOffset);
}
