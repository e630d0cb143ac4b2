/*
 * Describes a timed activity: its name, icon, server, start and end times as strings, and colors
 * for before and after it starts. fixTime must run before isNoStart, isGoing, isEnd or
 * needShowCountDownTime. It maps the server times onto the device's elapsedRealtime clock, and
 * those methods compare against that clock. Color strings and the resized icon URL are worked out
 * on first use and then cached.
 */
package com.ralsavex.module.live.liveroom.vo;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.graphics.ColorUtils;

import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

@Keep
public class LiveActivities {
    /**
     * 活动名称
     */
    private String activityName;
    /**
     * 活动图标
     */
    private String activityIcon;

    private String cActivityIcon;
    /**
     * 服务器时间
     */
    private String serverTime;
    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 开始时间
     */
    private String startTime;

    private long serverLongTime;
    private long startLongTime;
    private long endLongTime;

    /**
     * 活动开始前颜色
     */
    private String willStartColor;
    private String alreadyStartColor;

    private int willStartIntColor;
    private int alreadyStartIntColor;

    /**
     * Caches the resized URL (size 300) on first call; a null result from the resize is retried on
     * the next call.
     */
    public String getActivityIcon() {
        if(cActivityIcon == null) {
            cActivityIcon = ImageUtils.resizeUrlDefault(activityIcon, 300);
        }
        return cActivityIcon;
    }

    public String getActiveName() {
        return activityName;
    }

    public String getServerTime() {
        return serverTime;
    }


    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getServerLongTime() {
        return serverLongTime;
    }

    public long getEndLongTime() {
        return endLongTime;
    }

    public long getStartLongTime() {
        return startLongTime;
    }

    public void setServerLongTime(long serverLongTime) {
        this.serverLongTime = serverLongTime;
    }

    public void setEndLongTime(long endLongTime) {
        this.endLongTime = endLongTime;
    }

    public void setStartLongTime(long startLongTime) {
        this.startLongTime = startLongTime;
    }

    /**
     * Before fixTime runs, startLongTime is 0, so this returns false.
     */
    public boolean isNoStart() {
        return SystemClock.elapsedRealtime() < startLongTime;
    }

    /**
     * An empty endTime counts as never running, even when the start has passed.
     */
    public boolean isGoing() {
        if(TextUtils.isEmpty(endTime)) {
            return false;
        }
        long nowTime = SystemClock.elapsedRealtime();
        return nowTime >= startLongTime && nowTime < endLongTime;
    }

    /**
     * An empty endTime counts as already ended, so isGoing and isEnd never both return true.
     */
    public boolean isEnd() {
        if(TextUtils.isEmpty(endTime)){
            return true;
        }
        return SystemClock.elapsedRealtime() >= endLongTime;
    }

    /**
     * 0 marks "not parsed yet", so a color string that parses to 0 (fully transparent black) is
     * parsed again on every call. Any exception from a null or malformed string falls back to a
     * default color with alpha 204 out of 255, about 80% opacity.
     */
    public int getWillStartColor() {
        if(willStartIntColor == 0) {
            try{
                willStartIntColor = Color.parseColor(willStartColor);
            }catch (Exception e) {
                willStartIntColor = ColorUtils.setAlphaComponent(Color.parseColor("#57D4CA"), 204);
            }
        }
        return willStartIntColor;
    }

    public int getAlreadyStartColor() {
        if(alreadyStartIntColor == 0) {
            try{
                alreadyStartIntColor = Color.parseColor(alreadyStartColor);
            }catch (Exception e) {
                alreadyStartIntColor = ColorUtils.setAlphaComponent(Color.parseColor("#FF8169"), 204);
            }
        }
        return alreadyStartIntColor;
    }

    /**
     * Moves server times onto the elapsedRealtime base by subtracting the server-minus-device
     * offset. Example: now=1000 and serverTime "5000" give delTime=4000; startTime "8000" then
     * becomes 4000, still 3000 ms after now, as it is on the server.
     */
    public void fixTime() {
        long nowTime = SystemClock.elapsedRealtime();
        long delTime = AppUtils.getNumberParser().parseLong(serverTime, nowTime) - nowTime;
        serverLongTime = nowTime;
        startLongTime = AppUtils.getNumberParser().parseLong(startTime, nowTime) - delTime;
        endLongTime = AppUtils.getNumberParser().parseLong(endTime, nowTime) - delTime;
    }

    /**
     * endTime is not required, so an activity with no end passes this check and isEnd reports it
     * as already over.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(serverTime) && !TextUtils.isEmpty(startTime);
    }

    public boolean needShowCountDownTime() {
        return isNoStart() || isGoing();
    }

}
