/*
 * Builds the router's Intent for the "auctionLivePull" jump in the live trade line. It opens
 * LiveRoomPlayActivity, carrying the route's own parameters plus a "host" extra set to false.
 */
package com.ralsavex.module.live.liveroom.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralsavex.module.live.liveroom.LiveRoomPlayActivity;
import com.ralsavex.zzrouter.IntentFactory;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.vo.RouteBus;

@RouteParam
@Route(action = "jump", pageType = "auctionLivePull", tradeLine = "live")
public class AuctionLivePullRouteHandler implements IntentFactory {
    @Override
    public Intent createIntent(Context context, RouteBus routeBus) {
        Intent intent = new Intent(context, LiveRoomPlayActivity.class);
        Bundle bundle = routeBus.getParams();
        // A route with no parameters still gets a new Bundle, so the "host" extra is set in every
        // case.
        if(bundle==null) bundle = new Bundle();
        bundle.putBoolean("host",false);
        intent.putExtras(bundle);
        return  intent;
    }
}
