/*
 * Fetches a cross-process ICallerService proxy from this package's RemoteContentProvider.
 * getCallerService calls the provider with an empty method and reads the binder stored under the
 * key "ICallerService" from the returned Bundle. It then wraps that binder with
 * CallerServiceStub.asInterface. callProvider and acquireClient pick the ContentResolver calls
 * that each API level supports, and a failed call yields null.
 */
package com.ralsavex.remotecaller.util;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.remotecaller.ICallerService;

import java.lang.reflect.Method;

public class CallerProvider {
    @SuppressLint("PrivateApi")
    public static ICallerService getCallerService(Context mContext) {
        String authority = String.format("content://%s.RemoteContentProvider", mContext.getPackageName());
        Uri serviceUri = Uri.parse(authority);
        Bundle bundle = callProvider(mContext, serviceUri, "", "", null);
        if (bundle == null) {
            return null;
        }
        IBinder serviceBinder = null;
        // Bundle.getBinder is public from API 18. Older versions reach the hidden getIBinder
        // through reflection, and a reflection failure leaves the binder null.
        if (Build.VERSION.SDK_INT >= 18) {
            serviceBinder = bundle.getBinder("ICallerService");
        } else {
            try {
                Method getIBinder = Bundle.class.getDeclaredMethod("getIBinder", String.class);
                serviceBinder = (IBinder) getIBinder.invoke(bundle, "ICallerService");
            } catch (Throwable t) {
                ZLog.warnThrowable("RemoteCaller: bind error", t);
            }
        }
        return ICallerService.CallerServiceStub.asInterface(serviceBinder);
    }

    private static Bundle callProvider(Context mContext,
                                       Uri authority,
                                       String method,
                                       String arg,
                                       Bundle extras) {
        // Below API 17, ContentResolver.call is used directly. From API 17 the call goes through a
        // ContentProviderClient. There, any exception is logged and null is returned, including
        // the one raised when no provider matches and the client is null.
        if (Build.VERSION.SDK_INT < 17) {
            return mContext.getContentResolver().call(
                    authority, method, arg, extras);
        } else {
            Bundle bundle = null;
            try {
                bundle = acquireClient(mContext, authority).call(
                        method, arg, extras);
            } catch (Exception e) {
                ZLog.warnThrowable("RemoteCaller: CallerServiceGetter call error", e);
                e.printStackTrace();
            }
            return bundle;
        }
    }

    private static ContentProviderClient acquireClient(Context mContext, Uri authority) {
        // From API 16 an unstable client is used, so the caller is not killed along with the
        // provider's process.
        if (Build.VERSION.SDK_INT >= 16) {
            return mContext.getContentResolver().acquireUnstableContentProviderClient(authority);
        } else {
            return mContext.getContentResolver().acquireContentProviderClient(authority);
        }
    }
}
