/*
 * Turns numeric player events from the SDK into calls on a single PlayCallback and shows a
 * rate-limited slow-network toast. onPlayEvent is the entry point: its switch picks a notify
 * method for each handled code, ignores a listed set of codes, and reports any other negative code
 * as an error. Errors and play end are also written to ClientLog, while onNetStatus only logs. The
 * lag counter and last toast time carry over between events for the listener's lifetime.
 */
package com.ralsavex.module.live.liveroom.core.player;

import android.os.Bundle;

import com.tencent.rtmp.ITXLivePlayListener;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.liveroom.log.ClientLog;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;

public class PlayEventListener implements ITXLivePlayListener {

    /**
     * Time of the last slow-network toast in milliseconds; because it starts at 0, the first toast
     * needs only the lag count.
     */
    private long lastToastTime = 0;
    /**
     * Lag events since the last toast; it is reset only when a toast is shown.
     */
    private long networkLagCount = 0;
    private PlayCallback callback;

    public interface PlayCallback {
        void onPlayBegin();

        void onPlayEnd();

        void onLoading(String extra);

        void onError(int errCode, String extra);

        void onVideoSizeChanged(int w, int h);
    }

    /**
     * A callback that implements this subinterface also receives onFirstFrame; a plain
     * PlayCallback gets nothing for that event.
     */
    public interface FirstFrameListener extends PlayCallback {
        void onFirstFrame();
    }


    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        ZLog.warnFormat("ITXLivePlayListenerImpl , event = %s , bundle = %s", event, param);
        switch (event) {
            // 连接断开：网络可用时视为主播暂时离开
            case -2301:
                // The message prefix depends on whether the network is available when the event
                // arrives, but the error code passed on stays -2301.
                notifyError(-2301, (AppUtils.getDisplayProvider().isNetworkAvailable() ? "主播暂时离开:" : "直播连接失败:") + event);
                break;

            case 2002:
                notifyLoading(null);
                break;

            case 2003:
                notifyFirstFrame();
                break;

            case 2004:
                notifyPlayBegin();
                break;

            case 2006:
                notifyPlayEnd();
                break;

            case 2007:
                notifyLoading("正在缓冲...");
                break;

            // 视频分辨率改变
            case 2009:
                // Width and height come from the bundle, defaulting to 0 when a key is absent;
                // param must not be null for this event.
                notifyVideoSizeChanged(param.getInt("EVT_PARAM1", 0), param.getInt("EVT_PARAM2", 0));
                break;

            // 播放卡顿
            case 2105:
                onLagEvent();
                break;

            // These codes produce no callback, and listing -2302 here keeps it out of the
            // negative-code branch below.
            case -2302:
            case 2001:
            case 2008:
            case 2012:
            case 2101:
            case 2102:
            case 2103:
            case 2104:
            case 2106:
            case 2107:
            case 2108:
            case 3001:
            case 3002:
            case 3003:
            case 3004:
                break;
            default: {
                // Only unlisted negative codes become errors, e.g. an unlisted -9 gives
                // onError(-9, "直播连接失败:-9"); unlisted positive codes are dropped.
                if (event < 0)
                    notifyError(event, "直播连接失败:" + event);
            }
            break;
        }
    }

    private void onLagEvent() {
        showSlowNetworkTip();
    }

    private void notifyFirstFrame() {
        if (callback != null && callback instanceof FirstFrameListener) {
            ((FirstFrameListener) this.callback).onFirstFrame();
        }
    }

    private void notifyPlayEnd() {
        if (callback != null) {
            callback.onPlayEnd();
        }
        // Logged even when no callback is set.
        ClientLog.log("liveRoom", "livePlayENDEvent");
    }

    private void notifyPlayBegin() {
        if (callback != null) {
            callback.onPlayBegin();
        }
    }

    private void notifyLoading(String s) {
        if (callback != null) {
            callback.onLoading(s);
        }
    }

    private void notifyVideoSizeChanged(int w, int h) {
        if (callback != null) {
            callback.onVideoSizeChanged(w, h);
        }
    }

    private void notifyError(int errCode, String msg) {
        if (callback != null) {
            callback.onError(errCode, msg);
        }
        // 直播连接失败
        ClientLog.log("liveRoom", "livePlayFailEvent", "errCode", String.valueOf(errCode));
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        ZLog.debugFormat("ITXLivePlayListenerImpl onNetStatus  bundle = %s" , bundle);
    }

    private void showSlowNetworkTip() {
        long now = System.currentTimeMillis();
        networkLagCount++;

        // 最小提示间隔，与需要的网络卡顿次数
        if (now - lastToastTime <= 1000 * 60 * 10 || networkLagCount < 3) {
            return;
        }

        lastToastTime = now;
        networkLagCount = 0;

        ToastUtil.makeText("网速不佳，建议切换网络试试哦~", ToastStyle.DANGER).show();
    }


}
