/*
 * Single-method callback that hands a LiveRoomButtonInfo to its implementer.
 */
package com.ralsavex.module.live.liveroom.helper;

import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;

public interface LiveRoomButtonListener {
    void onButtonInfo(LiveRoomButtonInfo info);
}
