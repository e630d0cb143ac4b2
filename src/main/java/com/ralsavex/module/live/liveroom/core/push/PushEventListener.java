/*
 * Turns push events and periodic network-status bundles from the SDK into PushCallback calls and
 * rate-limited on-screen tips. onPushEvent maps codes to errors, a single reconnect request, push
 * start or push info. onNetStatus reports the speed value as bitrate and feeds fps and video cache
 * into counters that trigger tips. pushStarted is set on start, cleared on any error, and gates
 * the tips. restartRequested allows one reconnect request per setCallback call.
 */
package com.ralsavex.module.live.liveroom.core.push;

import android.os.Bundle;

import com.tencent.rtmp.ITXLivePushListener;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.floatball.LiveActivityLifecycleCallbacks;
import com.ralsavex.module.live.liveroom.log.ClientLog;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;

public class PushEventListener implements ITXLivePushListener {
    private PushCallback callback;

    public interface PushCallback {

        void onPushStarted();

        void onReconnectRequested();

        /**
         * Receives EVT_PARAM1 and EVT_PARAM2 from the info event, each 0 when absent.
         */
        void onPushInfo(int a, int b);

        void onBitrateChanged(int bitrate);

        void onPushError(int errorCode, String msg);
    }

    // 标志是否已请求过重连
    private boolean restartRequested = false;

    // CPU繁忙计数，超过3次后提示
    private int cpuBusyCount = 0;
    /**
     * True from a start event until the next error; tips are shown only while it is true.
     */
    private boolean pushStarted;

    // 直播弱网计数，超过5次后提示
    private int networkBadCount = 0;

    // 上一次提示时间 , 最小提示间隔用于提示切换网络/关闭其他应用
    private long lastTipTime = 0;

    public void setCallback(PushCallback callback) {
        // Any setCallback call, even with the same callback, re-arms the single reconnect request.
        restartRequested = false;
        this.callback = callback;
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        ZLog.warnFormat("ITxLivePushListenerImpl , event = %s , bundle = %s", event, param);
        switch (event) {
            case -1313:
                notifyPushError(-1313, "发生错误:" + event);
                break;

            case -1307:
                notifyPushError(-1307, "直播连接失败:" + event);
                break;

            // These codes share the generic message and pass the event itself as the error code.
            case -1306:
            case -1305:
            case -1304:
            case -1303:
                notifyPushError(event, "发生错误:" + event);
                break;

            // Handled the same way as -1301: whichever comes first sends the only reconnect
            // request until setCallback runs again.
            case -1302:
                onNetBusy();
                break;

            case -1301:
                onCameraFailed();
                break;

            case 1002:
                notifyPushStarted();
                break;

            case 1005:
                // param must not be null for this event.
                notifyPushInfo(param.getInt("EVT_PARAM1", 0),
                        param.getInt("EVT_PARAM2", 0));
                break;

            case 3004:
                notifyPushError(3004, "直播连接失败:" + event);
                break;

            // These listed codes do nothing, just like unlisted codes in the default branch.
            case 1107:
            case -1309:
            case -1308:
            case 1001:
            case 1003:
            case 1006:
            case 1007:
            case 1008:
            case 1101:
            case 1102:
            case 1103:
            case 1104:
                break;

            default:
                break;
        }
    }

    private void onNetBusy() {
        // With no callback set, the flag stays false, so a later event can still send the request
        // once a callback exists.
        if (callback != null && !restartRequested) {
            restartRequested = true;
            callback.onReconnectRequested();
        }
    }

    private void notifyPushInfo(int param1, int param2) {
        if (callback != null) {
            callback.onPushInfo(param1, param2);
        }
    }

    private void notifyPushError(int errorCode, String msg) {
        // Cleared before the callback runs, so no tip can appear until the next start event.
        pushStarted = false;
        if (callback != null) {
            callback.onPushError(errorCode, msg);
        }
        // 推流失败
        ClientLog.log("liveRoom", "livePushFailEvent", "errCode", String.valueOf(errorCode));
    }

    private void onCameraFailed() {
        if (callback != null && !restartRequested) {
            restartRequested = true;
            callback.onReconnectRequested();
        }
    }

    private void notifyPushStarted() {
        pushStarted = true;
        if (callback != null) {
            callback.onPushStarted();
        }
    }

    /**
     * Reached only from onNetStatus, with the NET_SPEED value.
     */
    private void notifyBitrate(int bitrate) {
        if (callback != null) {
            callback.onBitrateChanged(bitrate);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        // Bundles that arrive while the app is in the background are dropped entirely, so the
        // counters do not move and no bitrate is reported.
        if (bundle == null || !LiveActivityLifecycleCallbacks.getInstance().isAppForeground()) {
            return;
        }
        ZLog.infoFormat("ITxLivePushListenerImpl onNetStatus  bundle = %s", bundle);
        // getInt returns 0 for a missing key, so a bundle without VIDEO_FPS counts as low fps and
        // one without VIDEO_CACHE counts as a good network.
        int rate = bundle.getInt("NET_SPEED");
        int fps = bundle.getInt("VIDEO_FPS");
        int cache = bundle.getInt("VIDEO_CACHE");
        bundle.getInt("VIDEO_DROP");
        bundle.getInt("AUDIO_CACHE");
        bundle.getInt("AUDIO_DROP");
        bundle.getInt("AUDIO_BITRATE");
        bundle.getInt("VIDEO_BITRATE");

        notifyBitrate(rate);

        checkPushQuality(fps, cache);
    }

    private void checkPushQuality(int fps, int cache) {

        // Counts consecutive updates with fps under 10, and any update at 10 or above resets the
        // count. The tip fires on the fourth low update in a row, e.g. fps 8, 7, 9, 6 gives count
        // 4, which is over 3.
        if (fps < 10) {
            cpuBusyCount++;
        } else {
            cpuBusyCount = 0;
        }

        if (cpuBusyCount > 3) {
            cpuBusyCount = 0;
            showTip("手机繁忙，建议关闭手机其他应用，直播更流畅~");
        }

        // Counts consecutive updates with video cache at 10 or more, so the sixth in a row
        // triggers the tip. Each counter resets on reaching its threshold even when showTip then
        // declines.
        if (cache < 10) {
            networkBadCount = 0;
        } else {
            networkBadCount++;
        }

        if (networkBadCount > 5) {
            networkBadCount = 0;
            showTip("网速不佳，建议切换清晰度");
        }
    }

    private void showTip(String text) {
        long now = System.currentTimeMillis();
        // A tip is suppressed unless pushing has started and more than five minutes have passed
        // since the last tip, and a lastTipTime of 0 lets the first one through. A shown tip
        // resets both counters, so the other tip does not follow right after.
        if (!pushStarted || now - lastTipTime <= 1000 * 60 * 5) {
            return;
        }
        resetTipCounters();
        lastTipTime = now;

        ToastUtil.makeText(text, ToastStyle.DANGER).show();
    }

    private void resetTipCounters() {
        networkBadCount = 0;
        cpuBusyCount = 0;
    }

}
