/*
 * Exposes the caller service binder through a ContentProvider, so another process can obtain it
 * with a call instead of binding a service. Each provider instance owns one CallerServiceHub, and
 * the data methods do nothing.
 */
package com.ralsavex.remotecaller;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ralsavex.remotecaller.service.CallerServiceHub;

/**
 * Provider "${applicationId}.RemoteContentProvider": its call() hands out the caller service
 * binder under "ICallerService" (see CallerProvider). It holds no data.
 */
public class RemoteContentProvider extends ContentProvider {
    private final CallerServiceHub hub = new CallerServiceHub();

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; nothing needs setting up.
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        // The same hub comes back whatever method, arg or extras say, so all clients share one set
        // of registrations.
        bundle.putBinder("ICallerService", hub);
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
