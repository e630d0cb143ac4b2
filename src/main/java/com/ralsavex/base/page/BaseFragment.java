package com.ralsavex.base.page;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralsavex.base.init.GlobalConfig;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * Base fragment: a tag, a request token cancelled on destroy, the host page's busy dialog and a
 * back-press hook. Route params are injected in onCreate.
 */
public class BaseFragment extends Fragment {

    /**
     * "SimpleName_hashCode", like {@link BaseActivity#buildTag}.
     */
    protected String TAG = getClass().getSimpleName() + "_" + hashCode();

    /**
     * Created with the instance, so getCancellable works even before onCreate.
     */
    private Binder2 cancellable = new Binder2.CancelTokenFactory().createToken(GlobalConfig.debugMode, getClass().getName());

    /**
     * Set while an add transaction for this fragment is pending; cleared once it is attached.
     */
    private boolean commitingAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared on every creation, so a flag left from an earlier add does not survive.
        commitingAdd = false;
        // An instance reused after onDestroy still holds a cancelled token. Replacing it lets new
        // requests deliver again.
        if (cancellable.isCancelled()) {
            cancellable = new Binder2.CancelTokenFactory().createToken(GlobalConfig.debugMode, getClass().getName());
        }
        // Done before super.onCreate, so route fields are set before any subclass code that runs
        // after its own super call.
        RouteBusFactory.injectFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled after super.onDestroy. From here on, hasCancelCallback is true and pending
        // requests are dropped.
        cancellable.cancel();
    }

    public Binder2 getCancellable() {
        return cancellable;
    }

    /**
     * True once the page is gone (no host, detached, removing or its token cancelled): callbacks
     * then deliver nothing.
     */
    public boolean hasCancelCallback() {
        return getActivity() == null || isDetached() || isRemoving() || cancellable.isCancelled();
    }

    /**
     * Added, not hidden and visible to the user.
     */
    public boolean isFragmentVisible() {
        // getUserVisibleHint defaults to true, so outside a pager this reduces to added and not
        // hidden.
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    /**
     * Gives the fragment the first chance at a back press; true when it consumed it.
     */
    public boolean onBackPressedDispatch() {
        return false;
    }

    public boolean isCommitingAddEvent() {
        // Once attached, isAdded makes this false, even though the flag stays set until the next
        // onCreate.
        return commitingAdd && !isAdded();
    }

    public void commitingAddEvent() {
        commitingAdd = true;
    }

    public void setOnBusy(boolean onBusy) {
        // Defaults to a dialog the user can cancel.
        setOnBusy(onBusy, true);
    }

    /**
     * Shows or hides the host page's busy dialog; does nothing outside a {@link BaseActivity}.
     */
    public void setOnBusy(boolean onBusy, boolean canCancel) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setOnBusy(onBusy, canCancel);
        }
    }

    public void setOnBusyWithString(boolean onBusy, String string) {
        setOnBusyWithString(onBusy, string, true);
    }

    public void setOnBusyWithString(boolean onBusy, String string, boolean canCancel) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setOnBusyWithString(onBusy, string, canCancel);
        }
    }
}
