package com.ralsavex.base.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions before an action. Refused permissions marked needBlock cancel the
 * action; with needDialog (and not silent) a guide to the system settings is shown first.
 * Results arrive through {@link com.ralsavex.base.page.BaseActivity}.
 */
public class PermissionRequester {

    /**
     * onRequestPermissionsResult ignores any other request code, so this value must not clash with
     * other permission requests made by the same activity.
     */
    static final int REQUEST_CODE = 0x5201;

    /** Told whether the action may go on. */
    public interface Callback {
        void onGrant();

        void onCancel();
    }

    /** Callback whose "go on" method is doNext. */
    public interface NextCallback {
        void doNext();

        void onCancel();
    }

    /** Either form: implement onGrant or doNext (each defaults to the other), and onCancel. */
    public interface PermissionCallback extends Callback, NextCallback {
        @Override
        default void onGrant() {
            doNext();
        }

        @Override
        default void doNext() {
            onGrant();
        }
    }

    /**
     * One shared instance holds one pending request. Starting another before the result arrives
     * replaces the stored activity, values and callback, and the earlier callback is then never
     * called.
     */
    private static final PermissionRequester INSTANCE = new PermissionRequester();

    private Activity pendingActivity;
    private PermissionValue[] pendingValues;
    private Callback pendingCallback;
    private boolean pendingSilent;
    /** Set while the user is in the system settings, so onResume checks again. */
    private boolean waitingSettings;

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when every permission is already granted; the callback then is not called.
     * Otherwise the permissions are requested and the callback tells the outcome.
     */
    public boolean requestPermissions(Activity activity, NextCallback callback, boolean silent, PermissionValue... values) {
        return start(activity, silent, values, toCallback(callback), false);
    }

    public boolean requestPermission(Activity activity, NextCallback callback, boolean silent, PermissionValue... values) {
        return requestPermissions(activity, callback, silent, values);
    }

    public boolean request(Activity activity, NextCallback callback, boolean silent, PermissionValue... values) {
        return requestPermissions(activity, callback, silent, values);
    }

    /**
     * Like the other form, but the callback hears of an immediate grant too.
     */
    public boolean requestPermissions(Activity activity, boolean silent, PermissionValue[] values, Callback callback) {
        return start(activity, silent, values, callback, true);
    }

    public boolean requestPermission(Activity activity, boolean silent, PermissionValue[] values, Callback callback) {
        return requestPermissions(activity, silent, values, callback);
    }

    public boolean request(Activity activity, boolean silent, PermissionValue[] values, Callback callback) {
        return requestPermissions(activity, silent, values, callback);
    }

    /**
     * A PermissionCallback is already a Callback and is passed through unwrapped. Null stays null,
     * and start checks it before every call.
     */
    private static Callback toCallback(final NextCallback callback) {
        if (callback == null || callback instanceof Callback) {
            return (Callback) callback;
        }
        return new Callback() {
            @Override
            public void onGrant() {
                callback.doNext();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }

    /**
     * notifyGranted separates the two public forms. Only the Callback form hears onGrant when
     * nothing needs asking. A null activity always ends in onCancel.
     */
    private boolean start(Activity activity, boolean silent, PermissionValue[] values, Callback callback, boolean notifyGranted) {
        if (activity == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return false;
        }
        // Every listed permission is checked here, not only the needBlock ones. The result handler
        // later judges only the needBlock ones.
        List<String> missing = missingPermissions(activity, values, false);
        if (missing.isEmpty()) {
            if (notifyGranted && callback != null) {
                callback.onGrant();
            }
            return true;
        }
        pendingActivity = activity;
        pendingValues = values;
        pendingCallback = callback;
        pendingSilent = silent;
        // Cleared so that a settings visit left over from an earlier request cannot finish this
        // one in onResume.
        waitingSettings = false;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /**
     * The permissions of values not yet granted; with blockingOnly, only those marked needBlock.
     */
    static List<String> missingPermissions(Activity activity, PermissionValue[] values, boolean blockingOnly) {
        List<String> missing = new ArrayList<>();
        if (values == null) {
            return missing;
        }
        for (PermissionValue value : values) {
            if (value == null || value.getPermission() == null || (blockingOnly && !value.isNeedBlock())) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, value.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(value.getPermission());
            }
        }
        return missing;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant arrays are not read; the state is checked again through checkSelfPermission. A
        // result that arrives after finish has cleared pendingActivity is dropped.
        if (requestCode != REQUEST_CODE || pendingActivity == null) {
            return;
        }
        // A refused permission without needBlock still lets the action go on.
        List<String> refused = missingPermissions(pendingActivity, pendingValues, true);
        if (refused.isEmpty()) {
            finish(true);
        } else if (!pendingSilent && needsDialog(refused)) {
            // The first runnable only sets waitingSettings, so onResume decides later. The second
            // cancels at once.
            PermissionHelper.showSettingsGuide(pendingActivity, refused, new Runnable() {
                @Override
                public void run() {
                    waitingSettings = true;
                }
            }, new Runnable() {
                @Override
                public void run() {
                    finish(false);
                }
            });
        } else {
            finish(false);
        }
    }

    /**
     * pendingValues is non-null here. start stores a request only when some permission is missing,
     * and that needs a non-null values array.
     */
    private boolean needsDialog(List<String> refused) {
        for (PermissionValue value : pendingValues) {
            if (value != null && value.isNeedDialog() && refused.contains(value.getPermission())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back from the system settings: the pending action goes on when the permissions are now granted.
     */
    public void onResume() {
        if (!waitingSettings || pendingActivity == null) {
            return;
        }
        // Cleared before finish, so a second onResume does not finish the request again.
        waitingSettings = false;
        finish(missingPermissions(pendingActivity, pendingValues, true).isEmpty());
    }

    private void finish(boolean granted) {
        // The callback is read and the state cleared before it runs, so the callback can start a
        // new request without that request being wiped.
        Callback callback = pendingCallback;
        pendingActivity = null;
        pendingValues = null;
        pendingCallback = null;
        if (callback != null) {
            if (granted) {
                callback.onGrant();
            } else {
                callback.onCancel();
            }
        }
    }
}
