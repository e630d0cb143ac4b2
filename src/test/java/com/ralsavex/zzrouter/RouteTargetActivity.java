package com.ralsavex.zzrouter;

import android.app.Activity;
import android.os.Bundle;

import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/** A routed page that takes its fields from the route params, as the app's pages do. */
@Route(tradeLine = "core", pageType = "detail")
@RouteParam
public class RouteTargetActivity extends Activity {
    @RouteParam(name = "id")
    long infoId;
    @RouteParam
    String title;
    @RouteParam(name = "top")
    boolean onTop;
    int untouched = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouteBusFactory.injectActivity(this);
    }
}
