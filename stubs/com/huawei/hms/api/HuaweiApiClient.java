// Stand-in for the Huawei HMS 2.x push SDK, not served: called members only.
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection to HMS Core. connect() succeeds only when the HMS Core app is installed; the stand-in
 * reports the result on the main thread, as the SDK does.
 */
public class HuaweiApiClient {
    static final String HMS_PACKAGE = "com.huawei.hwid";
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private volatile boolean connected;

    HuaweiApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects asynchronously and reports to the registered callbacks. */
    public void connect() {
        boolean installed;
        try {
            // This stub only checks that the HMS Core package is installed; the real client binds
            // to its service and can also fail for other reasons, such as an outdated version.
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean ok = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = ok;
                if (ok) {
                    for (ConnectionCallbacks c : callbacks) c.onConnected();
                } else {
                    for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    public interface ConnectionCallbacks {
        void onConnected();

        /**
         * This stub never calls it; the SDK calls it when an established connection is lost.
         */
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        final Context context;
        final List<Api> apis = new ArrayList<>();
        final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
