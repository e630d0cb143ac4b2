/*
 * Sends lifecycle signals for one id through the ApiRouter bus to module "lifebinder", controller
 * "method", action "call". onWork posts method code 1 with the id and waits for a reply on the
 * given callback. onDestroy sends code 2 one-way, with no reply. setId must run first, because
 * both methods put the id into their bundle.
 */
package com.ralsavex.reqLifeBind;

import android.os.Bundle;

import com.ralsavex.router.api.ApiBus;
import com.ralsavex.router.api.ApiCallback2;
import com.ralsavex.router.api.ApiRouter;

import java.io.Serializable;

public final class LifeBinderProxy<T> implements Serializable {
    private String id;

    private ApiBus send() {
        return ApiRouter.getInstance().createBus()
                .withModule("lifebinder")
                .withController("method")
                .withAction("call");
    }

    public void onWork(ApiCallback2<T> callback2) {
        Bundle bundle = new Bundle();
        bundle.putInt("method", 1);
        bundle.putString("id", getId());
        send().withBundle(bundle).toRouteService().post(callback2);
    }

    public void onDestroy() {
        Bundle bundle = new Bundle();
        bundle.putInt("method", 2);
        bundle.putString("id", getId());
        send().withBundle(bundle).toRouteService().cancel();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
