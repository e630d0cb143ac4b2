package com.dortefen.ralsavex.log.stack;

/**
 * Caller description passed to listeners; it is null when no tracer ran.
 */
public interface StackDescriptor {
    /**
     * 按照自己想要的的描述调用栈信息
     * @return 调用栈描述
     */
    String describe();
}
