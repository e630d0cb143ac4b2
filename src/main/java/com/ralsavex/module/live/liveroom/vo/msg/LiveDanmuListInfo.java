/*
 * A batch of comments with an interval; roll counts as on only when it is exactly "1", so null
 * means off.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LiveDanmuListInfo {
    public long interval;
    private String roll;
    public List<LiveDanmuInfo> danmuList;

    public boolean isRoll() {
        return "1".equals(roll);
    }
}
