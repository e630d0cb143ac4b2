/*
 * Builds the router's Intent for the "auctionLivePush" jump. It opens LiveRoomCameraActivity with
 * the route's parameters and a "host" extra set to true.
 */
package com.ralsavex.module.live.liveroom.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsavex.module.live.liveroom.LiveRoomCameraActivity;
import com.ralsavex.zzrouter.IntentFactory;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.vo.RouteBus;

@Route(action = "jump", pageType = "auctionLivePush", tradeLine = "live")
public class AuctionLivePushRouteHandler implements IntentFactory {
    @Override
    public Intent createIntent(Context context, RouteBus routeBus) {
        Intent intent = new Intent(context, LiveRoomCameraActivity.class);
        Bundle bundle = routeBus.getParams();
        if(bundle==null) bundle = new Bundle();
        // Written after the route's parameters are copied in, so it replaces any "host" value the
        // route itself supplied.
        bundle.putBoolean("host",true);
        intent.putExtras(bundle);
        return  intent;
    }
}
