/*
 * Hosts a popup inside a fragment: its layout holds bottom, middle, top and secondary containers
 * plus a dialog frame, and showType picks which content is inflated into which container and which
 * popup controller drives it. A caller builds it with newInstance, optionally calls setAnimated,
 * then adds it with showWithTag, showInContent or showInRootContent. onCreateView finds the
 * containers and onViewCreated runs show(). Closing goes through the back stack: close() calls the
 * activity's onBackPressed, the exit animation runs dismissDialogs, and onDestroy removes the view
 * and ends the contents. Along this path the closing flag limits dismissal to one pass, and the
 * static PopupDialog.isShow and animating flags are set and reset.
 */
package com.ralsavex.yige.common.ui.custompopwindow.container;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.dialog.ZZDialogFrameLayout;
import com.ralsavex.uilib.dialog.util.WebViewUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.ui.custompopwindow.callback.DataBindable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.common.ui.custompopwindow.animation.AlphaPopupController;
import com.ralsavex.yige.common.ui.custompopwindow.animation.AnimPopupController;
import com.ralsavex.yige.common.ui.custompopwindow.animation.BackgroundPopupController;
import com.ralsavex.yige.common.ui.custompopwindow.animation.DualViewOverlay;
import com.ralsavex.yige.common.ui.custompopwindow.animation.FadePopupController;
import com.ralsavex.yige.common.ui.custompopwindow.animation.PopupDialog;
import com.ralsavex.yige.common.ui.custompopwindow.animation.SingleViewOverlay;
import com.ralsavex.yige.common.ui.custompopwindow.animation.SlidingOverlay;

/**
 * Description: Dialog容器
 * <p>
 */
public class DialogFragment extends BaseFragment implements CloseableDialog {
    /**
     * There is one controller field per show type. Only the field for the current showType is
     * assigned, and dismissDialogs dismisses whichever are non-null.
     */
    private AnimPopupController bottomDialog;
    private FadePopupController topDialog;
    private SlidingOverlay bottomStackDialog;
    private BackgroundPopupController allGravityDialog;
    private AlphaPopupController middleDialog;
    private SingleViewOverlay slidingDialog;
    private DualViewOverlay dualPanelDialog;
    /**
     * Passed to the sliding and bottom controllers as their dismiss-on-click setting and to the
     * middle controller's constructor. It is read only in show(), so setAnimated must run before
     * the view is created to have any effect.
     */
    private boolean animated = true;

    /**
     * Set only by showWithTag. That path adds the fragment without a container, so onViewCreated
     * attaches the view to the decor view itself and onDestroy removes it.
     */
    private boolean showingAsFragment = false;
    /**
     * Passed to the bottom (type 0) controller's constructor.
     */
    private boolean bottomBgFlag = true;
    /**
     * While this is true, updateInteractivity does nothing; when it is false, the root is disabled
     * and the frame hidden.
     */
    private boolean interactive = true;

    private ViewGroup bottomContainer;

    private ViewGroup middleContainer;

    /**
     * Selects the layout in show(): 0 bottom, 1 sliding, 2 bottom stack, 3 top, 4 dual panel, 5
     * middle, 6 all gravity. Any other value inflates nothing.
     */
    public int showType;

    private ViewGroup topContainer;

    private ZZDialogFrameLayout dialogFrame;

    /**
     * Applied to the frame in onCreateView when non-null, so it must be set before the view is
     * created.
     */
    private ZZDialogFrameLayout.NoBgRect frameListener;

    private ViewGroup rootView;
    /**
     * Passed only to the sliding controller's setDisableClickOnDismiss.
     */
    private boolean sliding;
    /**
     * When true, onViewCreated switches the window to adjust-resize; onStop restores
     * savedSoftInputMode either way.
     */
    private boolean adjustSoftInput = true;

    /**
     * Content and type are stored in fields rather than in the arguments bundle. A fragment
     * recreated by the system therefore has a null primaryContent, and every show method returns
     * without inflating anything.
     */
    @NonNull
    public static DialogFragment newInstance(PopupContent popupContent, final int showType) {
        DialogFragment fragment = new DialogFragment();
        fragment.primaryContent = popupContent;
        fragment.showType = showType;
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }


    private PopupContent primaryContent;
    private ViewGroup secondaryContainer;

    private PopupContent secondaryContent;
    /**
     * Holds the window's soft-input mode, read in onViewCreated before it is changed and written
     * back in onStop.
     */
    private int savedSoftInputMode;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For a null or non-ViewGroup view, show() never runs, so no popup appears.
        if (view == null || !(view instanceof ViewGroup)) {
            return;
        }
        rootView = (ViewGroup) view;
        if (showingAsFragment) {
            ((ViewGroup) getActivity().getWindow().getDecorView()).addView(rootView);
        }
        // Saved before the change below so that onStop can restore the activity's own mode.
        savedSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        if (adjustSoftInput) {
            // 键盘弹出时调整布局大小
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        show();

        // 透明状态栏时向上偏移状态栏高度
        if (!showingAsFragment && android.os.Build.VERSION.SDK_INT >= 14) {
            // Only in the content-container path: with a translucent status bar, the root is
            // pulled up by the status bar height (a 72 px bar gives topMargin -72).
            // fitsSystemWindows then lets the root pad its content back below the bar.
            if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                final ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = -StatusBarUtils.getStatusBarHeight();
                }
                rootView.setFitsSystemWindows(true);
            }
        }
        // Called after show(), so a non-interactive dialog is still inflated and bound before its
        // frame is hidden.
        updateInteractivity();
    }

    private void updateInteractivity() {
        // Needs both views from onCreateView, and returns early in the interactive case.
        if (dialogFrame == null || rootView == null || interactive) {
            return;
        }
        rootView.setEnabled(false);
        dialogFrame.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The container is null in the showWithTag path, and attachToRoot is false, so the view is
        // returned unattached in every path.
        rootView = (ViewGroup) inflater.inflate(R.layout.d9, container, false);
        bottomContainer = rootView.findViewById(R.id.wd);
        middleContainer = rootView.findViewById(R.id.e8);
        topContainer = rootView.findViewById(R.id.a6q);
        dialogFrame = rootView.findViewById(R.id.hr);
        if (frameListener != null) {
            dialogFrame.setNoBgRect(frameListener);
        }
        secondaryContainer = rootView.findViewById(R.id.e9);
        return rootView;
    }

    /**
     * Hides the keyboard, then runs at most one show method: the ifs are independent, but each
     * tests a different showType value. The hardware layer is enabled even when no branch matched
     * or the content was missing.
     */
    private void show() {
        hideKeyboard();
        if (showType == 3) {
            showTopDialog();
        }
        if (showType == 0) {
            showBottomDialog();
        }
        if (showType == 5) {
            showMiddleDialog();
        }
        if (showType == 1) {
            showSlidingDialog();
        }
        if (showType == 6) {
            showAllGravityDialog();
        }
        if (showType == 2) {
            showBottomStackDialog();
        }
        if (showType == 4) {
            showDualPanelDialog();
        }
        enableHardwareLayer();
    }

    /**
     * Puts the root on a hardware layer only on API 11+, only when a root view exists, and only
     * while WebViewUtils.hardwareFixEnabled is set.
     */
    private void enableHardwareLayer() {
        if (android.os.Build.VERSION.SDK_INT < 11) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (!WebViewUtils.hardwareFixEnabled) {
            return;
        }

            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    }

    /**
     * Unlike enableHardwareLayer, this ignores hardwareFixEnabled and clears the layer type
     * whenever the root exists on API 11+.
     */
    private void disableHardwareLayer() {
        if (android.os.Build.VERSION.SDK_INT < 11) {
            return;
        }
        if (rootView == null) {
            return;
        }

            rootView.setLayerType(View.LAYER_TYPE_NONE, null);

    }

    /**
     * Hides the soft keyboard for this fragment's window through the application context. Does
     * nothing before the fragment is added or has a view.
     */
    private void hideKeyboard() {
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) AppUtils.getApplicationProvider().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Type 2: primary content goes into the bottom container and secondary content into the middle
     * one. Both contents are required, otherwise nothing happens.
     */
    private void showBottomStackDialog() {
        if (primaryContent == null || secondaryContent == null) {
            return;
        }
        View view = primaryContent.inflateView(bottomContainer);
        View middleView = secondaryContent.inflateView(middleContainer);
        // A null view from either content ends the fragment through close() instead of showing a
        // half-built popup; the other show methods do the same.
        if (view == null || middleView == null) {
            close();
            return;
        }
        bottomContainer.setVisibility(View.VISIBLE);
        middleContainer.setVisibility(View.VISIBLE);

        bottomContainer.addView(view);
        middleContainer.addView(middleView);
        // Every show method requires primaryContent to implement DataBindable, since the cast that
        // follows throws ClassCastException otherwise. bindData hands the content its controller
        // before show(true) starts it.
        bottomStackDialog = new SlidingOverlay(bottomContainer, middleContainer, dialogFrame, this);
        ((DataBindable) primaryContent).bindData(bottomStackDialog);
        bottomStackDialog.show(true);
    }

    /**
     * Type 4: primary content goes into the middle container and secondary content into the
     * secondary container, and one DualViewOverlay drives both.
     */
    private void showDualPanelDialog() {
        if (primaryContent == null || secondaryContent == null) {
            return;
        }
        View view = primaryContent.inflateView(middleContainer);
        View middleView = secondaryContent.inflateView(secondaryContainer);
        if (view == null || middleView == null) {
            close();
            return;
        }
        middleContainer.setVisibility(View.VISIBLE);
        secondaryContainer.setVisibility(View.VISIBLE);

        middleContainer.addView(view);
        secondaryContainer.addView(middleView);
        dualPanelDialog = new DualViewOverlay(middleContainer, secondaryContainer, dialogFrame, this);
        ((DataBindable) primaryContent).bindData(dualPanelDialog);
        dualPanelDialog.show(true);
    }

    /**
     * Type 1: uses the middle container with a SingleViewOverlay. It is the only path that passes
     * sliding and registers primaryContent as the controller's callback.
     */
    private void showSlidingDialog() {
        if (primaryContent == null) {
            return;
        }
        View view = primaryContent.inflateView(middleContainer);
        if (view == null) {
            close();
            return;
        }
        middleContainer.setVisibility(View.VISIBLE);
        middleContainer.addView(view);
        slidingDialog = new SingleViewOverlay(middleContainer, dialogFrame, this);
        slidingDialog.setClickToDismiss(animated);
        slidingDialog.setDisableClickOnDismiss(sliding);
        ((DataBindable) primaryContent).bindData(slidingDialog);
        slidingDialog.setCallback(primaryContent);
        slidingDialog.show(true);
    }

    /**
     * Type 6: uses the middle container with a BackgroundPopupController.
     */
    private void showAllGravityDialog() {
        if (primaryContent == null) {
            return;
        }
        View view = primaryContent.inflateView(middleContainer);
        if (view == null) {
            close();
            return;
        }
        middleContainer.setVisibility(View.VISIBLE);
        middleContainer.addView(view);
        allGravityDialog = new BackgroundPopupController(middleContainer, dialogFrame, this);
        ((DataBindable) primaryContent).bindData(allGravityDialog);
        allGravityDialog.show(true);
    }


    /**
     * Type 3: uses the top container with a FadePopupController.
     */
    private void showTopDialog() {
        if (primaryContent == null) {
            return;
        }
        View view = primaryContent.inflateView(topContainer);
        if (view == null) {
            close();
            return;
        }
        topContainer.setVisibility(View.VISIBLE);
        topContainer.addView(view);
        topDialog = new FadePopupController(topContainer, dialogFrame, this);
        ((DataBindable) primaryContent).bindData(topDialog);
        topDialog.show(true);
    }


    /**
     * Type 0: uses the bottom container; the controller takes bottomBgFlag and animated.
     */
    private void showBottomDialog() {
        if (primaryContent == null) {
            return;
        }
        View view = primaryContent.inflateView(bottomContainer);
        if (view == null) {
            close();
            return;
        }
        bottomContainer.setVisibility(View.VISIBLE);
        bottomContainer.addView(view);
        bottomDialog = new AnimPopupController(bottomContainer, dialogFrame, this, bottomBgFlag);
        bottomDialog.setDismissOnClick(animated);
        ((DataBindable) primaryContent).bindData(bottomDialog);
        bottomDialog.show(true);
    }

    /**
     * Type 5: inflates into the bottom container, not the middle one, and hands animated to the
     * controller's constructor.
     */
    private void showMiddleDialog() {
        if (primaryContent == null) {
            return;
        }
        View view = primaryContent.inflateView(bottomContainer);
        if (view == null) {
            close();
            return;
        }
        bottomContainer.setVisibility(View.VISIBLE);
        bottomContainer.addView(view);
        middleDialog = new AlphaPopupController(bottomContainer, dialogFrame, this, animated);
        ((DataBindable) primaryContent).bindData(middleDialog);
        middleDialog.show(true);
    }


    /**
     * Adds the fragment with no container view under the tag "DialogFragment", so onViewCreated
     * must attach the view to the decor view itself. A null or destroyed manager is ignored
     * without setting any flag. The back stack entry is what close() pops through onBackPressed.
     * commitAllowingStateLoss lets this run after state is saved, but the transaction is then lost
     * on restore.
     */
    public void showWithTag(final FragmentManager manager) {
        if (manager == null) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        this.showingAsFragment = true;
        PopupDialog.isShow = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, "DialogFragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds the fragment into android.R.id.content, so the FragmentManager attaches and later
     * removes the view, and onDestroy only ends the contents.
     */
    public void showInContent(final FragmentManager manager) {
        if (manager == null) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        PopupDialog.isShow = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(android.R.id.content, this);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Uses the same transaction as showInContent: the content container plus a back stack entry.
     */
    public void showInRootContent(final FragmentManager manager) {
        if (manager == null) {
            return;
        }
        if (manager.isDestroyed()) {
            return;
        }
        PopupDialog.isShow = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(android.R.id.content, this);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * On exit, this dismisses the controllers and returns a 360 ms alpha animation from 1 to 1.
     * The animation changes nothing visible, but it keeps the fragment view attached for 360 ms
     * after dismiss(null) was called on each controller. Entry uses the default animation.
     */
    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        if (!enter) {
            dismissDialogs();
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 1f);
            alphaAnimation.setDuration(360);
            return alphaAnimation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Shares its guard with close(): whichever runs first sets closing, and later calls to either
     * return at once, so the controllers are dismissed at most once per instance.
     */
    private void dismissDialogs() {
        if (closing) {
            return;
        }

        closing = true;
        PopupDialog.isShow = false;

        disableHardwareLayer();
        if (bottomDialog != null) {
            bottomDialog.dismiss(null);
        }
        if (middleDialog != null) {
            middleDialog.dismiss(null);
        }
        if (slidingDialog != null) {
            slidingDialog.dismiss(null);
        }
        if (bottomStackDialog != null) {
            bottomStackDialog.dismiss(null);
        }
        if (dualPanelDialog != null) {
            dualPanelDialog.dismiss(null);
        }
        if (allGravityDialog != null) {
            allGravityDialog.dismiss(null);
        }

        if (topDialog != null) {
            topDialog.dismiss(null);
        }

    }

    /**
     * Pops the back stack entry through the activity's back handling, which leads to the exit
     * animation and onDestroy. Because closing is set first, onDestroy then removes the view
     * immediately. Without an activity, only the flags change.
     */
    @Override
    public void close() {
        if (closing) {
            return;
        }
        closing = true;
        PopupDialog.animating = false;
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        PopupDialog.isShow = false;
    }

    /**
     * Runs the same one-time dismissal that the exit animation triggers.
     */
    @Override
    public void dismissRequested() {
        dismissDialogs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showingAsFragment) {
            // If the fragment is destroyed without close(), the controllers are dismissed here,
            // and the view removal waits 360 ms, the same length as the exit animation.
            if (!closing) {
                dismissDialogs();
                // 未经close()关闭时，延迟360ms再移除视图
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        realClose();
                        resetShowState();
                    }
                }, 360);
            } else {
                realClose();
                resetShowState();
            }
        } else {
            // In the content-container path the FragmentManager removes the view, so only the
            // contents are ended here.
            endContents();
            resetShowState();
        }

    }

    /**
     * Clears the static PopupDialog flags that the show methods and close() set.
     */
    private void resetShowState() {
        PopupDialog.isShow = false;
        PopupDialog.animating = false;
    }

    /**
     * Detaches the root from whatever parent it has, which is the decor view for showWithTag, then
     * ends both contents.
     */
    private void realClose() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);

        }
        endContents();
    }

    /**
     * Calls end() on each non-null content.
     */
    private void endContents() {
        if (primaryContent != null) {
            primaryContent.end();
        }
        if (secondaryContent != null) {
            secondaryContent.end();
        }
    }

    /**
     * Once close() or an earlier dismissal has run, the closing guard makes this a no-op.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        dismissDialogs();
    }

    /**
     * Restores the mode saved in onViewCreated on every stop, including stops that do not close
     * the popup.
     */
    @Override
    public void onStop() {
        super.onStop();
        getActivity().getWindow().setSoftInputMode(savedSoftInputMode);
    }

    public void setAnimated(final boolean animated) {
        this.animated = animated;
    }

    /**
     * Set by close() or dismissDialogs and never cleared, so a fragment instance closes at most
     * once.
     */
    private volatile boolean closing = false;
}
