package com.ralsavex.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.ralsavex.base.page.BaseActivity;

import java.util.List;

/**
 * Permission gate for page starts: a page registered in {@link PermissionConfig} opens only once
 * its blocking permissions are granted. Until then the start is held, the permissions are
 * requested from the calling page, and the start goes on after the user grants them.
 */
public class PermissionHelper {

    /**
     * Differs from PermissionRequester's 0x5201, so each class handles only its own results.
     */
    static final int REQUEST_CODE = 0x5202;
    private static final String EXTRA_HAS_TRANSITION = "permission_has_transition";
    private static final String EXTRA_REQUEST_CODE = "permission_request_code";

    /**
     * One shared instance holds at most one held start; a new checkIntent replaces the one before.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * Set when the calling page tried to finish while a request was pending; it finishes once the
     * request is over.
     */
    public boolean pendingFinish;

    private Activity pendingActivity;
    private Intent pendingIntent;
    private PermissionValue[] pendingValues;
    private String permissionTag;
    private boolean waitingSettings;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A copy of the intent that remembers how the page is to be started.
     */
    public Intent wrapIntent(Intent intent, boolean hasTransition, int requestCode) {
        // Null in, null out. The two extras are read and removed again by finishPending before the
        // real start.
        if (intent == null) {
            return null;
        }
        Intent wrapped = new Intent(intent);
        wrapped.putExtra(EXTRA_HAS_TRANSITION, hasTransition);
        wrapped.putExtra(EXTRA_REQUEST_CODE, requestCode);
        return wrapped;
    }

    /**
     * True when the page the intent opens may start now. Otherwise its missing permissions are
     * requested from the activity and the start is held.
     */
    public boolean checkIntent(Activity activity, Intent intent) {
        // No gate without an activity or intent, or when the intent names no component or an
        // unregistered page.
        if (activity == null || intent == null) {
            return true;
        }
        ComponentName component = intent.getComponent();
        PermissionValue[] values = component == null ? null : PermissionConfig.permissionsByActivity.get(component.getClassName());
        if (values == null) {
            return true;
        }
        // Every registered permission is requested here, not only the blocking ones.
        List<String> missing = PermissionRequester.missingPermissions(activity, values, false);
        if (missing.isEmpty()) {
            return true;
        }
        pendingActivity = activity;
        pendingIntent = intent;
        pendingValues = values;
        // Clears what an earlier held start may have left behind.
        pendingFinish = false;
        waitingSettings = false;
        permissionTag = activity instanceof BaseActivity ? ((BaseActivity) activity).getTag() : BaseActivity.buildTag(activity);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /**
     * Whether the activity holds every permission of values; missing ones are not requested.
     */
    public boolean checkPermissions(Activity activity, PermissionValue[] values) {
        return activity != null && PermissionRequester.missingPermissions(activity, values, false).isEmpty();
    }

    public boolean isPermissionPending() {
        return pendingIntent != null;
    }

    /**
     * Tag of the page that waits for the pending request.
     */
    public String getPermissionTag() {
        return permissionTag;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingActivity == null) {
            return;
        }
        // Only needBlock permissions decide the outcome; a refused non-blocking one still lets the
        // start go on.
        final List<String> refused = PermissionRequester.missingPermissions(pendingActivity, pendingValues, true);
        if (refused.isEmpty()) {
            finishPending(true);
            return;
        }
        boolean needDialog = false;
        for (PermissionValue value : pendingValues) {
            // The settings guide is shown only when a refused blocking permission is marked
            // needDialog.
            needDialog |= value.isNeedDialog() && refused.contains(value.getPermission());
        }
        if (!needDialog) {
            finishPending(false);
            return;
        }
        showSettingsGuide(pendingActivity, refused, new Runnable() {
            @Override
            public void run() {
                // The held start is kept; onResume checks the permissions again after the user
                // returns.
                waitingSettings = true;
            }
        }, new Runnable() {
            @Override
            public void run() {
                finishPending(false);
            }
        });
    }

    /**
     * Back from the system settings: the held start goes on when the permissions are now granted.
     */
    public void onResume() {
        if (!waitingSettings || pendingActivity == null) {
            return;
        }
        waitingSettings = false;
        finishPending(PermissionRequester.missingPermissions(pendingActivity, pendingValues, true).isEmpty());
    }

    private void finishPending(boolean granted) {
        // State is copied and cleared first, so the start below can hold a new request without it
        // being wiped.
        Activity activity = pendingActivity;
        Intent intent = pendingIntent;
        boolean finishAfter = pendingFinish;
        pendingActivity = null;
        pendingIntent = null;
        pendingValues = null;
        pendingFinish = false;
        permissionTag = null;
        // A page that is finishing starts nothing; the held start is dropped.
        if (granted && !activity.isFinishing()) {
            // Defaults for an unwrapped intent: transition on and request code -1, which starts
            // without asking for a result.
            boolean hasTransition = intent.getBooleanExtra(EXTRA_HAS_TRANSITION, true);
            int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, -1);
            // Removed so the started page does not see them.
            intent.removeExtra(EXTRA_HAS_TRANSITION);
            intent.removeExtra(EXTRA_REQUEST_CODE);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).startActivityWithTransition(intent, hasTransition, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
        // The page finishes even when the permissions were refused, if it tried to finish while
        // the request was pending.
        if (finishAfter) {
            activity.finish();
        }
    }

    /**
     * Explains the refused permissions and offers the system settings; onSettings runs when the
     * user goes there, onCancel otherwise.
     */
    static void showSettingsGuide(final Activity activity, List<String> refused, final Runnable onSettings, final Runnable onCancel) {
        StringBuilder message = new StringBuilder();
        StringBuilder labels = new StringBuilder();
        for (String permission : refused) {
            String description = PermissionDescriptions.getPermissionDescriptions().get(permission);
            // Several permissions can share a description or label; each is shown once, and labels
            // are joined with "、".
            if (description != null && message.indexOf(description) < 0) {
                message.append(description);
            }
            String label = PermissionDescriptions.getPermissionLabel(permission);
            if (label.length() > 0 && labels.indexOf(label) < 0) {
                labels.append(labels.length() > 0 ? "、" : "").append(label);
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("需要" + labels + "权限")
                .setMessage(message.toString().trim())
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel.run();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs before the settings page opens, so waitingSettings is already set
                        // when onResume comes.
                        onSettings.run();
                        goToSettings(activity);
                    }
                })
                .show();
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void goToSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // No activity may handle the settings intent; the error is only printed.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPermissionSettings(Activity activity) {
        goToSettings(activity);
    }

    /**
     * Asks for one permission outright; the result goes to the activity.
     */
    public static void requestPermission(Activity activity, String permission) {
        if (activity != null) {
            // Uses the same request code as held starts, so the result also reaches
            // onRequestPermissionsResult here.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        }
    }
}
