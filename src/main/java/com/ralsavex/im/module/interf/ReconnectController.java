/*
 * Control surface for reconnect logic: a decision based on an error code string, plus pause, stop,
 * resume, retry and state reset. Provider exposes one ReconnectStrategyImpl.
 */
package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.ReconnectStrategyImpl;

/**
 * 该接口控制重连逻辑
 */
public interface ReconnectController {
    boolean shouldReconnect(String errCode);

    void pause();

    void stop();

    void resume();

    void retry();

    void resetState();

    class Provider {

        private static ReconnectController controller = new ReconnectStrategyImpl();

        public static ReconnectController getController() {
            return controller;
        }
    }
}
