/*
 * Builds and shows an alert-style dialog as a DialogFragment with a title, a message and up to
 * three buttons. Builder fills a DialogParams object, and create() hands it to the private
 * constructor. onCreateDialog applies cancelability and key handling from those params, and
 * onCreateView fills the shared layout's title, message, buttons and dividers from them. The
 * params field doubles as the open flag: dismiss() clears it, after which show, dismiss and cancel
 * do nothing. A fragment rebuilt through the public no-arg constructor has no params, so it closes
 * itself instead of showing anything.
 */
package com.dortefen.recorder.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.video.R;

public class AlertDialogFragment extends DialogFragment implements DialogInterface {
    /**
     * Null after dismissal or when built through the no-arg constructor; most entry points return
     * early when it is null.
     */
    private DialogParams mP;

    private AlertDialogFragment(DialogParams p) {
        mP = p;
    }

    /**
     * The fragment framework can recreate the fragment through this constructor; without params,
     * the fragment only closes itself.
     */
    public AlertDialogFragment() {
        mP = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without params, return a throwaway dialog that is already dismissed so the framework
        // still gets a dialog; null comes back only when there is no activity or creating the
        // dialog throws.
        if (mP == null) {
            try {
                if (getActivity() != null) {
                    Dialog dialog = new Dialog(getActivity());
                    dialog.dismiss();
                    return dialog;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(mP.mCancelable);
        dialog.setCancelable(mP.mCancelable);
        if (mP.mOnKeyListener != null) {
            dialog.setOnKeyListener(mP.mOnKeyListener);
        } else {
            // Falls back to the onKeyDown listener below unless the caller supplied its own key
            // listener.
            dialog.setOnKeyListener(onKeyDown);
        }
        // Removes the window background so only the inflated layout draws the dialog's background.
        dialog.getWindow().setBackgroundDrawable(null);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained across configuration changes, so a recreated instance comes
        // through the no-arg constructor with null params.
        setRetainInstance(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message matters only for retained instances; with retention turned
        // off in onCreate, this branch is skipped.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without params, close at once, ignoring state-loss errors, but still return the bare
        // layout so the framework receives a view.
        if (mP == null) {
            if (getActivity() != null) {
                try {
                    super.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                }
                return inflater.inflate(R.layout.wbvs_dialog_layout, container);
            }
            return null;
        }

        // The layout holds every section and button; the steps below hide or fill each one
        // according to the params.
        final View v = inflater.inflate(R.layout.wbvs_dialog_layout, container);
        // A null or empty title hides the whole title panel, not just the text.
        if (TextUtils.isEmpty(mP.mTitle)) {
            v.findViewById(R.id.topPanel).setVisibility(View.GONE);
        } else {
            ((TextView) v.findViewById(R.id.alertTitle)).setText(mP.mTitle);
        }

        // A null or empty message leaves the layout's own message text in place.
        if (!TextUtils.isEmpty(mP.mMessage)) {
            ((TextView) v.findViewById(R.id.message)).setText(mP.mMessage);
        }

        // These flags record whether the negative and neutral buttons are visible, and decide
        // which dividers show further down.
        boolean isNegativeExist = true;
        boolean isNeutralExist = true;

        Button btn = (Button) v.findViewById(R.id.negative_button);
        // A button is shown only when it has a listener; text given without a listener is ignored.
        if (mP.mNegativeButtonListener != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mP != null && mP.mNegativeButtonListener != null) {
                        mP.mNegativeButtonListener.onClick(AlertDialogFragment.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    // The negative button closes the dialog even if the params were cleared before
                    // the click.
                    dismiss();
                }
            });
            if (!TextUtils.isEmpty(mP.mNegativeButtonText)) {
                btn.setText(mP.mNegativeButtonText);
            } else {
                btn.setText(getString(android.R.string.cancel));
            }
        } else {
            btn.setVisibility(View.GONE);
            isNegativeExist = false;
        }

        btn = (Button) v.findViewById(R.id.neutral_button);
        if (mP.mNeutralButtonListener != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The neutral button closes the dialog only while the params and its listener
                    // are still set.
                    if (mP != null && mP.mNeutralButtonListener != null) {
                        mP.mNeutralButtonListener.onClick(AlertDialogFragment.this, DialogInterface.BUTTON_NEUTRAL);
                        dismiss();
                    }
                }
            });
            if (!TextUtils.isEmpty(mP.mNeutralButtonText)) {
                btn.setText(mP.mNeutralButtonText);
            } else {
                // With no neutral text, the neutral button shows blank rather than a platform
                // default.
                btn.setText("");
            }

        } else {
            btn.setVisibility(View.GONE);
            isNeutralExist = false;
        }

        btn = (Button) v.findViewById(R.id.positive_button);
        if (mP.mPositiveButtonListener != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An exception from the positive listener, or from params that are already
                    // cleared, is swallowed; dismiss() is then skipped and the dialog stays open.
                    try {
                        mP.mPositiveButtonListener.onClick(AlertDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            // With no positive listener, the positive button still shows as a plain close button
            // when it would be the only button; next to a negative or neutral button it is hidden.
            if (mP.mNeutralButtonListener == null && mP.mNegativeButtonListener == null) {
                // 确定按钮默认可退出
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            } else {
                btn.setVisibility(View.GONE);
            }
        }

        View buttonDivider1 = v.findViewById(R.id.buttonDivider1);
        View buttonDivider2 = v.findViewById(R.id.buttonDivider2);

        // Both dividers start hidden. The result: negative and neutral together show both
        // dividers, negative alone shows divider1, neutral alone shows divider2, and neither shows
        // none.
        buttonDivider1.setVisibility(View.GONE);
        buttonDivider2.setVisibility(View.GONE);

        //取消按钮和中间按钮都存在时显示两个分割线，否则按存在的按钮显示对应的分割线
        if (isNegativeExist && isNeutralExist) {
            buttonDivider1.setVisibility(View.VISIBLE);
            buttonDivider2.setVisibility(View.VISIBLE);
        } else if (isNegativeExist && isNeutralExist) {
            buttonDivider1.setVisibility(View.VISIBLE);
        } else if (isNegativeExist) {
            buttonDivider1.setVisibility(View.VISIBLE);
        } else if (isNeutralExist) {
            buttonDivider2.setVisibility(View.VISIBLE);
        }

        // The positive text falls back to the platform OK string, and it is set even when the
        // button is hidden.
        if (!TextUtils.isEmpty(mP.mPositiveButtonText)) {
            btn.setText(mP.mPositiveButtonText);
        } else {
            btn.setText(getString(android.R.string.ok));
        }
        return v;
    }

    /**
     * Does nothing once the dialog is dismissed. Otherwise the caller's cancel listener hears it
     * first.
     */
    public void cancel() {

        if (mP == null) {
            return;
        }

        // The listener is called directly because dismiss() below closes through
        // dismissAllowingStateLoss, which does not route through onCancel.
        if (mP.mOnCancelListener != null) {
            mP.mOnCancelListener.onCancel(this);
        }
        dismiss();

        mP = null;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Once dismissed, or without params, the fragment refuses to show and returns -1 in place
        // of a commit id.
        if (mP == null) {
            return -1;
        }

        // An IllegalStateException, for example when showing after the activity saved its state,
        // is swallowed and reported as -1.
        try {
            return super.show(transaction, tag);
        } catch (IllegalStateException e) {

        }

        return -1;
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        // After dismissal this does nothing, and state errors at show time are swallowed.
        if (mP == null) {
            return;
        }

        try {
            super.show(fragmentManager, s);
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Serves as both DialogFragment.dismiss and DialogInterface.dismiss, so button listeners
     * handed this fragment can close it.
     */
    public void dismiss() {
        if (mP == null) {
            return;
        }

        try {
            // Closing without state checks lets a dismiss run after the activity has saved its
            // state; any IllegalStateException is still ignored.
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
        }

        // Clearing the params makes any later show, dismiss or cancel call a no-op.
        mP = null;
    }

    /**
     * Hands the dialog's cancel on to the caller's cancel listener while the params are set.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mP != null && mP.mOnCancelListener != null) {
            mP.mOnCancelListener.onCancel(this);
        }
    }

    /**
     * Runs before dismiss() clears the params, so the caller's dismiss listener hears every close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mP != null && mP.mOnDismissListener != null) {
            mP.mOnDismissListener.onDismiss(this);
        }
    }

    /**
     * Back cancels a cancelable dialog and is consumed either way; other keys are passed on
     * unconsumed.
     */
    DialogInterface.OnKeyListener onKeyDown = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (isCancelable()) {
                        dialog.cancel();
                    }
                    // Returning true even when not cancelable stops the dialog's default Back
                    // handling, so Back never closes a non-cancelable dialog.
                    return true;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Holds everything Builder collects; the enclosing fragment reads these private fields
     * directly, and mCancelable starts as true.
     */
    public static class DialogParams {
        private CharSequence mTitle;
        private CharSequence mMessage;
        private Drawable mIcon;
        private int mIconId;
        private CharSequence mPositiveButtonText;
        private OnClickListener mPositiveButtonListener;
        private CharSequence mNegativeButtonText;
        private OnClickListener mNegativeButtonListener;
        private CharSequence mNeutralButtonText;
        private OnClickListener mNeutralButtonListener;

        /**
         * Kept so that resource-id setters can resolve text through the activity.
         */
        private final FragmentActivity mContext;
        /**
         * Resolved once at construction, so Builder.show() needs no fragment manager argument.
         */
        private final FragmentManager mFragmentManager;

        private boolean mCancelable = true;
        private OnCancelListener mOnCancelListener;
        private OnDismissListener mOnDismissListener;
        private OnKeyListener mOnKeyListener;

        public DialogParams(FragmentActivity activity) {
            mContext = activity;
            mFragmentManager = activity.getSupportFragmentManager();
        }
    }

    /**
     * Each setter overwrites one param and returns the builder for chaining; the resource-id
     * overloads resolve their text at once through the activity.
     */
    public static class Builder {
        private final DialogParams P;

        public Builder(FragmentActivity activity) {
            P = new AlertDialogFragment.DialogParams(activity);
        }

        public Context getContext() {
            return P.mContext;
        }

        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final OnClickListener listener) {
            P.mNeutralButtonText = P.mContext.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            P.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            P.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            P.mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * Cancelability is also set on the fragment, besides the settings onCreateDialog applies
         * to the dialog itself.
         */
        public AlertDialogFragment create() {
            AlertDialogFragment dialogFragment = new AlertDialogFragment(P);
            dialogFragment.setCancelable(P.mCancelable);
            return dialogFragment;
        }

        public AlertDialogFragment show() {
            AlertDialogFragment dialogFragment = create();
            // Shows through the activity's support fragment manager with an empty tag; the
            // fragment is returned so the caller can dismiss or cancel it later.
            dialogFragment.show(P.mFragmentManager, "");

            return dialogFragment;
        }
    }
}
