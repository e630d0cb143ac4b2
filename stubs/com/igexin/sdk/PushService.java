// Stand-in for the Getui push SDK (com.igexin.sdk), not served: called members only.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The Getui push service; the stand-in holds no connection. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
