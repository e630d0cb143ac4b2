/*
 * Builds the push-side encoder settings as a TXLivePushConfig subclass with fixed defaults. The
 * private constructor leaves createDefaultConfig as the only way to get one. Each call returns a
 * new instance with a pause image freshly decoded from app resources.
 */
package com.ralsavex.module.live.liveroom.core.push;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.tencent.rtmp.TXLivePushConfig;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.util.impl.AppUtils;

public class LivePushConfig extends TXLivePushConfig {

    private LivePushConfig() {
        super();
    }

    public static LivePushConfig createDefaultConfig() {
        LivePushConfig config = new LivePushConfig();

        // 2s一个关键帧
        config.setVideoEncodeGop(2);
        config.setAudioSampleRate(48000);
        config.setVideoResolution(2);
        config.setAutoAdjustStrategy(1);
        // Automatic bitrate adjustment is off, and the starting video bitrate equals the 1500
        // maximum of the 800 to 1500 range.
        config.setAutoAdjustBitrate(false);
        config.setMinVideoBitrate(800);
        config.setMaxVideoBitrate(1500);
        config.setVideoBitrate(1500);
        config.setVideoFPS(15);
        config.enableVideoHardEncoderMainProfile(true);

        Resources res = AppUtils.getApplicationProvider().getApplicationContext().getResources();
        config.setHardwareAcceleration(2);
        // The numeric pause setting is applied before the bitmap overload below, and both
        // arguments are passed unchanged.
        config.setPauseImg(Integer.MAX_VALUE,5);
        // 设置暂停时显示的图片
        config.setPauseImg(BitmapFactory.decodeResource(res, LiveResources.DrawableRes.ic_pause_pusher));
        config.setPauseFlag(3);
        config.enableAEC(true);
        config.setEnableZoom(true);
        config.enableNearestIP(false);
        config.setConnectRetryCount(3);
        config.setConnectRetryInterval(1);
        return config;
    }
}
