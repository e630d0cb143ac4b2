/*
 * Describes a timed live activity with name, icon, background image, time strings and two state
 * colors. fixTime turns the server time strings into values on the elapsedRealtime clock. The
 * state checks compare the current elapsedRealtime with those values, so fixTime must be called
 * before them. The icon URL, the background URL and the parsed colors are each computed on first
 * request and then kept in fields.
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
public class LiveActivityInfo {
    /**
     * 活动名称
     */
    private String activityName;
    /**
     * 活动图标
     */
    public String activityIcon;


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

    /**
     * 活动背景图片
     */
    private String activityBackground;

    private String background;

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
     * Recomputes while the cached value is empty, so an empty resize result is retried on every
     * call; 0 is passed as the size.
     */
    public String getActivityBackground() {
        if(TextUtils.isEmpty(background)) {
            background = ImageUtils.resizeUrlDefault(activityBackground, 0);
        }
        return background;
    }

    /**
     * Never returns null; a missing name comes back as an empty string.
     */
    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }

    /**
     * Caches the URL resized to 300, and checks for null only, so an empty result is kept.
     */
    public String getActivityIcon() {
        if(cActivityIcon == null) {
            cActivityIcon = ImageUtils.resizeUrlDefault(activityIcon, 300);
        }
        return cActivityIcon;
    }

    public String getServerStringTime(){
        return serverTime;
    }


    public String getEndStringTime() {
        return endTime;
    }

    public String getStartStringTime() {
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
     * Returns false until fixTime sets startLongTime, because 0 is never above elapsedRealtime.
     */
    public boolean isNoStart() {
        return SystemClock.elapsedRealtime() < startLongTime;
    }

    /**
     * Running means startLongTime <= now < endLongTime, with both ends in elapsedRealtime terms;
     * an empty endTime always gives false.
     */
    public boolean isGoing() {
        if(TextUtils.isEmpty(endTime)) {
            return false;
        }
        long nowTime = SystemClock.elapsedRealtime();
        return nowTime >= startLongTime && nowTime < endLongTime;
    }

    /**
     * An empty endTime makes this return true at once, whatever the clock says.
     */
    public boolean isEnd() {
        if(TextUtils.isEmpty(endTime)){
            return true;
        }
        return SystemClock.elapsedRealtime() >= endLongTime;
    }

    /**
     * The int cache uses 0 as its unset mark. A bad or missing string gives the default color with
     * alpha set to 204, which is then cached, so the string is not parsed again.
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
     * The offset is taken once, so the start and end keep their server-side distance from the
     * server time. Example: now=2000 and serverTime "10000" give delTime=8000; endTime "16000"
     * then maps to 8000, which is 6000 ms ahead, as on the server.
     */
    public void fixTime() {
        long nowTime = SystemClock.elapsedRealtime();
        long delTime = AppUtils.getNumberParser().parseLong(serverTime, nowTime) - nowTime;
        serverLongTime = nowTime;
        startLongTime = AppUtils.getNumberParser().parseLong(startTime, nowTime) - delTime;
        endLongTime = AppUtils.getNumberParser().parseLong(endTime, nowTime) - delTime;
    }

    /**
     * Requires name, serverTime and startTime only; endTime may be empty.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(serverTime) && !TextUtils.isEmpty(startTime);
    }

    /**
     * True before the start and while running; after the end, or with no endTime once started, it
     * is false.
     */
    public boolean needShowCountDownTime() {
        return isNoStart() || isGoing();
    }

}
