/*
 * Lazily created process-wide holder for the pull-to-refresh hint text. getInstance creates the
 * instance through init on first use, so calling init beforehand is optional.
 */
package com.ralsavex.uilib.pulltorefresh;

/**
 * 下拉刷新的全局配置：下拉时显示的提示文案（未设置时用默认文案）。
 */
public final class PullRefreshInitializer {

    private static PullRefreshInitializer instance;

    /**
     * Stays null until setRefreshHint is called.
     */
    private String refreshHint;

    private PullRefreshInitializer() {
    }

    /**
     * 模块初始化时创建实例。
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new PullRefreshInitializer();
        }
    }

    public static synchronized PullRefreshInitializer getInstance() {
        init();
        return instance;
    }

    /**
     * @return 下拉提示文案，null 表示用默认文案
     */
    public String getRefreshHint() {
        return refreshHint;
    }

    public void setRefreshHint(String refreshHint) {
        this.refreshHint = refreshHint;
    }
}
