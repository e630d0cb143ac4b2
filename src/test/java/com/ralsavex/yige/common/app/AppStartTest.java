/*
 * Checks two start-up effects of the app under Robolectric: the shared OkHttp client from
 * HttpClientProvider carries SignInterceptor and PpuRefreshInterceptor, and a form POST through
 * the app's request queue is parsed into its declared data type and answered on the main thread.
 * The first test only reads the client, while the second starts its own stub backend and stops it
 * once the answer arrives or the wait ends.
 */
package com.ralsavex.yige.common.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.ralsavex.base.abtest.GetABTestConfigResponseVo;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.yige.ShellTestSupport;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.network.request.ApiRequest;
import com.ralsavex.yige.common.network.request.FormPostRequest;
import com.ralsavex.yige.common.network.volley.RequestQueue2;
import com.ralsavex.yige.common.network.volley.tagged.TaggedQueueFactory;
import com.ralsavex.yige.stub.StubBackend;
import com.ralsavex.yige.common.network.interceptor.PpuRefreshInterceptor;
import com.ralsavex.yige.common.network.interceptor.SignInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;

/**
 * The app's start: App (booted by Robolectric from the manifest) sets the shared OkHttp client up
 * with the app's own interceptors before the first request.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theSharedClientSignsRequestsAndTakesRefreshedPpu() {
        // Only application interceptors are read here, since OkHttp keeps network interceptors in
        // a separate list.
        List<Interceptor> interceptors = HttpClientProvider.getClient().interceptors();

        assertTrue(String.valueOf(interceptors), has(interceptors, SignInterceptor.class));
        assertTrue(String.valueOf(interceptors), has(interceptors, PpuRefreshInterceptor.class));
    }

    @Test
    public void aRequestParsedIntoItsOwnDataTypeAnswersOnTheMainThread() throws Exception {
        StubBackend backend = ShellTestSupport.startBackend(ShellTestSupport.DATA);
        // A one-slot array lets the anonymous callback record its thread, because a captured local
        // variable would have to be effectively final.
        Thread[] answeredOn = new Thread[1];
        ApiRequest<GetABTestConfigResponseVo> api = new ApiRequest<GetABTestConfigResponseVo>(GetABTestConfigResponseVo.class) {
            @Override
            protected Type getDataType() {
                return GetABTestConfigResponseVo.class;
            }

            @Override
            public void onSuccess(GetABTestConfigResponseVo data) {
                answeredOn[0] = Thread.currentThread();
            }

            @Override
            public void onFail(String rawResponse) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        };
        // The request is built with this same queue and then added to it.
        RequestQueue2 queue = TaggedQueueFactory.createDefault(null);
        // Posts an empty form to the abtest path under EnvConfig.transferUrl.
        FormPostRequest request = FormPostRequest.create(EnvConfig.transferUrl + "abtest", new HashMap<>(), api, queue, null);
        queue.add(request);
        // Polls for up to 10000 for the callback; the backend is stopped right after and before
        // any assert, so a failing assert does not leave it running.
        boolean answered = LocalServers.await(() -> answeredOn[0] != null, 10000);
        backend.stop();
        assertNotNull(request);
        assertTrue(answered);
        // Compares thread identity, so the callback must run on the main looper's thread and not
        // on the thread that did the network work.
        assertSame(Looper.getMainLooper().getThread(), answeredOn[0]);
    }

    /**
     * Uses isInstance, so a subclass of the type also counts, and the position in the list does
     * not matter.
     */
    private static boolean has(List<Interceptor> interceptors, Class<?> type) {
        for (Interceptor interceptor : interceptors) {
            if (type.isInstance(interceptor)) {
                return true;
            }
        }
        return false;
    }
}
