/*
 * Wraps one stack frame. describe appends the id and name of the thread that calls describe, not
 * the thread that captured the frame, e.g. "frame (1:main) ".
 */
package com.dortefen.ralsavex.log.stack;

public class StackElementDescriptor implements StackDescriptor{
    private StackTraceElement stackElement;

    public StackElementDescriptor(StackTraceElement stackElement) {
        this.stackElement = stackElement;
    }

    @Override
    public String describe() {
        String threadInfo = Thread.currentThread().getId() + ":" + Thread.currentThread().getName();
        return (stackElement == null ? null : stackElement.toString()) + " (" + threadInfo + ") ";
    }
}
