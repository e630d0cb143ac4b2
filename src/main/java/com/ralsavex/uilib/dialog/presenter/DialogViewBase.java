/*
 * Base for dialog bodies. createView inflates the subclass layout and runs its two setup hooks,
 * and the callBack family turns a result code into one DialogResult that is passed to each
 * DialogCallback overload. The held Dismissable config both closes the dialog and gates cancel
 * reporting. dismiss clears it, so a cancel after a dismiss reports nothing. When the fragment is
 * a DialogPage it is attached to every result.
 */
package com.ralsavex.uilib.dialog.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.controller.Dismissable;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.dialog.state.PopupState;

public abstract class DialogViewBase<T> implements View.OnClickListener, DialogView<T> {

    private Context context;

    protected DialogBuilder<T> dataRequest;

    /**
     * Only set by setConfig, and only from a Dismissable. It is null before that and null again
     * after dismiss.
     */
    protected Dismissable dialogConfig;

    protected DialogCallback callbackHandler;

    /**
     * Starts as a no-op binder, so onCancel can cancel it even when no subclass replaces it.
     */
    protected Binder2 cancellable = new Binder2() {
        @Override
        protected void onCancel() {

        }
    };

    private View rootView;

    private Fragment fragment;

    @Override
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(DialogViewBase<T> dialog, @NonNull View view);

    protected abstract void initDialog();

    @Override
    public void start() {

    }

    /**
     * Final so every subclass gets the same order: context and root view are stored first, and
     * initViews runs before initDialog so the dialog setup can use the bound views. The Context
     * stays null until this runs.
     */
    @Override
    public final View createView(ViewGroup rootView) {
        context = rootView.getContext();
        // attachToRoot is false, so the parent only supplies layout params and the caller places
        // the returned view.
        this.rootView = LayoutInflater.from(rootView.getContext()).inflate(getLayoutId(), rootView, false);
        initViews(this, this.rootView);
        initDialog();
        return this.rootView;
    }

    protected View getRootView() {
        return rootView;
    }

    @Override
    public void setConfig(Object config) {
        // A config that is not a Dismissable is ignored, and the previous value is kept.
        if (config instanceof Dismissable) {
            this.dialogConfig = (Dismissable) config;
        }
    }

    public Dismissable getConfig() {
        return this.dialogConfig;
    }

    /**
     * A cancel reports code 1000 through the plain and token overloads only. The config and data
     * overloads are not called here.
     */
    @Override
    public void onCancel(int showMode) {
        if (cancellable != null) cancellable.cancel();
        // Nothing is reported without a callback handler, or once dismiss has cleared
        // dialogConfig.
        if (dialogConfig != null && getCallbackHandler() != null) {
            DialogResult dialogResult = DialogResult.ofPosition(1000);
            if (getFragment() instanceof DialogPage) {
                dialogResult.setPage((DialogPage) getFragment());
            }
            getCallbackHandler().callback(dialogResult);
            getCallbackHandler().callback(dialogResult, getToken());
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Does nothing while PopupState.visible is true. Clearing dialogConfig makes a second call a
     * no-op. A later onCancel then reports nothing.
     */
    public void dismiss() {
        if (dialogConfig != null && !PopupState.visible) {
            dialogConfig.dismiss(null);
            dialogConfig = null;
            // Writes a static field shared by all DialogFragmentV2 instances, so the last dialog
            // to dismiss decides its value.
            DialogFragmentV2.lastDismissCode = 103;
        }
    }

    @Override
    public void setDataRequest(DialogBuilder<T> dataRequest) {
        this.dataRequest = dataRequest;
    }

    @Override
    public void setCallbackHandler(DialogCallback callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public DialogCallback getCallbackHandler() {
        return callbackHandler;
    }

    public DialogBuilder<T> getDataRequest() {
        return this.dataRequest;
    }

    /**
     * Null when no data request was set; the String overload then receives null.
     */
    @Nullable
    protected String getToken() {
        return dataRequest == null ? null : dataRequest.getToken();
    }

    /**
     * Only dismisses; no callback overload is invoked.
     */
    public void callBack() {
        dismiss();
    }

    /**
     * The overloads fire in a fixed order: plain, token, config, then data. The static type of the
     * second argument picks the overload, so a null token still goes to the String one and a null
     * config to the Dismissable one. Example: callBack(2) with a handler and a data request set
     * makes four calls on one shared DialogResult; without a data request it makes three.
     */
    protected void callBack(int what) {
        DialogResult dialogResult = DialogResult.ofPosition(what);
        if (getCallbackHandler() != null) {
            if (getFragment() instanceof DialogPage) {
                dialogResult.setPage((DialogPage) getFragment());
            }
            getCallbackHandler().callback(dialogResult);
            getCallbackHandler().callback(dialogResult, getToken());
            getCallbackHandler().callback(dialogResult, getConfig());
            if (getDataRequest() != null) {
                getCallbackHandler().callback(dialogResult, getDataRequest().getData());
            }
        }
    }

    /**
     * Same fan-out as callBack(int), but the result carries the string through
     * DialogResult.ofValue.
     */
    protected void callbackWithMessage(int what, String v) {
        DialogResult dialogResult = DialogResult.ofValue(what, v);
        if (getCallbackHandler() != null) {
            if (getFragment() instanceof DialogPage) {
                dialogResult.setPage((DialogPage) getFragment());
            }
            getCallbackHandler().callback(dialogResult);
            getCallbackHandler().callback(dialogResult, getToken());
            getCallbackHandler().callback(dialogResult, getConfig());
            if (getDataRequest() != null) {
                getCallbackHandler().callback(dialogResult, getDataRequest().getData());
            }
        }
    }

    /**
     * Same fan-out again, with any object carried through DialogResult.ofData.
     */
    protected void callbackWithData(int what, Object object) {
        DialogResult dialogResult = DialogResult.ofData(what, object);
        if (getCallbackHandler() != null) {
            if (getFragment() instanceof DialogPage) {
                dialogResult.setPage((DialogPage) getFragment());
            }
            getCallbackHandler().callback(dialogResult);
            getCallbackHandler().callback(dialogResult, getToken());
            getCallbackHandler().callback(dialogResult, getConfig());
            if (getDataRequest() != null) {
                getCallbackHandler().callback(dialogResult, getDataRequest().getData());
            }
        }
    }

    public Context getContext() {
        return context;
    }

}
