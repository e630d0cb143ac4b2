/*
 * Registers the app's routes with the RouteRegistry parent. Each entry maps a module, page and
 * action triple to an activity or handler class and a route type, and one route also gets a
 * numeric parameter. The addRoute and addRouteParam overrides only pass their arguments to the
 * parent. getScheme gives a link prefix whose path names the core/web/jump route, with the url
 * query value left open.
 */
package com.ralsavex.yige.common.router;

import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.module.live.LiveRoomActivity;
import com.ralsavex.module.live.game.view.GameLiveActivity;
import com.ralsavex.module.live.liveroom.helper.AuctionLivePullRouteHandler;
import com.ralsavex.module.live.liveroom.helper.AuctionLivePushRouteHandler;
import com.ralsavex.yige.business.main.MainActivity;
import com.ralsavex.yige.business.realpersonauth.PersonVerifyActivity;
import com.ralsavex.yige.business.realpersonauth.TakeIDCardActivity;
import com.ralsavex.yige.common.media.editpicture.EditPictureActivity;
import com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo;
import com.ralsavex.yige.common.media.takepicture.CameraActivity;
import com.ralsavex.yige.common.media.videorecord.WBVideoRecordActivity;
import com.ralsavex.yige.common.share.WBShareActivity;
import com.ralsavex.yige.common.util.OpenRalsaVexRoute;
import com.ralsavex.yige.common.webview.WebActivity;
import com.ralsavex.zzrouter.RouteRegistry;

public class AppRouter extends RouteRegistry {
    @Override
    protected void addRoute(String module, String page, String action, Class target, int routeType) {
        super.addRoute(module, page, action, target, routeType);
    }

    @Override
    protected void addRouteParam(String module, String page, long param) {
        super.addRouteParam(module, page, param);
    }

    @Override
    public void initRoutes() {
        // The last argument is the route type. Handler classes, web and openRalsaVex use 1;
        // every other entry uses 0.
        addRoute("core", "login", "jump", LoginActivity.class, 0);

        // The two auction live routes point at handler classes rather than activities.
        addRoute("live", "auctionLivePush", "jump", AuctionLivePushRouteHandler.class, 1);
        addRoute("live", "auctionLivePull", "jump", AuctionLivePullRouteHandler.class, 1);

        addRoute("video", "gameLive", "jump", GameLiveActivity.class, 0);
        addRoute("video", "answerroom", "jump", LiveRoomActivity.class, 0);
        addRoute("core", "mainPage", "jump", MainActivity.class, 0);
        addRoute("core", "takeIDCard", "jump", TakeIDCardActivity.class, 0);
        addRoute("core", "realPersonAuth", "jump", PersonVerifyActivity.class, 0);
        addRoute("core", "web", "jump", WebActivity.class, 1);
        addRoute("core", "shareWeibo", "jump", WBShareActivity.class, 0);
        // openRalsaVex is resolved through a route class, not an activity.
        addRoute("core", "openRalsaVex", "jump", OpenRalsaVexRoute.class, 1);
        addRoute("core", "editPicture", "jump", EditPictureActivity.class, 0);
        addRoute("core", "selectPic", "jump", SelectPictureActivityVersionTwo.class, 0);
        addRoute("core", "recordVideo", "jump", WBVideoRecordActivity.class, 0);
        addRoute("core", "WizCamera", "jump", CameraActivity.class, 0);
    }

    @Override
    public void initRouteParams() {
        // Attaches the value 1 to the core/login route that initRoutes registers.
        addRouteParam("core", "login", 1L);
    }

    @Override
    public String getScheme() {
        // For example, putting a page address after url= gives a link for core/web/jump, which
        // initRoutes maps to WebActivity.
        return "zzyige://jump/core/web/jump?url=";
    }
}
