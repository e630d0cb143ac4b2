package com.ralsavex.yige.common.app;

import static org.junit.Assert.assertTrue;

import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.yige.common.network.interceptor.PpuRefreshInterceptor;
import com.ralsavex.yige.common.network.interceptor.SignInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // interceptors() lists only application interceptors, not network ones. The checks below
        // go by type, so order and extra interceptors do not matter.
        List<Interceptor> interceptors = HttpClientProvider.getClient().interceptors();

        assertTrue(String.valueOf(interceptors), has(interceptors, SignInterceptor.class));
        assertTrue(String.valueOf(interceptors), has(interceptors, PpuRefreshInterceptor.class));
    }

    private static boolean has(List<Interceptor> interceptors, Class<?> type) {
        for (Interceptor interceptor : interceptors) {
            if (type.isInstance(interceptor)) {
                return true;
            }
        }
        return false;
    }
}
