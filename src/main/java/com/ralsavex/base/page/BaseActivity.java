/*
 * Base screen class that adds app-wide behavior to each activity lifecycle. Each instance gets a
 * tag of class simple name plus hash code that survives recreation through saved state. It also
 * owns a cancel token for the requests it starts and shows or hides a shared loading dialog. Its
 * overridden start methods and finish go through PermissionHelper, which can hold them back while
 * a permission request is pending. It records a page-code event on create and restart, and
 * attaches a floating drag view when PlanetManager has a config.
 */
package com.ralsavex.base.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortefen.lego.clientlog.Lego;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.activityregistry.ActivityIdRegistry;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.base.page.lib.ZZSlideBackActivity;
import com.ralsavex.base.permission.PermissionCallback;
import com.ralsavex.base.permission.PermissionHelper;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.planet.DragView;
import com.ralsavex.base.planet.PlanetManager;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.uilib.dialog.state.DialogState;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.statusbar.RomUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

public class BaseActivity extends ZZSlideBackActivity implements View.OnClickListener, PermissionCallback {

    private ZZLoadingDialog busyDialog;
    /**
     * Built at field initialization and rebuilt in onCreate if already cancelled; onDestroy
     * cancels it, ending work bound to this page.
     */
    private Binder2 cancellable = new Binder2.CancelTokenFactory().createToken(GlobalConfig.debugMode, getClass().getName());
    private PlanetReceiver planetReceiver;

    protected DragView dragView;
    /**
     * Reset in onRestart; its remainder by 10^9 becomes the second half of the page code.
     */
    protected long startTime = System.currentTimeMillis();

    static {
        ZZSimpleDraweeView.initFresco();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only while a dialog is both showing and animating; onBackPressed below
        // blocks on animating alone.
        if (keyCode == KeyEvent.KEYCODE_BACK && DialogState.animating && DialogState.isShow) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (DialogState.animating) {
            return;
        }
        // Exceptions from the framework's back handling are printed instead of crashing the page.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Binder2 getCancellable() {
        return cancellable;
    }

    /**
     * Unique per instance; a class Foo whose hash code is 1234 gets 'Foo_1234'.
     */
    protected String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The assignment inside the condition reads the saved tag; a missing bundle or key yields
        // a fresh tag, while a recreated activity keeps its previous one.
        if (savedInstanceState == null ||
                (TAG = savedInstanceState.getString("UNIQUE_TAG")) == null) {
            TAG = buildTag(this);
        }
        if (cancellable == null || cancellable.isCancelled()) {
            cancellable = new Binder2.CancelTokenFactory().createToken(
                    GlobalConfig.debugMode, getClass().getName());
        }

        // Injection runs before super.onCreate, so routed fields are set before subclass code that
        // follows its own super call.
        RouteBusFactory.injectActivity(this);
        super.onCreate(savedInstanceState);
        ZLog.infoFormat("ActivityLifeCycle: %s onCreate", getTag());
        Intent intent = getIntent();
        String appId = AppUtils.getNetworkProvider().getStringExtra(intent, PlanetManager.FROM_APP_ID_KEY);
        if (!TextUtils.isEmpty(appId)) {
            PlanetManager.getInstance().fetchConfig(appId, getCancellable());
        }
        // The receiver is registered only if PlanetManager is available at creation; onDestroy
        // unregisters it only when it was created.
        if (PlanetManager.isAvailable()) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(PlanetManager.REQUEST_FINISH_ACTION);
            planetReceiver = new PlanetReceiver();
            manager.registerReceiver(planetReceiver, intentFilter);
        }
        // Logged on every create; onRestart logs it again with a refreshed startTime.
        if (isPageCodeEnabled()) {
            Pair namePair = getPageNameCode();
            Lego.getInstance()
                    .recordEvent(
                            AppUtils.getApplicationProvider().getContext(),
                            "pageCode",
                            namePair.first + "_" + namePair.second);
        }
    }

    public boolean checkSystemVersion() {
        // True on API 23 and above, or on API 21 to 22 when RomUtils.isMiui or isFlyme is true;
        // false otherwise.
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        } else {
            if ((RomUtils.isMiui() || RomUtils.isFlyme()) && Build.VERSION.SDK_INT >= 21) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the fields are re-injected from the new extras; the app-id config fetch done in
            // onCreate is not repeated.
            RouteBusFactory.injectParams(this, intent.getExtras());
        }
    }

    @Override
    protected void onStart() {
        ZLog.infoFormat("ActivityLifeCycle: %s onStart", getTag());
        super.onStart();
        // Attached on start and removed on stop, so the floating view exists only while the page
        // is visible.
        attachDragView();
    }

    @Override
    protected void onStop() {
        ZLog.infoFormat("ActivityLifeCycle: %s onStop", getTag());
        super.onStop();
        detachDragView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && TAG != null) {
            outState.putString("UNIQUE_TAG", TAG);
        }
    }

    @Override
    protected void onDestroy() {
        ZLog.infoFormat("ActivityLifeCycle: %s onDestroy", getTag());
        super.onDestroy();
        cancellable.cancel();

        if (busyDialog != null && busyDialog.isShowing()) {
            busyDialog.dismiss();
        }
        busyDialog = null;

        if (planetReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(planetReceiver);
        }
    }

    /**
     * Returns null for a null activity; otherwise the simple class name and hash code joined by
     * '_'.
     */
    public static String buildTag(final Activity activity) {
        if (activity == null) {
            return null;
        }
        return activity.getClass().getSimpleName() + "_" + activity.hashCode();
    }

    public static String getClassNameFromTag(final String tag) {
        if (tag == null) {
            return null;
        }
        // Cuts at the first underscore; with no underscore, or one at index 0, the tag is returned
        // unchanged. For example, 'Foo_1234' gives 'Foo', while '_1234' stays '_1234'.
        int splitterIndex = tag.indexOf("_");
        if (splitterIndex > 0) {
            return tag.substring(0, splitterIndex);
        }
        return tag;
    }

    @Override
    public void startActivity(Intent intent) {
        // PermissionHelper may veto the launch. The wrapped intent carries the transition flag and
        // request code -1 for a plain start. When vetoed, nothing starts and no animation runs.
        if (!PermissionHelper.getInstance().checkIntent(this, PermissionHelper.getInstance().wrapIntent(intent, true, -1))) {
            return;
        }
        super.startActivity(intent);
        overridePendingTransition(BaseResources.AnimRes.slide_in_from_right, BaseResources.AnimRes.slide_out_to_left);

    }

    /**
     * Calls the framework start directly, without PermissionHelper. Both branches start the same
     * way and differ only in the pending transition, and launch exceptions are printed.
     */
    public void startActivityWithTransition(Intent intent, boolean hasTransition, int requestCode) {
        if (hasTransition) {
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(BaseResources.AnimRes.slide_in_from_right, BaseResources.AnimRes.slide_out_to_left);
        } else {
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!PermissionHelper.getInstance().checkIntent(this, PermissionHelper.getInstance().wrapIntent(intent, true, requestCode))) {
            return;
        }
        startActivityForResultInternal(intent, requestCode, true);
    }

    /**
     * Lets callers choose the transition and does its own PermissionHelper check. Launch
     * exceptions are printed, and the transition is still applied afterwards.
     */
    public void startActivityForResultInternal(Intent intent, int requestCode, boolean hasTransition) {
        if (!PermissionHelper.getInstance().checkIntent(this, PermissionHelper.getInstance().wrapIntent(intent, hasTransition, requestCode))) {
            return;
        }
        if (hasTransition) {
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(BaseResources.AnimRes.slide_in_from_right, BaseResources.AnimRes.slide_out_to_left);
        } else {
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (!PermissionHelper.getInstance().checkIntent(this, PermissionHelper.getInstance().wrapIntent(intent, true, requestCode))) {
            return;
        }
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(BaseResources.AnimRes.slide_in_from_right, BaseResources.AnimRes.slide_out_to_left);
    }

    @Override
    public void finish() {
        // While a permission request is pending and this page is the one that asked, finishing is
        // deferred by setting pendingFinish instead of closing; other pages finish normally.
        if (PermissionHelper.getInstance().isPermissionPending() && isPendingFinish()) {
            PermissionHelper.getInstance().pendingFinish = true;
            return;
        }
        super.finish();
        overridePendingTransition(BaseResources.AnimRes.slide_in_from_left, BaseResources.AnimRes.slide_out_to_right);
    }

    private boolean isPendingFinish() {
        return AppUtils.getCommonHelper().matchesTag(getTag(), PermissionHelper.getInstance().getPermissionTag());
    }

    @Override
    public void onClick(View v) {
        // Only a click on the root content view hides the keyboard; nothing in this class
        // registers this activity as that view's listener.
        if (v.getId() == android.R.id.content) {


            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = this.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public String getTag() {
        return TAG;
    }

    public void setOnBusy(boolean onBusy) {
        setOnBusy(onBusy, true);
    }

    /**
     * Passes canCancel false. shouldFinish decides whether the back key also finishes the page,
     * and it applies only when showing with an existing dialog.
     */
    public void setCanCloseContextOnBusy(boolean onBusy, boolean shouldFinish) {
        setOnBusy(onBusy, false);
        if (onBusy && busyDialog != null) {
            busyDialog.setFinishOnBackKey(shouldFinish);
        }
    }

    /**
     * 设置繁忙状态
     */
    public void setOnBusy(boolean onBusy, boolean canCancel) {
        // Does nothing once the activity is destroyed; the check runs only on API 18 and above,
        // where isDestroyed exists.
        if (Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
            return;
        }
        if (onBusy) {
            // An existing dialog is reused, so canCancel only applies when the dialog is first
            // built. Hiding nulls it, so the next show rebuilds it with fresh settings.
            if (busyDialog == null) {
                busyDialog = new ZZLoadingDialog.ZZLoadingDialogBuilder(this).setCancelable(canCancel).setText2(getText(BaseResources.StringRes.loading_tip).toString()).setBusyStyle(true).build();
            }
            try {
                // Showing is skipped on a finishing activity, and a failing show is logged instead
                // of crashing.
                if (!isFinishing()) {
                    busyDialog.show();
                }
            } catch (Exception e) {
                ZLog.debugThrowable(TAG + " -> mBusyDialog.show() error", e);
            }
        } else {
            if (busyDialog != null) {
                if (busyDialog.isShowing()) {
                    busyDialog.dismiss();
                }
                busyDialog = null;
            }
        }
    }

    /**
     * Same reuse rule as setOnBusy: the text and canCancel take effect only when no dialog exists
     * yet, so a dialog already on screen keeps its old text.
     */
    public void setOnBusyWithString(boolean onBusy, String string, boolean canCancel) {
        if (onBusy) {
            if (busyDialog == null) {
                busyDialog = new ZZLoadingDialog.ZZLoadingDialogBuilder(this).setCancelable(canCancel).setText2(string).setBusyStyle(true).build();
            }
            try {
                if (!isFinishing()) {
                    busyDialog.show();
                }
            } catch (Exception e) {
                ZLog.debugThrowable(TAG + " -> mBusyDialog.show() error", e);
            }
        } else {
            if (busyDialog != null && busyDialog.isShowing()) {
                busyDialog.dismiss();
            }
            busyDialog = null;
        }
    }

    public void setOnBusyWithString(boolean onBusy, String string) {
        setOnBusyWithString(onBusy, string, true);
    }

    @Override
    protected void onRestart() {
        // Resets startTime so the page code logged below gets a new time part.
        startTime = System.currentTimeMillis();
        ZLog.infoFormat("ActivityLifeCycle: %s onRestart", getTag());
        super.onRestart();
        // Returning from a share flow clears a loading dialog left up while sharing.
        if (ShareManager.isSharing()) {
            setOnBusy(false);
        }

        if (isPageCodeEnabled()) {
            Pair namePair = getPageNameCode();
            Lego.getInstance()
                    .recordEvent(
                            AppUtils.getApplicationProvider().getContext(),
                            "pageCode",
                            namePair.first + "_" + namePair.second);
        }
    }

    @Override
    protected void onResume() {
        ZLog.infoFormat("ActivityLifeCycle: %s onResume", getTag());
        super.onResume();
        PermissionHelper.getInstance().onResume();
        PermissionRequester.getInstance().onResume();
    }

    @Nullable
    public static FragmentActivity getCurrentFragmentActivity() {
        return (FragmentActivity) AppUtils.getApplicationProvider().getTopActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        ZLog.infoFormat("ActivityLifeCycle: %s onPause", getTag());
        super.onPause();
        // Clears the global dialog flags on pause so onKeyDown and onBackPressed are not blocked
        // by a dialog from a page that left the screen.
        DialogState.animating = false;
        DialogState.isShow = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registered in onCreate for the finish-request action; each broadcast re-attaches the drag
     * view when a planet config exists.
     */
    private class PlanetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            attachDragView();
        }
    }

    private void attachDragView() {
        if (isPlanetEnabled()) {
            // A view still in a parent is kept; a missing or detached one is replaced by a new
            // view in the content frame.
            if (dragView == null || dragView.getParent() == null) {
                dragView = PlanetManager.showDragView(this, (ViewGroup) findViewById(android.R.id.content));
            }
        }
    }

    private void detachDragView() {
        if (dragView != null) {
            // Removed from the content frame and dropped, so the next attachDragView builds a new
            // one.
            PlanetManager.hideDragView((ViewGroup) findViewById(android.R.id.content), dragView);
            dragView = null;
        }
    }

    @NonNull
    public Pair getPageNameCode() {
        String str = ActivityIdRegistry.lookupActivityId(getClass().getName());
        // Looks up an id for this class in ActivityIdRegistry. An id of 12 with startTime
        // 1700000123456 gives ('12', '123456'), since the remainder by 10^9 is 000123456 and
        // Long.toString drops the leading zeros. An unregistered class gives ('0', '0'), logged as
        // '0_0'.
        return TextUtils.isEmpty(str) ? new Pair("0", "0") : new Pair(str, Long.toString(startTime % 1000000000));
    }

    /**
     * 是否显示投放入口浮球
     */
    private boolean isPlanetEnabled() {
        // The drag view appears only when PlanetManager holds a config, which the fetchConfig call
        // in onCreate may load.
        return PlanetManager.getConfig() != null;
    }

    // 供子类覆写的空实现
    protected void handleCode(int code) {
    }

    /**
     * 是否开启埋点上报pageCode
     */
    public boolean isPageCodeEnabled() {
        // Defaults to on; returning false skips the page-code events in onCreate and onRestart.
        return true;
    }
}
