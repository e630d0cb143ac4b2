/*
 * Runs a camera screen that shoots photos, lists them in a horizontal strip that can be reordered
 * by long-press drag, and lets the user preview, delete or confirm them. The fragment is the view
 * half of a CameraPresenter, which is created in onCreate from the arguments that newInstance
 * writes. Clicks and camera callbacks are passed on to the presenter, and the TakePictureView
 * methods (setImages, addImage, removeImage, showToast, showEmptyView) update the views. A shutter
 * tap reaches cameraView.captureImage, and the captured bytes come back through onPictureTaken to
 * presenter.saveImage. The captureState field switches the screen between live capture (0) and
 * previewing a taken photo (1).
 */
package com.ralsavex.yige.common.media.takepicture.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.permission.PermissionHelper;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.uilib.bubble.BubbleContent;
import com.ralsavex.uilib.bubble.text.SimpleTextBubble;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.ZZAlert;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.wizcamera.AspectRatio;
import com.ralsavex.wizcamera.CameraErrorListener;
import com.ralsavex.wizcamera.CameraView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.media.takepicture.adapter.PictureAdapter;
import com.ralsavex.yige.common.media.takepicture.interfaces.PictureCallbackAdapter;
import com.ralsavex.yige.common.media.takepicture.interfaces.TakePictureView;
import com.ralsavex.yige.common.media.takepicture.presenter.CameraPresenter;
import com.ralsavex.yige.common.media.takepicture.util.RecyclerViewItemTouchHelper;
import com.ralsavex.yige.common.media.takepicture.widget.CapturePhotoView;
import com.ralsavex.yige.common.util.ContextHolder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CameraFragment extends BaseFragment implements View.OnClickListener, CameraErrorListener, PictureAdapter
        .OnItemActionListener, PictureCallbackAdapter.ShootCallback, TakePictureView {

    /**
     * Filled by ViewInjector.injectViews in onCreateView, so none of these views may be used
     * before that call. The ids of the fields marked clickable are the cases handled in onClick.
     */
    @InjectView(viewId = R.id.et)
    private CameraView cameraView;
    @InjectView(viewId = R.id.ey)
    private CapturePhotoView capturePhotoView;
    @InjectView(viewId = R.id.a2j)
    private SimpleDraweeView previewImage;
    @InjectView(viewId = R.id.a0t)
    private RecyclerView pictureList;
    @InjectView(viewId = R.id.a56, clickable = true)
    private ImageView switchCameraButton;
    @InjectView(viewId = R.id.l5, clickable = true)
    private ImageView flashButton;
    @InjectView(viewId = R.id.gn, clickable = true)
    private ImageView verifyButton;
    @InjectView(viewId = R.id.w3)
    private TextView titleText;
    @InjectView(viewId = R.id.z4)
    private BubbleContent photoMoveTipBubble;
    @InjectView(viewId = R.id.a3d)
    private TextView captureHintText;
    @InjectView(viewId = R.id.a5q)
    private TextView tipText;
    @InjectView(viewId = R.id.co, clickable = true)
    private TextView ratioText;
    /**
     * Its background color changes with the preview ratio in showToast.
     */
    @InjectView(viewId = R.id.w1)
    private View previewBackground;
    @InjectView(viewId = R.id.hg, clickable = true)
    private View deleteButton;
    @InjectView(viewId = R.id.ev, clickable = true)
    private View closeButton;
    /**
     * Shown or hidden only through setMaskVisible, which follows the shoot state.
     */
    @InjectView(viewId = R.id.wh)
    private View loadingMask;
    /**
     * Its height is recomputed in showToast so that it fills the space below the camera preview.
     */
    @InjectView(viewId = R.id.gw)
    private View bottomPanel;

    /**
     * Pixel sizes read in onCreate and used by showToast to size the preview and the bottom panel.
     */
    private int screenWidth;
    private int displayHeight;
    /**
     * Top margin for the camera view in the 1:1 layout, also subtracted from the bottom panel
     * height in that layout.
     */
    private int dp48;
    /**
     * 0 while shooting live and 1 while a taken photo is previewed; onItemClick sets 1 and
     * takePhoto sets 0 again.
     */
    private int captureState;
    /**
     * Pixel gap used by the list's item decoration; at a density of 3 it is 30px.
     */
    private int itemSpacing = AppUtils.getDisplayHelper().dp2px(10);
    private int bubbleMarginLeft = AppUtils.getDisplayHelper().dp2px(63);

    private PictureAdapter pictureAdapter;
    private CameraPresenter presenter;
    private BaseActivity hostActivity;
    /**
     * Lets the drag tip bubble show at most once per fragment instance, on top of the persistent
     * "photoMoveTip" flag.
     */
    private boolean photoMoveTipPending = true;
    /**
     * Set just before the system permission request, so onResume can tell a permanent denial apart
     * from a first launch.
     */
    private boolean cameraPermissionRequested;
    /**
     * Kept so onDestroy can detach its listeners.
     */
    private ObjectAnimator tipAnimator;

    /**
     * 工厂方法
     *
     * @param fromSource  事件来源
     * @param maxPhotos   最多可拍摄照片数量
     * @param currentSize 当前拍摄数量
     * @return 实例
     */
    public static CameraFragment newInstance(String fromSource, int maxPhotos, int currentSize) {
        // The three keys are read back by presenter.attachView in onCreate; an arguments bundle
        // from anywhere else must use the same keys.
        CameraFragment cameraFragment = new CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromSource", fromSource);
        bundle.putInt("maxCapture", maxPhotos);
        bundle.putInt("currentCapture", currentSize);
        cameraFragment.setArguments(bundle);
        return cameraFragment;
    }

    /**
     * The cast requires the host to be a BaseActivity; any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (BaseActivity) context;
    }

    /**
     * The presenter must exist before onCreateView, because every init step there reads counts or
     * the source from it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = AppUtils.getDisplayProvider().getDisplayWidth();
        displayHeight = AppUtils.getDisplayProvider().getDisplayHeight();
        dp48 = AppUtils.getDisplayHelper().dp2px(48);
        presenter = CameraPresenter.create();
        presenter.attachView(getArguments(), this);
    }

    /**
     * Views are injected first, because initCaptureViews, initPictureList and initCamera all touch
     * injected fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View root = inflater.inflate(R.layout.dn, container, false);
        ViewInjector.injectViews(this, root);
        trackEvent("enterPage");
        initCaptureViews();
        initPictureList();
        initCamera();
        return root;
    }

    /**
     * Sets up the drag tip bubble, the capture hint, and the horizontal picture list with its
     * spacing and long-press reordering. removeImage only sets hint text and does not touch the
     * adapter, so calling it before pictureAdapter exists is fine.
     */
    private void initPictureList() {
        SimpleTextBubble simpleTextBubble = new SimpleTextBubble();
        simpleTextBubble.setText("可长按图片，拖动排序~");
        photoMoveTipBubble.setRootViewManual(simpleTextBubble);
        photoMoveTipBubble.setArrow(BubbleContent.BubbleArrowOrientation.BOTTOM, BubbleContent
                .ArrowConfig.packArrowConfig(true, false, 50));
        photoMoveTipBubble.setVisibility(View.GONE);
        removeImage(presenter.getTotalCount());
        tipText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoMoveTipBubble.getLayoutParams();
        layoutParams.setMargins(bubbleMarginLeft, 0, 0, 0);
        deleteButton.setVisibility(View.GONE);
        pictureList.setVisibility(View.GONE);
        pictureList.addItemDecoration(createItemDecoration());
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        pictureList.setLayoutManager(layoutManager);
        pictureAdapter = new PictureAdapter();
        pictureAdapter.setOnItemActionListener(this);
        pictureList.setAdapter(pictureAdapter);
        // Drag moves are handed straight to the presenter; swipe is off so items can only be
        // reordered, not swiped away.
        RecyclerViewItemTouchHelper helper = new RecyclerViewItemTouchHelper(presenter);
        helper.attachToRecyclerView(pictureList);
        helper.setLongPressDragEnabled(true);
        helper.setSwipeEnabled(false);
    }

    /**
     * The screen opens in the 1:1 ratio, and the verify button's state comes from whether the
     * presenter already holds photos.
     */
    private void initCaptureViews() {
        titleText.setText(AppUtils.getApplicationProvider().getStringById(R.string.c9));
        ratioText.setText(" 1 : 1 ");
        showEmptyView();
        capturePhotoView.setMaxShoot(presenter.getRemainingCount());
        // throttleFirst drops further shutter taps within 350ms of the first, so a fast double tap
        // makes one capture.
        RxView.clicks(capturePhotoView).throttleFirst(350, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                CameraFragment.this.takePhoto();
            }
        });
    }

    /**
     * Wires camera callbacks: picture results go through a PictureCallbackAdapter to
     * onPictureTaken and onShootStateChanged, and errors go to onCameraError.
     */
    private void initCamera() {
        presenter.toggleRatio(true);
        cameraView.setMethod(1);
        cameraView.setCropOutput(true);
        cameraView.setCameraListener(PictureCallbackAdapter.create(this));
        cameraView.setErrorListener(this);
    }

    /**
     * Shows the drag-to-sort bubble only when the tip is still pending in this instance, the list
     * holds three or more pictures, and the stored flag is still true. Both flags are cleared
     * before the animation starts, so it never shows twice.
     */
    private void showMoveTipIfNeeded(int size) {
        if (!photoMoveTipPending) {
            //本次已展示过提示气泡,返回
            return;
        }
        if (size <= 2) {
            //数量不超过两张不提示
            return;
        }
        if (!AppUtils.getPersistentPreferences().getBoolean("photoMoveTip", true)) {
            //已提示过不再提示
            return;
        }
        photoMoveTipPending = false;
        AppUtils.getPersistentPreferences().setBoolean("photoMoveTip", false);
        photoMoveTipBubble.setVisibility(View.VISIBLE);
        // Moves the bubble from 10px down to 0. Reverse mode with three repeats runs four
        // one-second passes (10→0, 0→10, 10→0, 0→10), about four seconds, and then hides the
        // bubble.
        tipAnimator = ObjectAnimator.ofFloat(photoMoveTipBubble, "translationY", 10, 0);
        tipAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        tipAnimator.setDuration(1000);
        tipAnimator.setRepeatCount(3);
        tipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The null check guards against the view field being gone when the callback runs.
                if (photoMoveTipBubble != null) {
                    photoMoveTipBubble.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (photoMoveTipBubble != null) {
                    photoMoveTipBubble.setVisibility(View.GONE);
                }
            }
        });
        tipAnimator.start();
    }

    /**
     * Restores the picture list's visibility and then goes through the camera permission flow.
     * With the permission granted, the camera starts and the layout is applied for the current
     * ratio text, falling back to 1:1 if it is empty. With the permission refused after a request
     * and no rationale offered, the denied dialog appears. Otherwise the user sees a rationale
     * dialog, or the permission is requested directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        pictureList.setVisibility(presenter.isEmpty() ? View.GONE : View.VISIBLE);
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED) {
            cameraView.setVisibility(View.VISIBLE);
            cameraView.start();
            showToast(TextUtils.isEmpty(ratioText.getText().toString()) ? " 1 : 1 " : ratioText.getText().toString());
        } else if (cameraPermissionRequested
                && !ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.CAMERA)) {
            //监听到拒绝，需要弹窗
            showCameraDeniedDialog();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.CAMERA)) {
                //需要弹窗解释权限用意
                showCameraRationaleDialog();
            } else {
                // Set before the request so that the next onResume after a permanent denial takes
                // the denied-dialog branch.
                cameraPermissionRequested = true;
                ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * Handles request code 1, the code used by both permission requests here. A result that does
     * not have exactly one permission and one grant, such as a cancelled request with empty
     * arrays, is ignored. A grant needs no work here, since onResume starts the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case 1:
                if (permissions.length != 1 || grantResults.length != 1) {
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showCameraDeniedDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Neither back nor an outside tap can dismiss this dialog, so its single button is the only
     * way out, and that button always asks for the permission.
     */
    private void showCameraRationaleDialog() {
        DialogManager
                .create()
                .setDialogType("titleContentLeftAndRightTwoBtnType")
                .setDataRequest(new DialogBuilder()
                        .setContent("拍照，需要您您提供相机权限哦。")
                        .setButtons(new String[]{"确定"}))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(false)
                        .setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                                        @Override
                                        public void callback(DialogResult dialogResult) {
                                            switch (dialogResult.getPosition()) {
                                                // 1001: 第一个按钮
                                                case 1001:
                                                    cameraPermissionRequested = true;
                                                    ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.CAMERA}, 1);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                ).show(hostActivity.getSupportFragmentManager());
    }

    /**
     * Back can dismiss this one; the user can then leave the screen or open the app's system
     * settings.
     */
    private void showCameraDeniedDialog() {
        DialogManager
                .create()
                .setDialogType("titleContentLeftAndRightTwoBtnType")
                .setDataRequest(new DialogBuilder()
                        .setTitle("拾贝需要使用您的相机，来进行拍照。请在\"设置-应用管理-拾贝-权限管理\"中开启对应的权限。")
                        .setButtons(new String[]{"退出", "设置"}))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(false)
                        .setCancelableOnBack(true)
                        .setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                                        @Override
                                        public void callback(DialogResult obj) {
                                            switch (obj.getPosition()) {
                                                // 1001: 退出, 1002: 设置
                                                case 1001:
                                                    hostActivity.finish();
                                                    break;
                                                case 1002:
                                                    PermissionHelper.goToSettings(hostActivity);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                ).show(hostActivity.getSupportFragmentManager());
    }

    /**
     * Hides and stops the camera before super.onPause so the camera is released while the screen
     * is not in front.
     */
    @Override
    public void onPause() {
        pictureList.setVisibility(View.GONE);
        cameraView.setVisibility(View.GONE);
        cameraView.stop();
        super.onPause();
    }

    /**
     * Updates the strip and the shutter's count after the photo list changes. When scrollNeeded is
     * set, it scrolls to the last item, so with 5 pictures it shows position 4. An empty list
     * hides the strip.
     */
    @Override
    public void setImages(List<ImageViewVo> list, boolean scrollNeeded) {
        pictureAdapter.setPictures(list);
        capturePhotoView.setCaptureCount(presenter.getPhotoCount());
        if (ListUtil.isEmpty(list)) {
            pictureList.setVisibility(View.GONE);
        } else {
            pictureList.setVisibility(View.VISIBLE);
            if (scrollNeeded) {
                pictureList.scrollToPosition(pictureAdapter.getItemCount() - 1);
            }
            removeImage(presenter.getTotalCount());
        }
    }

    /**
     * Despite its name, only refreshes the capture hint text. It does so only for the "publish"
     * source and only while not previewing a photo (getPhotoCount() != 1). Values below 1 pick one
     * string, 1 to 3 a second, and 4 or more a third. It may also trigger the drag tip.
     */
    @Override
    public void removeImage(int removedAt) {
        if ("publish".equals(presenter.getSource()) && getPhotoCount() != 1) {
            showMoveTipIfNeeded(presenter.getListSize());
            String hintStr = null;
            if (removedAt < 1) {
                hintStr = AppUtils.getApplicationProvider().getStringById(R.string.c_);
            } else if (removedAt >= 1 && removedAt < 4) {
                hintStr = AppUtils.getApplicationProvider().getStringById(R.string.cb);
            } else if (removedAt >= 4) {
                hintStr = AppUtils.getApplicationProvider().getStringById(R.string.ca);
            }
            captureHintText.setText(hintStr);
            captureHintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses a ratio string and resizes the camera view and bottom panel to match, then shows the
     * string in ratioText. If getRatio gives 1.0 on a 1080x1920 screen at density 3, finalHeight
     * is 1080, and with the 1:1 offset of 144 bottomHeight is 696. That is above 145dp (435px), so
     * the panel is 696px high. If bottomHeight falls to 435px or less, the panel height becomes
     * 435 minus the offset instead.
     */
    @Override
    public void showToast(String ratio) {
        if (TextUtils.isEmpty(ratio)) {
            return;
        }
        AspectRatio aspectRatio = AspectRatio.parse(ratio);

        int finalHeight = (int) (screenWidth * aspectRatio.getRatio());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        layoutParams.height = finalHeight;
        // Only the exact string " 1 : 1 ", spaces included, gets the top margin and the first
        // background color.
        if (" 1 : 1 ".equals(ratio)) {
            layoutParams.setMargins(0, dp48, 0, 0);
            previewBackground.setBackgroundColor(AppUtils.getApplicationProvider().getColorById(R.color.kb));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            previewBackground.setBackgroundColor(AppUtils.getApplicationProvider().getColorById(R.color.c5));
        }
        cameraView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
        int offset = " 1 : 1 ".equals(ratio) ? dp48 : 0;
        int bottomHeight = displayHeight - finalHeight - offset;
        if (bottomHeight > AppUtils.getDisplayHelper().dp2px(145)) {
            rp.height = displayHeight - finalHeight - offset;
        } else {
            rp.height = AppUtils.getDisplayHelper().dp2px(145) - offset;
        }
        bottomPanel.setLayoutParams(rp);
        ratioText.setText(ratio);
    }

    /**
     * Switches the screen into preview mode for a taken photo. A null item or empty path only
     * clears the tag, which stops the delete click from acting.
     */
    @Override
    public void addImage(ImageViewVo imageViewVo, int index) {
        if (imageViewVo == null || TextUtils.isEmpty(imageViewVo.getActualPath())) {
            previewImage.setTag(null);
            return;
        }
        previewImage.setImageURI(Uri.parse("file://" + imageViewVo.getActualPath()));
        // The tag is read back by the delete click to find the photo to remove.
        previewImage.setTag(imageViewVo);
        previewImage.setVisibility(View.VISIBLE);
        ratioText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        // Re-lays out the preview to the photo's own ratio when it has one.
        if (!TextUtils.isEmpty(imageViewVo.getAspectRatio())) {
            showToast(imageViewVo.getAspectRatio());
        }
        flashButton.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        titleText.setText(AppUtils.getApplicationProvider().getStringById(R.string.je));
        capturePhotoView.showIcon();
        tipText.setText(AppUtils.getApplicationProvider().getStringById(R.string.ci));
        tipText.setVisibility(View.VISIBLE);
        captureHintText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        resetFlash();
        // INVISIBLE rather than GONE keeps the camera view's layout space while the photo preview
        // covers it.
        cameraView.setVisibility(View.INVISIBLE);
        pictureAdapter.selectItem(index);
    }

    @Override
    public void refreshView() {
        takePhoto();
    }

    /**
     * In preview state (1), the shutter tap goes back to live capture and restores the controls
     * and the hint, and no photo is taken. In capture state, a full presenter shows a toast with
     * the remaining count instead of shooting.
     */
    private void takePhoto() {
        trackEvent("takePhoto");
        if (getPhotoCount() == 1) {
            //正在查看已拍图片, 切回拍摄预览状态
            setCaptureState(0);
            presenter.toggleRatio(true);
            cameraView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            ratioText.setVisibility(View.VISIBLE);
            flashButton.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            titleText.setText(AppUtils.getApplicationProvider().getStringById(R.string.c9));
            capturePhotoView.setCaptureCount(presenter.getPhotoCount());
            tipText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            captureHintText.setVisibility(View.VISIBLE);
            pictureAdapter.clearSelection();
            removeImage(presenter.getTotalCount());
        } else {
            if (presenter.isFull()) {
                ToastUtil.makeText(String.format(ContextHolder.getContext().getString(R.string.ld), presenter
                        .getRemainingCount()), ToastStyle.DANGER).show();
            } else {
                cameraView.captureImage();
            }
        }
    }

    /**
     * Dispatches clicks by view id to the flash, camera switch, close, delete, verify and ratio
     * actions.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l5:
                toggleFlash();
                break;
            case R.id.a56:
                switchCamera();
                break;
            case R.id.ev:
                onBackPressedDispatch();
                trackEvent("closePage");
                break;
            case R.id.hg:
                // Deletes only when a photo is being previewed, passing its index in the adapter
                // and the adapter's selected position.
                if (previewImage.getTag() instanceof ImageViewVo) {
                    presenter.onPhotoRemoved(pictureAdapter.indexOfPicture((ImageViewVo) previewImage.getTag()),
                            pictureAdapter.getSelectedPosition());
                    trackEvent("deletePhoto");
                }
                break;
            case R.id.gn:
                presenter.finishWithResult();
                trackEvent("verifyBtnClick");
                break;
            case R.id.co:
                presenter.toggleRatio(false);
                break;
            default:
                break;
        }
    }

    /**
     * With no photos it leaves at once; otherwise a confirm alert leaves only through its negative
     * button. It always returns false.
     */
    @Override
    public boolean onBackPressedDispatch() {
        if (presenter.isEmpty()) {
            finish();
        } else {
            new ZZAlert.Builder(hostActivity).setEditable(false).setTitle("").setMessage(AppUtils
                    .getApplicationProvider().getStringById(R
                            .string.c8)).setPositiveButton
                    (AppUtils.getApplicationProvider().getStringById(R.string.c6), null)
                    .setNegativeButton(AppUtils.getApplicationProvider().getStringById(R.string.cl), new ZZAlert.ClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            finish();
                        }
                    }).create().show();
        }
        return false;
    }

    private void finish() {
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    /**
     * Removing the listeners stops the end or cancel callbacks from touching the bubble after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tipAnimator != null) {
            tipAnimator.removeAllListeners();
            tipAnimator = null;
        }
    }

    /**
     * Camera mode 1 disables the flash button and dims it to 30% alpha; mode 0 re-enables it. Both
     * reset the button icon.
     */
    private void switchCamera() {
        int cameraMode = cameraView.toggleFacing();
        switch (cameraMode) {
            case 0:
                flashButton.setImageResource(R.drawable.qo);
                flashButton.setEnabled(true);
                flashButton.setAlpha(1f);
                break;
            case 1:
                flashButton.setImageResource(R.drawable.qo);
                flashButton.setEnabled(false);
                flashButton.setAlpha(0.3f);
                break;
            default:
                break;
        }
    }

    /**
     * Only flash values 1 and 3 are turned back to 0; other values stay as they are.
     */
    private void resetFlash() {
        if (cameraView.getFlash() == 3 || cameraView.getFlash() == 1) {
            cameraView.setFlash(0);
            flashButton.setImageResource(R.drawable.qo);
        }
    }

    /**
     * The verify button is disabled with the empty icon while the presenter holds no photos.
     */
    @Override
    public void showEmptyView() {
        if (presenter.isEmpty()) {
            verifyButton.setImageResource(R.drawable.qq);
            verifyButton.setEnabled(false);
        } else {
            verifyButton.setImageResource(R.drawable.qr);
            verifyButton.setEnabled(true);
        }
    }

    @Override
    public void swapItems(int fromPosition, int toPosition) {
        pictureAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    public void setCaptureState(int captureState) {
        this.captureState = captureState;
    }

    /**
     * Returns captureState (0 or 1), not a count of photos.
     */
    @Override
    public int getPhotoCount() {
        return captureState;
    }

    /**
     * Toggles only between flash values 0 and 3; any other value leaves the flash and the icon
     * unchanged.
     */
    private void toggleFlash() {
        switch (cameraView.getFlash()) {
            case 0:
                cameraView.setFlash(3);
                flashButton.setImageResource(R.drawable.qp);
                break;
            case 3:
                cameraView.setFlash(0);
                flashButton.setImageResource(R.drawable.qo);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the two positions on to presenter.onPhotoRemoved and logs a delete event.
     */
    @Override
    public void onSwap(int fromPosition, int toPosition) {
        presenter.onPhotoRemoved(fromPosition, toPosition);
        trackEvent("deletePhoto");
    }

    /**
     * The state is set before the presenter is told, so code that checks getPhotoCount() during
     * the resulting callbacks already sees preview mode.
     */
    @Override
    public void onItemClick(int pos) {
        this.setCaptureState(1);
        presenter.onPhotoClicked(pos);
    }

    /**
     * All events are logged under "cameraPage", with the presenter's source as the "type"
     * parameter.
     */
    private void trackEvent(String event) {
        LegoUtil.traceParams("cameraPage", event, "type", presenter.getSource());
    }

    /**
     * Spaces the horizontal strip: every item gets itemSpacing on its right and the first item
     * also gets it on its left. At 30px spacing, the first item is inset 30px from the start and
     * each pair of items is 30px apart.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            int transparent = AppUtils.getApplicationProvider().getColorById(android.R.color.transparent);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (pictureAdapter == null || parent == null) {
                    super.onDraw(c, parent, state);
                    return;
                }

                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    if (childView == null) {
                        continue;
                    }
                    int position = parent.getChildAdapterPosition(childView);
                    if (RecyclerView.NO_POSITION == position) {
                        continue;
                    }
                    Paint paint = new Paint();
                    paint.setColor(transparent);
                    // Covers the gap to the right of each child, reaching itemSpacing below its
                    // bottom, with the transparent color.
                    Rect rect = new Rect(childView.getRight(), childView.getTop(), childView.getRight() + itemSpacing,
                            childView.getBottom() + itemSpacing);
                    c.drawRect(rect, paint);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (pictureAdapter == null || parent == null) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                // Views that are being removed or not yet bound report NO_POSITION and keep
                // whatever offsets outRect already has.
                if (RecyclerView.NO_POSITION == position) {
                    return;
                }
                int left = (position == 0) ? itemSpacing : 0;
                int right = itemSpacing;
                outRect.set(left, 0, right, 0);
            }
        };
    }

    /**
     * A null exception is logged as an empty string.
     */
    @Override
    public void onCameraError(Exception e) {
        AppUtils.getAppHolderProvider().log("onCameraError", e == null ? "" : e.toString());
    }

    @Override
    public void onCameraEvent(String s, String s1) {
        AppUtils.getAppHolderProvider().log("onCameraEvent", "s:" + s + ",s1:" + s1);
    }

    /**
     * Receives the captured bytes from the camera listener set in initCamera and hands them to the
     * presenter to save.
     */
    @Override
    public void onPictureTaken(byte[] bytes) {
        if (presenter != null) {
            presenter.saveImage(bytes);
        }
    }

    /**
     * 显示或隐藏加载状态
     *
     * @param isShow 为 true 时隐藏遮罩, 否则显示遮罩
     */
    private void setMaskVisible(final boolean isShow) {
        // Posts the change to the UI thread so callers on other threads can use it. Nothing
        // happens once the host activity is null.
        if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingMask.setVisibility(isShow ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only state 2 hides the loading mask; every other state shows it, and state 1 also shows a
     * danger toast.
     */
    @Override
    public void onShootStateChanged(int state) {
        setMaskVisible(state == 2);
        if (state == 1) {
            ToastUtil.makeText(AppUtils.getApplicationProvider().getStringById(R.string.c5), ToastStyle.DANGER).show();
        }
    }
}
