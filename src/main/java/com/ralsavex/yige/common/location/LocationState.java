/*
 * Event payload holding a location and a time, both set through setters; everything else comes
 * from EventResult.
 */
package com.ralsavex.yige.common.location;

import com.ralsavex.login.vo.LocationVo;
import com.ralsavex.yige.common.event.EventResult;

/**
 * 广播定位的中间数据
 */
public class LocationState extends EventResult {
    private LocationVo location;
    private long time;

    public void setLocation(LocationVo location) {
        this.location = location;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
