// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk;

import android.app.Activity;
import android.content.Context;

/** Entry of the Getui SDK; without Getui's servers no client id is assigned. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> serviceClass;
    private Class<?> intentServiceClass;
    private Class<?> pushActivityClass;
    private boolean pushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the push service to run. */
    public void initialize(Context context, Class<?> userServiceClass) {
        // Only stores the class; the SDK also starts the push service.
        serviceClass = userServiceClass;
    }

    /** Remembers the service that receives the SDK's callbacks. */
    public void registerPushIntentService(Context context, Class<?> userIntentService) {
        intentServiceClass = userIntentService;
    }

    /** Not public in the SDK; the app reaches it by reflection. */
    private void registerPushActivity(Context context, Class<? extends Activity> activity) {
        pushActivityClass = activity;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    /** Binds an alias; only possible once a service has been set up. */
    public boolean bindAlias(Context context, String alias) {
        return serviceClass != null && alias != null && alias.length() > 0;
    }
}
