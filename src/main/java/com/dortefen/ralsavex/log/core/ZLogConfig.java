/*
 * Holds ZLog's settings: the minimum level to log, the minimum level that gets a caller
 * description, the ordinary listeners with their stack tracer, and a separate debug listener and
 * tracer. Builder fills one instance, and build returns that same instance. ZLog.init then works
 * on a copy made by copy.
 */
package com.dortefen.ralsavex.log.core;

import com.dortefen.ralsavex.log.listener.DefaultLogListener;
import com.dortefen.ralsavex.log.listener.LogListener;
import com.dortefen.ralsavex.log.stack.DefaultStackTracer;
import com.dortefen.ralsavex.log.stack.StackTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志{@link ZLog}的配置，通过{@link Builder}以链式设置的方式设置参数
 */
public class ZLogConfig implements Cloneable {
    /**
     * Package-private so ZLog reads both thresholds directly.
     */
    int minLevel;
    int minStackLevel;
    private List<LogListener> listeners = new ArrayList<>();
    private StackTracer stackTracer;
    private LogListener logListener;
    private StackTracer debugStackTracer;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    private ZLogConfig() {
    }

    public List<LogListener> getListeners() {
        return listeners;
    }

    private void addListener(LogListener listener) {
        // withListener(null) leaves the list unchanged.
        if (listener == null) return;
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public StackTracer getStackTracer() {
        return stackTracer;
    }

    public void setStackTracer(StackTracer stackTracer) {
        this.stackTracer = stackTracer;
    }

    /**
     * 设置最小生效等级
     * @param minLevel the min log level to take effect
     */
    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    /**
     * 设置输出调用栈的最小等级
     * @param minLevel the min level to output stack trace
     */
    public void setMinStackLevel(int minLevel) {
        this.minStackLevel = minLevel;
    }

    public LogListener getLogListener() {
        return logListener;
    }

    public StackTracer getDebugStackTracer() {
        return debugStackTracer;
    }

    public ZLogConfig copy() {
        ZLogConfig config = null;
        try {
            // Object.clone copies shallowly, so the copy shares the listener list and tracer
            // objects with this config.
            config = (ZLogConfig) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback copies only the listeners and the stack tracer. minLevel and
            // minStackLevel stay 0, so levels 10 to 30 all pass, and debug output is off.
            config = new ZLogConfig();
            config.listeners = this.listeners;
            config.stackTracer = this.stackTracer;
        }
        return config;
    }


    /**
     * Builder类用于对构造ZLogConfig进行更详细的控制
     */
    public static class Builder {
        ZLogConfig config;

        public Builder() {
            config = new ZLogConfig();
            // Both thresholds start at Integer.MAX_VALUE, so a built config logs nothing and
            // captures no stack until they are lowered.
            config.setMinLevel(Integer.MAX_VALUE);
            config.setMinStackLevel(Integer.MAX_VALUE);
        }

        public Builder withStackTracer(StackTracer stackTracer) {
            config.setStackTracer(stackTracer);
            return this;
        }

        public Builder withListener(LogListener listener) {
            config.addListener(listener);
            return this;
        }

        public Builder withMinLevel(int levelToTake) {
            config.setMinLevel(levelToTake);
            return this;
        }

        public Builder withMinStackLevel(int levelToShowStack) {
            config.setMinStackLevel(levelToShowStack);
            return this;
        }

        public Builder enableDebug(boolean debug) {
            config.logListener = (debug) ? new DefaultLogListener() : null;
            config.debugStackTracer = (debug) ? new DefaultStackTracer() : null;
            return this;
        }

        public ZLogConfig build() {
            // Returns the builder's own instance, not a copy, so later builder calls still change
            // it.
            return config;
        }
    }
}
