/*
 * ServiceBase interface with one call that follows the user given by anchorInfoGuid.
 */
package com.ralsavex.module.live.liveroom.helper;

import com.ralsavex.remotecaller.service.ServiceBase;

public interface LiveRoomMessageCallback extends ServiceBase {
    void handleFollowUser(String anchorInfoGuid);
}
