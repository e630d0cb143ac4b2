/*
 * Tests a base page: the entrance activity hosting a fragment, a busy dialog, and permission
 * checks that hold back activity starts. Setup runs the util module and then the base initializer
 * with a loopback server URL, and it starts logged out. openDebugPage launches the A/B debug
 * fragment through the entrance page and returns the controller after the page is set up. Started
 * activities are read in order from the shadows' queues; each getNextStartedActivity call removes
 * what it returns. Permission results are fed back by hand with the request code the shadow
 * recorded.
 */
package com.ralsavex.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ralsavex.base.abtest.ABTestDebugFragment;
import com.ralsavex.base.init.BaseModuleInitializer;
import com.ralsavex.base.permission.PermissionHelper;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.login.page.LoginActivity;
import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.util.setup.UtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A base page hosting a base fragment (the A/B debug page, opened through the generic entrance
 * page), its busy dialog, and the permission gate on page starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePageJobTest {

    /** A page PermissionConfig registers with camera and storage. */
    private static final String CAMERA_PAGE = "com.ralsavex.yige.common.media.takepicture.CameraActivity";

    /**
     * Set in setUp and used by the helper and tests to read the intents queued by
     * application-level starts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ModuleConfig config = new ModuleConfig.Builder().setApplication(app).setServerUrl("http://127.0.0.1/").build();
        new UtilModule().execute(config, null);
        new BaseModuleInitializer().execute(config, null);
        // Logged out, whatever an earlier test in this JVM left.
        UserLoginInfo.getInstance().removeUserInfo(false);
    }

    /**
     * The launch goes through the application, so its intent is queued on the application shadow;
     * setup then takes the activity through create, start and resume.
     */
    private ActivityController<JumpingEntrancePublicActivity> openDebugPage() {
        ABTestDebugFragment.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JumpingEntrancePublicActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<JumpingEntrancePublicActivity> controller =
                Robolectric.buildActivity(JumpingEntrancePublicActivity.class, intent).setup();
        // Lets tasks posted to the main looper, such as fragment transactions, finish before the
        // tests look for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pageHostsFragmentShowsBusyDialogAndGatesStarts() {
        JumpingEntrancePublicActivity activity = openDebugPage().get();
        assertEquals("ABTest 配置", activity.getTitle().toString());
        // The hosted fragment sits directly in the content view.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof ABTestDebugFragment);

        BaseFragment page = (BaseFragment) fragment;
        // true shows a ZZLoadingDialog, which becomes the latest dialog; false hides that same
        // instance.
        page.setOnBusy(true);
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy instanceof ZZLoadingDialog);
        assertTrue(busy.isShowing());
        assertEquals("加载中…", ((ZZLoadingDialog) busy).getText());
        page.setOnBusy(false);
        assertFalse(busy.isShowing());

        // The camera page needs camera and storage: the start is held until they are granted.
        activity.startActivity(new Intent().setClassName(activity, CAMERA_PAGE));
        // The first queued start is the system permission request, and nothing follows it: the
        // camera page intent is being held.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(PermissionHelper.getInstance().isPermissionPending());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants on the shadow before delivering the result, so any check of the current
        // permission state agrees with the result array.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once both permissions come back granted, the held intent is started and the pending flag
        // clears.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CAMERA_PAGE, started.getComponent().getClassName());
        assertFalse(PermissionHelper.getInstance().isPermissionPending());
    }

    @Test
    public void loginCheckedPageOpensLoginAndClosesWhenStillLoggedOut() {
        // setUp left the user logged out, so creating this page starts the login page first and
        // adds no fragment.
        new JumpingEntrancePublicActivity.JumpingEntranceBuilder()
                .setTargetActivity(app, ABTestDebugFragment.class).setLabel("x").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<JumpingEntrancePublicActivity> controller =
                Robolectric.buildActivity(JumpingEntrancePublicActivity.class, intent).setup();
        JumpingEntrancePublicActivity activity = controller.get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));

        // Running through stop, restart and resume while still logged out makes the page finish
        // itself.
        controller.pause().stop().restart().start().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requesterGrantsKnownPermissionsAndCancelsRefusedBlockingOnes() {
        JumpingEntrancePublicActivity activity = openDebugPage().get();
        // Holds the name of whichever callback ran last.
        final String[] outcome = new String[1];
        PermissionRequester.Callback callback = new PermissionRequester.Callback() {
            @Override
            public void onGrant() {
                outcome[0] = "grant";
            }

            @Override
            public void onCancel() {
                outcome[0] = "cancel";
            }
        };
        // Already granted: the array form reports the grant at once.
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        // With every permission already granted, the method returns true and calls onGrant before
        // it returns.
        assertTrue(PermissionRequester.getInstance().requestPermissions(activity, true,
                new PermissionValue[]{new PermissionValue(Manifest.permission.VIBRATE, true)}, callback));
        assertEquals("grant", outcome[0]);

        // A refused permission that does not block still lets the action go on.
        outcome[0] = null;
        // A missing permission makes it return false and ask the system; the outcome then comes
        // only through onRequestPermissionsResult.
        assertFalse(PermissionRequester.getInstance().requestPermissions(activity, true,
                new PermissionValue[]{new PermissionValue(Manifest.permission.RECORD_AUDIO, false)}, callback));
        // The request code comes from the shadow's last permission request, so the requester
        // matches this result to its pending request.
        PermissionRequester.getInstance().onRequestPermissionsResult(
                shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("grant", outcome[0]);

        // A refused blocking one cancels it (silent: no settings guide).
        outcome[0] = null;
        // The same permission marked true is treated as blocking, so a denial calls onCancel
        // instead of onGrant.
        PermissionRequester.getInstance().requestPermissions(activity, true,
                new PermissionValue[]{new PermissionValue(Manifest.permission.RECORD_AUDIO, true)}, callback);
        PermissionRequester.getInstance().onRequestPermissionsResult(
                shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("cancel", outcome[0]);
    }
}
