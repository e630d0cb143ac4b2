/*
 * Builds player settings with a fixed, non-adaptive cache of 1, a block threshold of 1000, 3
 * reconnect attempts at interval 2, echo cancellation and nearest-IP on. The private constructor
 * leaves create and createDefault as the only way to get one.
 */
package com.ralsavex.module.live.config;

import com.tencent.rtmp.TXLivePlayConfig;

/**
 * 直播播放器参数配置
 */
public class LiveConfig2 extends TXLivePlayConfig {
    private LiveConfig2() {
        super();
    }

    public static LiveConfig2 createDefault() {
        return create(false);
    }

    public static LiveConfig2 create(boolean isCarton) {
        LiveConfig2 config = new LiveConfig2();
        config.setAutoAdjustCacheTime(false);
        config.setMaxAutoAdjustCacheTime(1);
        config.setMinAutoAdjustCacheTime(1);
        config.setCacheTime(1);
        config.setVideoBlockThreshold(1000);
        config.setConnectRetryCount(3);
        config.setConnectRetryInterval(2);
        // Message receiving is on only when isCarton is true, and createDefault passes false.
        config.setEnableMessage(isCarton);

        // 开启回声消除
        config.enableAEC(true);
        // 开启就近原则优化
        config.setEnableNearestIP(true);
        return config;
    }
}
