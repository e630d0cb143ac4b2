/*
 * Describes the frame stackOffset deep in a freshly captured stack. An offset past the end is
 * clamped to the last frame, and level is ignored.
 */
package com.dortefen.ralsavex.log.stack;

/**
 * 默认的调用栈探测器
 */
public class DefaultStackTracer implements StackTracer {
    @Override
    public StackDescriptor getCallerInfo(int level, int stackOffset) {
        int steps = stackOffset;
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (steps >= stack.length) {
            steps = stack.length - 1;
        }
        return new StackElementDescriptor(stack[steps]);
    }
}
