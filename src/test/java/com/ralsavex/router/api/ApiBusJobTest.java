/*
 * Checks ApiRouter and ApiRouteService end to end. A bus named by module, controller and action
 * reaches the matching @ApiMethod of a registered @ApiModule instance and returns its result with
 * code 0. A one-way post reaches every module registered under the same group and name. Controller
 * entries queued in MainReqCache replay as register and unregister calls, and unregistering a
 * controller leaves no service binding behind. setUp empties the cache so each test starts with no
 * queued requests.
 */
package com.ralsavex.router.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.ralsavex.module.filetransfer.service.FileTransferService;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.router.api.bean.ApiResp;
import com.ralsavex.router.api.bean.ControllerBean;
import com.ralsavex.router.api.cache.MainReqCache;
import com.ralsavex.router.api.service.ApiRouteService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An ApiBus request reaches the method of a registered @ApiModule through ApiRouteService. */
@RunWith(RobolectricTestRunner.class)
public class ApiBusJobTest {

    /**
     * Routed as group "main", name "calc": sum replies through the request's callback, while note
     * only records what it saw.
     */
    @ApiModule(group = "main", name = "calc")
    public static class CalcModule {
        /**
         * A synchronized list because the handlers add to it while the test thread polls its size,
         * note being marked to run on a work thread.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @ApiMethod(action = "sum")
        public void sum(ApiReq req) {
            Bundle params = req.getParams();
            seen.add("sum");
            // Params arrive as strings: "2" and "40" parse to 42, which req.callback hands back as
            // the data; a missing or non-numeric param throws NumberFormatException.
            req.callback(Integer.parseInt(params.getString("a")) + Integer.parseInt(params.getString("b")));
        }

        @ApiMethod(workThread = true, action = "note")
        public void note(ApiReq req) {
            seen.add("note:" + req.getParams().getString("text"));
        }
    }

    /** Written with the other element names, as some of the app's modules are. */
    @ApiModule(getGroup = "main", getName = "calc")
    public static class SecondCalc {
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        /**
         * isMainThread = false is the other element name for the same choice as workThread = true
         * on CalcModule.
         */
        @ApiMethod(isMainThread = false, action = "note")
        public void note(ApiReq req) {
            seen.add("note:" + req.getParams().getString("text"));
        }
    }

    @Before
    public void setUp() {
        // Requests queued while unbound stay cached after their replay; a new app starts without them.
        // The app's start has bound its new router to ApiRouteService (TestApp registers it).
        MainReqCache.getInstance().clear();
    }

    @Test
    public void busCallReachesRegisteredModule() throws Exception {
        CalcModule module = new CalcModule();
        ApiRouter.getInstance().register(module);
        final Object[] answer = new Object[2];
        // setModule/setController/setAction name the same route that the next test reaches with
        // setGroup/setName/setMethod.
        ApiRouter.getInstance().createBus()
                .setModule("main").setController("calc").setAction("sum")
                .build()
                .putParam("a", "2").putParam("b", "40")
                .send(new ApiCallback2<Integer>(Integer.class) {
                    @Override
                    public void onResult(int code, Integer data) {
                        answer[0] = code;
                        answer[1] = data;
                    }
                });
        // answer[0] stays null until onResult runs, so this polls for up to 10 s.
        assertTrue(LocalServers.await(() -> answer[0] != null, 10000));
        assertEquals(0, answer[0]);
        assertEquals(42, answer[1]);
        ApiRouter.getInstance().unregister(module);
    }

    @Test
    public void oneWayCallReachesEveryModuleOfTheAction() throws Exception {
        CalcModule first = new CalcModule();
        SecondCalc second = new SecondCalc();
        ApiRouter.getInstance().register(first);
        ApiRouter.getInstance().register(second);
        // post sends one-way with no callback, and both registered modules declare note under
        // main/calc.
        ApiRouter.getInstance().createBus()
                .setGroup("main").setName("calc").setMethod("note")
                .putParam("text", "hi")
                .post();
        // Each list must hold exactly one entry; a second delivery to either module keeps the poll
        // false until it times out.
        assertTrue(LocalServers.await(() -> first.seen.size() == 1 && second.seen.size() == 1, 10000));
        assertEquals("note:hi", first.seen.get(0));
        assertEquals("note:hi", second.seen.get(0));
        ApiRouter.getInstance().unregister(first);
        ApiRouter.getInstance().unregister(second);
    }

    @Test
    public void queuedControllersAreReplayedAsRegistrations() throws Exception {
        // The service class names nothing in the app; the recorder below only records calls, so
        // nothing is bound.
        ControllerBean bean = new ControllerBean();
        bean.setModule("main");
        bean.setController("calc");
        bean.setServiceClass("com.example.OtherService");
        final List<String> calls = new ArrayList<>();
        // Records which binder call the replay makes, and for which controller id.
        ApiCallback recorder = new ApiCallback.ApiServiceStub() {
            @Override
            public void sendRequest(ApiReq req) {
                calls.add("request");
            }

            @Override
            public void sendRequestOneWay(ApiReq req) {
                calls.add("oneWay");
            }

            @Override
            public void sendResponse(ApiResp resp) {
                calls.add("response");
            }

            @Override
            public void registerController(ControllerBean controller) {
                calls.add("register " + controller.getId());
            }

            @Override
            public void unregisterController(ControllerBean controller) {
                calls.add("unregister " + controller.getId());
            }
        };
        MainReqCache.getInstance().clear();
        // The assertion expects the entry added with 1 to replay as a registration and the one
        // added with 2 as an unregistration, in that order.
        MainReqCache.getInstance().add(1, bean);
        MainReqCache.getInstance().add(2, bean);
        MainReqCache.getInstance().flush(recorder);
        // Emptied again so these entries do not replay into later tests.
        MainReqCache.getInstance().clear();
        assertEquals(java.util.Arrays.asList("register " + bean.getId(), "unregister " + bean.getId()), calls);
    }

    /** A controller unregistered from the router no longer keeps the service it was bound to. */
    @Test
    public void unregisteredControllerReleasesItsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ApiCallback[] router = new ApiCallback[1];
        // Binds straight to the routing service to get its binder as an ApiCallback.
        app.bindService(new Intent(app, ApiRouteService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) { router[0] = ApiCallback.ApiServiceStub.asInterface(service); }
            public void onServiceDisconnected(ComponentName name) { }
        }, Context.BIND_AUTO_CREATE);
        assertTrue(LocalServers.await(() -> router[0] != null, 10000));
        // Connection count before the controller is registered; registering and then unregistering
        // must return to it.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        ControllerBean bean = new ControllerBean();
        bean.setModule("main");
        bean.setController("calc");
        // Points the controller at a real service so that registering has something to bind.
        bean.setServiceClass(FileTransferService.class.getCanonicalName());
        router[0].registerController(bean);
        // Runs the main looper so the binding started by registerController completes before it is
        // undone.
        shadowOf(Looper.getMainLooper()).idle();
        router[0].unregisterController(bean);
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }
}
