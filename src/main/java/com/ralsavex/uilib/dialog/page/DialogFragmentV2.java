/*
 * Hosts a DialogView module (and optionally a second one) inside a DialogFragment whose window is
 * transparent and full-screen, and places the module's view into one region of a shared layout
 * chosen by showMode. Each fragment lifecycle callback is forwarded to each module that implements
 * DialogLifecycle. onCreateView inflates the region layout and runs showDialog, which asks the
 * module for its view, adds it to the region, wraps the region in one controller and starts the
 * controller's show. Closing goes through dismissRequested, which asks the active controller to
 * animate out, or through close, which dismisses at once. The closing flag stops dismissDialogs
 * from running twice and tells onDestroy whether a close was already requested.
 */
package com.ralsavex.uilib.dialog.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.dialog.CoreDialog;
import com.ralsavex.uilib.dialog.DialogAction;
import com.ralsavex.uilib.dialog.ZZDialogFrameLayout;
import com.ralsavex.uilib.dialog.controller.SimplePopupDialog;
import com.ralsavex.uilib.dialog.controller.SlideDialogController;
import com.ralsavex.uilib.dialog.controller.SlidingPopupDialog;
import com.ralsavex.uilib.dialog.controller.ViewDialogController;
import com.ralsavex.uilib.dialog.presenter.DialogLifecycle;
import com.ralsavex.uilib.dialog.presenter.DialogView;
import com.ralsavex.uilib.dialog.state.DialogState;
import com.ralsavex.uilib.dialog.state.PopupState;
import com.ralsavex.uilib.dialog.util.AnimationRes;
import com.ralsavex.uilib.dialog.util.WebViewUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * Implements DialogAction through execute, which runs the back-key handling, and DialogPage
 * through dismissRequested and close.
 */
public class DialogFragmentV2 extends DialogFragment implements DialogAction, DialogPage {
    /**
     * 弹窗被关闭的原因标识
     */
    public static int lastDismissCode = 103;
    private final String TAG = "DialogFragmentV2%s";
    /**
     * 弹窗的内容视图
     */
    private DialogView primaryModule;
    /**
     * Second module, used as the bottom view in mode 2 and as the inner bottom layer in mode 4;
     * every lifecycle forward and dismiss notification skips it while it is null.
     */
    private DialogView secondaryModule;
    /**
     * 弹窗的关闭监听器
     */
    private CloseListener closeListener;
    /**
     * 弹窗的根布局
     */
    private ViewGroup rootView;
    /**
     * Background frame behind all regions; it receives the NoBgRect listener, is handed to every
     * controller, and is hidden by updateFrameVisibility when frameVisible is false.
     */
    private ZZDialogFrameLayout dialogFrame;
    /**
     * commonDialog serves modes 0, 1, 3, 7 and 8, middleOnlyDialog mode 5, middleBottomDialog mode
     * 2 and bottomDialog mode 4; one showDialog call assigns at most one of them, and
     * dismissDialogs uses the first non-null in this order.
     */
    private ViewDialogController commonDialog;
    private SimplePopupDialog middleOnlyDialog;
    private SlideDialogController bottomDialog;
    private SlidingPopupDialog middleBottomDialog;
    private ZZDialogFrameLayout.NoBgRect layoutListener;
    /**
     * Captured in onViewCreated; if the fragment has no dialog then, it stays null and the window
     * setup there and in onStart is skipped.
     */
    private Window mWindow;
    /**
     * Region containers looked up in onCreateView; showMode decides which of them receives a
     * module view and is made visible.
     */
    private ViewGroup middleLayout;
    private ViewGroup bottomLayout;
    private ViewGroup topLayout;
    private ViewGroup allLayout;
    private ViewGroup rightLayout;
    private ViewGroup bottomInnerLayout;
    /**
     * 弹窗的展示模式，默认为居中模式
     */
    private int showMode = 0;

    /**
     * 标识弹窗是否正在关闭过程中
     */
    private volatile boolean closing = false;

    /**
     * 是否允许点击背景关闭
     */
    private boolean allowCancel = false;

    /**
     * Passed only to commonDialog.setDisableClickOnClose in applyCommonDialogConfig.
     */
    private boolean cancelOnTouchOutside;

    /**
     * 是否处理返回键
     */
    private boolean handleBackKey = true;

    /**
     * 是否显示弹窗框架背景
     */
    private boolean frameVisible = true;

    /**
     * 内容容器是否拦截点击事件
     */
    private boolean clickableGroup = true;

    /**
     * 软键盘模式
     */
    private int softInputMode = -1;

    /**
     * Fed to commonDialog.setAnimateContentEnter, so only modes that go through showCommonDialog
     * read it.
     */
    private boolean showMask = true;

    /**
     * Fed to commonDialog.setAnimateContentExit; like showMask, modes 2, 4 and 5 ignore it.
     */
    private boolean touchPassThrough = true;

    /**
     * 入场动画样式
     */
    private int enterAnim;

    /**
     * 背景入场动画样式
     */
    private int maskStyle;

    /**
     * 退出动画样式
     */
    private int exitAnim;

    /**
     * 背景退出动画样式
     */
    private int contentStyle;

    /**
     * 是否在刘海区域布局显示（沉浸式状态栏/挖孔屏适配）
     */
    private boolean layoutInCutout = true;

    /**
     * 是否启用浅色状态栏样式（深色文字图标）
     */
    private boolean lightStatusBar = false;

    /**
     * 静态工厂方法，用于创建 DialogFragmentV2 实例
     *
     */
    public static DialogFragmentV2 newInstance(DialogView primaryModule) {
        // The module is kept only in a field, not in the arguments bundle, so an instance the
        // fragment manager recreates from saved state starts with a null primaryModule; onCreate's
        // restore branch removes such instances.
        DialogFragmentV2 dialog = new DialogFragmentV2();
        dialog.primaryModule = primaryModule;
        return dialog;
    }

    /**
     * 设置关闭监听器
     *
     * @param closeListener 关闭监听器
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 设置布局监听器，用于处理无背景矩形区域的点击事件
     *
     * @param layoutListener 布局监听器
     */
    public void setLayoutListener(ZZDialogFrameLayout.NoBgRect layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * 在依附到上下文时回调
     * 通知模块依附
     *
     * @param context 上下文对象
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onAttach(context);
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onAttach(context);
        }
    }

    /**
     * 创建时回调
     * 初始化对话框样式和模块生命周期
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, and the removal it commits covers this instance as well as
        // any other DialogFragmentV2 in the manager.
        if (savedInstanceState != null && getFragmentManager() != null) {
            // 当 Fragment 恢复时，移除所有同类型的 Fragment，避免重复显示
            removeStaleFragments();
        }
        super.onCreate(savedInstanceState);
        // The theme set here is what getTheme returns in onCreateDialog, which the fragment calls
        // after onCreate, so the style must be set at this point.
        setStyle(DialogFragment.STYLE_NO_TITLE, UiResources.style.dialog_style);
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onCreate(savedInstanceState);
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onCreate(savedInstanceState);
        }
    }

    /**
     * 移除所有 DialogFragmentV2 的实例，避免重复显示
     */
    private void removeStaleFragments() {
        // Collects removals for every DialogFragmentV2 in one transaction; commitAllowingStateLoss
        // lets this run after state has been saved, where a plain commit would throw.
        List<Fragment> fragments = getFragmentManager().getFragments();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragmentV2) {
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 创建对话框
     * 使用自定义的 CoreDialog 实例
     *
     * @param savedInstanceState 保存的实例状态
     * @return 非空的对话框实例
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new CoreDialog(getActivity(), getTheme(), this);
    }

    /**
     * 创建视图
     * 初始化对话框的布局和各模块的内容视图
     *
     * @param inflater           布局填充器
     * @param container          父容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Modules get onCreateView before the root view exists and their return value is ignored;
        // the views actually shown come later from createView inside showDialog.
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onCreateView(inflater, container, savedInstanceState);
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the view is returned to the fragment, which attaches it
        // itself.
        rootView = (ViewGroup) getActivity().getLayoutInflater().inflate(UiResources.layout.uilib_fragment_dialog, container, false);
        // 初始化各个布局区域
        middleLayout = rootView.findViewById(UiResources.id.middle_layout);
        bottomLayout = rootView.findViewById(UiResources.id.bottom_layout);
        topLayout = rootView.findViewById(UiResources.id.top_layout);
        allLayout = rootView.findViewById(UiResources.id.all_layout);
        rightLayout = rootView.findViewById(UiResources.id.right_layout);
        dialogFrame = rootView.findViewById(UiResources.id.dialog_bg);
        // The listener must be set before onCreateView runs; a later setLayoutListener call only
        // changes the field and never reaches the frame.
        if (layoutListener != null) {
            dialogFrame.setNoBgRect(layoutListener);
        }
        bottomInnerLayout = rootView.findViewById(UiResources.id.bottom_layout_layer_2);
        // Runs before onViewCreated, so module views and the controller already exist when window
        // flags are applied and when onStart sizes the window.
        showDialog();
        return rootView;
    }

    /**
     * 在视图创建完成后回调
     * 设置对话框窗口样式和模块视图配置
     *
     * @param view               创建的视图
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onViewCreated(view, savedInstanceState);
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onViewCreated(view, savedInstanceState);
        }
        // mWindow is read here and reused by onStart, which runs after this method.
        if (getDialog() != null) {
            mWindow = getDialog().getWindow();
        }
        // 设置软键盘模式
        if (softInputMode != -1 && mWindow != null) {
            try {
                mWindow.setSoftInputMode(softInputMode);
            } catch (Exception e) {
                //避免软键盘等设置报错
            }
        }
        // 设置浅色状态栏样式
        if (lightStatusBar && mWindow != null) {
            StatusBarUtils.setOsMDarkMode(mWindow, true);
        }
        // 设置内容区域延伸到挖孔区域
        if (StatusBarUtils.isKitKatOrAbove() && layoutInCutout && mWindow != null) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarUtils.clearSemiTransparentStatusBar(mWindow);
            if (AppUtils.getDisplayProvider().supportsDisplayCutout()) {
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                mWindow.setAttributes(lp);
            }
        }
        updateFrameVisibility();
    }

    /**
     * Activity创建时回调
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onActivityCreated(savedInstanceState);
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onActivityCreated(savedInstanceState);
        }
    }

    /**
     * 在开始时回调
     * 设置对话框窗口背景和大小
     */
    @Override
    public void onStart() {
        super.onStart();
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onStart();
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onStart();
        }
        // A transparent background and MATCH_PARENT size make the window cover the screen, leaving
        // the region layouts to position the visible content.
        if (mWindow != null) {
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Fragment恢复时回调
     */
    @Override
    public void onResume() {
        super.onResume();
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onResume();
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onResume();
        }
    }

    /**
     * Fragment暂停时回调
     */
    @Override
    public void onPause() {
        super.onPause();
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onPause();
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onPause();
        }
    }

    /**
     * Fragment停止时回调
     */
    @Override
    public void onStop() {
        super.onStop();
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onStop();
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onStop();
        }
    }

    /**
     * 视图销毁时回调
     * 通知模块视图销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onDestroyView();
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onDestroyView();
        }
    }

    /**
     * Fragment销毁时回调
     * 清理资源和通知模块销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onDestroy();
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onDestroy();
        }
        // Modules receive the static lastDismissCode, shared by all instances: 102 after a back
        // press handled with handleBackKey true, otherwise the starting 103 or whatever was last
        // stored.
        dispatchDismissCode();
        resetShowState();

        // closing is still false only when neither close nor dismissDialogs ran before
        // destruction; in that case every DialogFragmentV2 in the manager is removed.
        if (!closing) {
            removeStaleFragments();
            ZLog.infoFormat(TAG, "手动移除DialogFragment");
        }
    }

    /**
     * Fragment分离时回调
     * 通知模块分离
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (primaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) primaryModule).onDetach();
        }
        if (secondaryModule instanceof DialogLifecycle) {
            ((DialogLifecycle) secondaryModule).onDetach();
        }
    }

    /**
     * 根据设置隐藏弹窗背景
     */
    private void updateFrameVisibility() {
        // Only ever hides: with frameVisible true the frame stays as inflated, and nothing here
        // makes a hidden frame visible again.
        if (dialogFrame != null && !frameVisible) {
            dialogFrame.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * 显示当前对话框
     * 根据设置的显示模式选择合适的显示方法
     */
    private void showDialog() {
        // The module receives the fragment before any createView call below.
        hideKeyboard();

        if (primaryModule != null) {
            primaryModule.setFragment(this);
        }

        // Mode values are 0 middle, 1 bottom, 2 middle plus bottom, 3 top, 4 two bottom layers, 5
        // middle only, 7 full screen and 8 right; any other value, such as 6, adds no view and
        // creates no controller, yet the hardware layer and log still run.
        if (showMode == 3) {
            showTopDialog();
        } else if (showMode == 0) {
            showMiddleDialog();
        } else if (showMode == 5) {
            showMiddleOnlyDialog();
        } else if (showMode == 1) {
            showBottomLayoutDialog();
        } else if (showMode == 2) {
            showMiddleBottomDialog();
        } else if (showMode == 4) {
            showBottomOnlyDialog();
        } else if (showMode == 7) {
            showFullDialog();
        } else if (showMode == 8) {
            showRightDialog();
        }
        applyHardwareLayer();
        ZLog.infoFormat(TAG, "开始展示弹窗");
    }

    private void applyHardwareLayer() {
        // Applied only while WebViewUtils.hardwareFixEnabled is set; dismissDialogs removes the
        // layer before asking the controller to dismiss.
        if (rootView != null && WebViewUtils.hardwareFixEnabled) {
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void clearHardwareLayer() {
        if (rootView != null) {
            rootView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * 隐藏软键盘
     * 在对话框显示前调用
     */
    private void hideKeyboard() {
        // Skips when the fragment is not added or has no view, since the window token comes from
        // getView().
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
        }
    }

    /**
     * 显示中间+底部模式的对话框
     * 主模块显示在中间，副模块显示在底部
     */
    private void showMiddleBottomDialog() {
        // This mode needs both modules. If either is missing, nothing is added and close() is
        // called.
        if (primaryModule == null || secondaryModule == null) {
            close();
            ZLog.infoFormat(TAG, "mModule或mSecondModule为空");
            return;
        }
        // Each module builds its view against the region it will be added to; a null from either
        // aborts before anything is added, so no region is left half-filled.
        View middleView = primaryModule.createView(middleLayout);
        View bottomView = secondaryModule.createView(bottomLayout);

        if (middleView == null || bottomView == null) {
            close();
            ZLog.infoFormat(TAG, "middleView或bottomView为空");
            return;
        }

        middleLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        middleLayout.addView(middleView);
        bottomLayout.addView(bottomView);

        // The controller gets both regions and the frame, but only primaryModule receives it
        // through setConfig.
        middleBottomDialog = new SlidingPopupDialog(middleLayout, bottomLayout, dialogFrame, this);
        primaryModule.setConfig(middleBottomDialog);

        middleBottomDialog.show(true);
    }

    /**
     * 显示外部底部和内部底部模式的对话框
     * 外部底部层在外部，内部底部层在内部
     */
    private void showBottomOnlyDialog() {
        if (primaryModule == null || secondaryModule == null) {
            close();
            ZLog.infoFormat(TAG, "mModule或mSecondModule为空");
            return;
        }
        // The outer layer goes into bottomLayout and the inner one into bottomInnerLayout
        // (bottom_layout_layer_2), each filled by a different module.
        View bottomOuterView = primaryModule.createView(bottomLayout);
        View bottomInnerView = secondaryModule.createView(bottomInnerLayout);

        if (bottomOuterView == null || bottomInnerView == null) {
            close();
            ZLog.infoFormat(TAG, "bottomOuterView或bottomInnerView为空");
            return;
        }

        bottomLayout.setVisibility(View.VISIBLE);
        bottomInnerLayout.setVisibility(View.VISIBLE);
        bottomLayout.addView(bottomOuterView);
        bottomInnerLayout.addView(bottomInnerView);

        bottomDialog = new SlideDialogController(bottomLayout, bottomInnerLayout, dialogFrame, this);
        primaryModule.setConfig(bottomDialog);
        bottomDialog.show(true);
    }

    /**
     * 显示全屏模式的对话框
     */
    private void showFullDialog() {
        // Full screen falls back to the bottom slide animations; the default is written back into
        // the field, so it remains for the fragment's lifetime.
        if (enterAnim == 0) {
            enterAnim = AnimationRes.SLIDE_IN_FROM_BOTTOM;
        }
        if (exitAnim == 0) {
            exitAnim = AnimationRes.SLIDE_OUT_TO_BOTTOM;
        }
        showCommonDialog(allLayout, enterAnim, exitAnim);
    }

    /**
     * 显示底部模式的对话框
     */
    private void showBottomLayoutDialog() {
        if (enterAnim == 0) {
            enterAnim = AnimationRes.SLIDE_IN_FROM_BOTTOM;
        }
        if (exitAnim == 0) {
            exitAnim = AnimationRes.SLIDE_OUT_TO_BOTTOM;
        }
        showCommonDialog(bottomLayout, enterAnim, exitAnim);
    }

    /**
     * 显示右侧模式的对话框
     */
    private void showRightDialog() {
        // Right mode defaults to sliding in from and out to the right when no animation was set.
        if (enterAnim == 0) {
            enterAnim = AnimationRes.SLIDE_IN_FROM_RIGHT;
        }
        if (exitAnim == 0) {
            exitAnim = AnimationRes.SLIDE_OUT_TO_RIGHT;
        }
        showCommonDialog(rightLayout, enterAnim, exitAnim);
    }

    /**
     * 显示顶部模式的对话框
     */
    private void showTopDialog() {
        if (enterAnim == 0) {
            enterAnim = AnimationRes.SLIDE_IN_FROM_TOP;
        }
        if (exitAnim == 0) {
            exitAnim = AnimationRes.SLIDE_OUT_TO_TOP;
        }
        showCommonDialog(topLayout, enterAnim, exitAnim);
    }

    /**
     * 显示居中模式的对话框
     */
    private void showMiddleDialog() {
        // The middle region defaults to scaling from small to big on entry and back on exit.
        if (enterAnim == 0) {
            enterAnim = AnimationRes.SCALE_FROM_SMALL_TO_BIG;
        }
        if (exitAnim == 0) {
            exitAnim = AnimationRes.SCALE_FROM_BIG_TO_SMALL;
        }
        showCommonDialog(middleLayout, enterAnim, exitAnim);
    }

    /**
     * 通用对话框显示方法
     * 根据提供的布局和动画参数显示对话框
     *
     * @param view       目标布局
     * @param enterStyle 进入动画样式
     * @param outStyle   退出动画样式
     */
    private void showCommonDialog(ViewGroup view, int enterStyle, int outStyle) {
        // Closes immediately when there is no module or it yields no view, instead of showing an
        // empty region.
        if (primaryModule == null) {
            close();
            ZLog.infoFormat(TAG, "mModule为空");
            return;
        }
        View commonView = primaryModule.createView(view);
        if (commonView == null) {
            close();
            ZLog.infoFormat(TAG, "commonView为空");
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.addView(commonView);
        // A clickable view consumes touches even while disabled, so taps on the region's empty
        // area stop here instead of reaching the frame behind, and no click callback fires.
        if (clickableGroup) {
            view.setEnabled(false);
            view.setClickable(true);
        }
        // Order matters: the controller must exist before applyCommonDialogConfig, which returns
        // early on null, and every setting must be in place before show().
        commonDialog = new ViewDialogController(view, dialogFrame, this);
        applyCommonDialogConfig();
        commonDialog.setContentEnterAnim(enterStyle);
        commonDialog.setContentExitAnim(outStyle);
        primaryModule.setConfig(commonDialog);
        commonDialog.setAnimator(primaryModule);
        commonDialog.show();
    }

    /**
     * 统一应用 ViewDialogController 的配置
     * 将当前设置的配置项应用到 ViewDialogController 中
     */
    private void applyCommonDialogConfig() {
        if (commonDialog == null) return;
        commonDialog.setCloseOnBackgroundClick(allowCancel);
        commonDialog.setDisableClickOnClose(cancelOnTouchOutside);
        commonDialog.setAnimateContentEnter(showMask);
        commonDialog.setAnimateContentExit(touchPassThrough);
        // Zero background animations fall back to alpha in and alpha out; as with the content
        // animations, the default is stored back into the field.
        if (maskStyle == 0) {
            maskStyle = AnimationRes.POPWINDOW_LAYOUT_ALPHA_IN;
        }
        commonDialog.setBgEnterAnim(maskStyle);
        if (contentStyle == 0) {
            contentStyle = AnimationRes.POPWINDOW_LAYOUT_ALPHA_OUT;
        }
        commonDialog.setBgExitAnim(contentStyle);
    }

    /**
     * 显示仅中间区域的对话框
     */
    private void showMiddleOnlyDialog() {
        if (primaryModule == null) {
            close();
            ZLog.infoFormat(TAG, "mModule为空");
            return;
        }
        View middleView = primaryModule.createView(middleLayout);
        if (middleView == null) {
            close();
            ZLog.infoFormat(TAG, "middleView为空");
            return;
        }
        middleLayout.setVisibility(View.VISIBLE);
        middleLayout.addView(middleView);
        // allowCancel goes straight into the constructor here, because applyCommonDialogConfig
        // serves only commonDialog.
        middleOnlyDialog = new SimplePopupDialog(middleLayout, dialogFrame, this, allowCancel);
        primaryModule.setConfig(middleOnlyDialog);
        middleOnlyDialog.show(true);
    }

    /**
     * 关闭对话框（带过渡动画）
     * 如果对话框不在关闭状态，则触发其关闭动画
     */
    private void dismissDialogs() {
        // The flag is set before the controller is asked to dismiss, so a second call during the
        // exit animation does nothing and onDestroy later skips its fragment cleanup.
        if (!closing) {
            closing = true;
            clearHardwareLayer();
            if (commonDialog != null) {
                commonDialog.dismiss(null);
            } else if (middleOnlyDialog != null) {
                middleOnlyDialog.dismiss(null);
            } else if (middleBottomDialog != null) {
                middleBottomDialog.dismiss(null);
            } else if (bottomDialog != null) {
                bottomDialog.dismiss(null);
            }
        }
    }

    /**
     * 处理物理返回键事件
     * 关闭对话框并通知模块状态变化
     */
    private void handleBackPressed() {
        // With handleBackKey false the dialog stays open but the modules' onDismiss still runs;
        // with it true, dismissDialogs starts the exit and lastDismissCode becomes 102 for the
        // onCancel calls made later in onDestroy.
        if (handleBackKey) {
            dismissDialogs();
            lastDismissCode = 102;
        }
        if (primaryModule != null) {
            primaryModule.onDismiss();
        }
        if (secondaryModule != null) {
            secondaryModule.onDismiss();
        }
        ZLog.infoFormat(TAG, "触发物理返回键");
    }

    /**
     * 关闭对话框（无过渡动画）
     * 直接关闭对话框，无动画效果
     */
    @Override
    public void close() {
        // Setting closing first makes a later dismissDialogs do nothing and lets onDestroy skip
        // its cleanup; dismissAllowingStateLoss avoids the exception a plain dismiss throws after
        // state is saved, and any other failure is logged without stopping the listener call and
        // flag reset below.
        closing = true;
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            ZLog.warnFormat(TAG, "弹窗关闭出错：" + e);
            AppUtils.getAppHolderProvider().logException("弹窗关闭出错: ", e);
        }
        if (closeListener != null) {
            closeListener.close();
        }
        // Unlike resetShowState, this leaves PopupState.visible as it is.
        PopupState.isShow = DialogState.isShow = false;
        ZLog.infoFormat(TAG, "弹窗开始关闭");
    }

    @Override
    public void dismissRequested() {
        // Animated counterpart to close; it does nothing once closing is set.
        dismissDialogs();
    }

    private void resetShowState() {
        PopupState.isShow = DialogState.isShow = false;
        PopupState.visible = false;
    }

    private void dispatchDismissCode() {
        if (primaryModule != null) {
            primaryModule.onCancel(lastDismissCode);
        }
        if (secondaryModule != null) {
            secondaryModule.onCancel(lastDismissCode);
        }
    }

    /**
     * 设置是否允许点击背景关闭
     *
     * @param allowCancel 是否允许点击背景关闭
     */
    public void setAllowCancel(boolean allowCancel) {
        // Read by the controllers of modes 0, 1, 3, 5, 7 and 8; modes 2 and 4 do not use it.
        this.allowCancel = allowCancel;
    }

    /**
     * 设置是否处理返回键
     * 控制是否处理物理返回键事件
     *
     * @param handleBackKey 是否处理返回键
     */
    public void setHandleBackKey(boolean handleBackKey) {
        this.handleBackKey = handleBackKey;
    }

    /**
     * 设置显示模式
     * 控制对话框的显示方式和位置
     *
     * @param mode 展示模式
     */
    public void setShowMode(int mode) {
        // Read only by showDialog during onCreateView, so it must be set before the view is
        // created.
        this.showMode = mode;
    }

    /**
     * 设置内容容器是否拦截点击事件
     *
     * @param clickableGroup 是否拦截点击
     */
    public void setClickableGroup(boolean clickableGroup) {
        // Only showCommonDialog reads this flag; modes 2, 4 and 5 ignore it.
        this.clickableGroup = clickableGroup;
    }

    /**
     * 设置是否在刘海区域布局显示
     * 控制是否延伸到挖孔屏或异形屏区域
     *
     * @param layoutInCutout 是否在刘海区域布局
     */
    public void setLayoutInCutout(boolean layoutInCutout) {
        // Read once in onViewCreated, and only takes effect on KitKat or above with a window
        // present.
        this.layoutInCutout = layoutInCutout;
    }

    /**
     * 设置是否启用浅色状态栏样式
     * 当启用时，状态栏文字和图标将显示为深色（适用于浅色背景）
     *
     * @param lightStatusBar 是否启用浅色状态栏
     */
    public void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }

    /**
     * 设置弹窗窗口的软键盘模式
     *
     * @param softInputMode 软键盘模式，-1 表示不设置
     */
    public void setSoftInputMode(int softInputMode) {
        // Applied once in onViewCreated, where an exception from setSoftInputMode is swallowed.
        this.softInputMode = softInputMode;
    }

    public void setFrameVisible(boolean frameVisible) {
        // Read by updateFrameVisibility at the end of onViewCreated; setting it later has no
        // effect on an already created view.
        this.frameVisible = frameVisible;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public void setTouchPassThrough(boolean touchPassThrough) {
        this.touchPassThrough = touchPassThrough;
    }

    public void setEnterAnim(int enterAnim) {
        // Zero is ignored because zero marks an unset value: the show method for the mode replaces
        // a zero with its default, e.g. mode 3 with SLIDE_IN_FROM_TOP, while a nonzero value set
        // before onCreateView overrides that default.
        if (enterAnim != 0) this.enterAnim = enterAnim;
    }

    public void setMaskStyle(int maskStyle) {
        // Same zero rule for the background enter animation, whose default is
        // POPWINDOW_LAYOUT_ALPHA_IN in applyCommonDialogConfig.
        if (maskStyle != 0) this.maskStyle = maskStyle;
    }

    public void setExitAnim(int exitAnim) {
        if (exitAnim != 0) this.exitAnim = exitAnim;
    }

    public void setContentStyle(int contentStyle) {
        if (contentStyle != 0) this.contentStyle = contentStyle;
    }

    @Override
    public void execute() {
        // All of the DialogAction behaviour is in handleBackPressed.
        handleBackPressed();
    }

    private String extraTag;

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    /**
     * 关闭监听器接口
     * 用于通知外部弹窗已关闭
     */
    public interface CloseListener {
        /**
         * 弹窗关闭时回调
         */
        void close();
    }
}
