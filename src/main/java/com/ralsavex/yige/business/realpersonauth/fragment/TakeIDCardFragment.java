/*
 * Runs the camera screen that photographs one side of an ID card, switching between a live capture
 * state and a preview of the saved photo. newInstance packs the side, tip text, save directory and
 * JPEG quality into arguments, which initViews reads once. A capture click asks CameraView for a
 * picture. Its listener decodes the bytes, compresses them to a timestamped file under saveDir,
 * and posts back through the view to show the preview or report a failure. Confirming returns the
 * file's absolute path to the activity and finishes it, while the camera runs between onResume and
 * onPause.
 */
package com.ralsavex.yige.business.realpersonauth.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.module.zzwebresource.common.util.AppContext;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.wizcamera.CameraErrorListener;
import com.ralsavex.wizcamera.CameraListener;
import com.ralsavex.wizcamera.CameraView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.realpersonauth.view.IDCardCoverView;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.util.BitmapUtils;

import java.io.File;

/**
 * 身份证拍摄预览页面
 */
public class TakeIDCardFragment extends BaseFragment implements View.OnClickListener {
    CameraView cameraView;
    SimpleDraweeView resultImage;
    IDCardCoverView coverView;
    TextView retakeButton;
    View captureButton;
    TextView confirmButton;
    /**
     * Side being shot; every trace event sends it as "1" or "0", and it picks the side drawn by
     * coverView.
     */
    boolean isFront;
    /**
     * Set at construction to the images folder under the cache path, then replaced by the "path"
     * argument when one is present.
     */
    String saveDir = defaultSaveDir();
    /**
     * JPEG quality handed to the compressor; newInstance stores only values in 1..100, so any
     * other request keeps this 100.
     */
    int mQuality = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_, container, false);
        initViews(view);
        // initViews must run first, because resetToCaptureState dereferences every view field it
        // assigns.
        resetToCaptureState();
        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.di).setOnClickListener(this);
        retakeButton = view.findViewById(R.id.a0b);
        captureButton = view.findViewById(R.id.a5o);
        confirmButton = view.findViewById(R.id.gj);
        captureButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        cameraView = view.findViewById(R.id.et);
        cameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] data) {
                super.onPictureTaken(data);
                // The view changes below are posted through cameraView instead of being made here;
                // decoding and compressing are done before that post.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                final String saveSrc = newImagePath();
                final File imageFile = BitmapUtils.compressBitmapToFile(bitmap, mQuality, saveSrc);
                // A null return and a file missing on disk both count as a failed save.
                final boolean saved = imageFile != null && imageFile.exists();
                if (cameraView != null) {
                    cameraView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saved) {
                                showResult(imageFile);
                            } else {
                                // The capture click set the busy state, so it is cleared here on
                                // failure as showResult clears it on success.
                                setOnBusy(false);
                                ToastUtil.makeText("图片保存失败", ToastStyle.DANGER).show();
                                AppUtils.getAppHolderProvider().report(TakeIDCardFragment.class.getSimpleName(), "图片保存失败");
                            }
                        }
                    });
                }
            }
        });
        cameraView.setErrorListener(new CameraErrorListener() {
            @Override
            public void onCameraError(Exception e) {
                // Camera errors also clear the busy state so another capture can be tried; a null
                // exception is reported as an empty string.
                setOnBusy(false);
                ToastUtil.makeText("打开相机出错", ToastStyle.DANGER).show();
                AppUtils.getAppHolderProvider().report("onCameraError", e == null ? "" : e.toString());
            }

            @Override
            public void onCameraEvent(String s, String s1) {
                setOnBusy(false);
                ToastUtil.makeText("打开相机失败", ToastStyle.DANGER).show();
                AppUtils.getAppHolderProvider().report("onCameraEvent", "s:" + s + ",s1:" + s1);
            }
        });
        resultImage = view.findViewById(R.id.n3);
        coverView = view.findViewById(R.id.h1);
        // Without arguments, isFront stays false, coverView keeps its own default side and tip,
        // and saveDir and mQuality keep their field values.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isFront = arguments.getBoolean("isFront");
            coverView.setSideAndTip(isFront, arguments.getString("tip"));
            // The default applies only when the key is absent, which is the case newInstance
            // produces for an empty dirPath.
            saveDir = arguments.getString("path", defaultSaveDir());
            mQuality = arguments.getInt("quality", 100);
        }
        LegoUtil.traceParams("pageTakeIdCard", "takeIdCardShow", "isFront", isFront ? "1" : "0");
    }

    private String defaultSaveDir() {
        return AppContext.getCachePath() + File.separator + "images";
    }

    private String newImagePath() {
        // Example: a saveDir of /c/images at clock value 12345 ms yields /c/images/12345.jpg.
        return saveDir + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 重置为拍摄状态
     */
    private void resetToCaptureState() {
        cameraView.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * 重置为结果预览状态
     */
    private void showResult(final File imageFile) {
        // Clears the capture busy state, then shows the image, retake and confirm views and hides
        // the camera, cover and capture views.
        setOnBusy(false);
        cameraView.setVisibility(View.GONE);
        resultImage.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        Uri URI = null;
        try {
            // getUriForFile throws when the file lies outside the paths configured for this
            // authority; the catch falls back to capture state so the user can shoot again.
            URI = FileProvider.getUriForFile(AppUtils.getApplicationProvider().getContext(), "com.ralsavex.yige.file-provider", imageFile);
        } catch (Throwable t) {
            ToastUtil.makeText("图片获取失败,请重拍", ToastStyle.DANGER).show();
            resetToCaptureState();
            return;
        }
        resultImage.setImageURI(URI);
        // The listener is reinstalled on every preview so confirm always returns the file shown
        // now.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    LegoUtil.traceParams("pageTakeIdCard", "takeIdCardFinishedClick", "isFront", isFront ? "1" : "0");
                    // Reusing the activity's own intent keeps its existing extras next to
                    // resultPathKey.
                    Intent intent = getActivity().getIntent();
                    if (intent == null) {
                        intent = new Intent();
                    }
                    intent.putExtra("resultPathKey", imageFile.getAbsolutePath());
                    getActivity().setResult(100, intent);
                    getActivity().finish();
                }
            }
        });
        LegoUtil.traceParams("pageTakeIdCard", "takeIdCardPreViewShow", "isFront", isFront ? "1" : "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera runs only while the fragment is resumed and is stopped again in onPause.
        cameraView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.stop();
    }


    /**
     * Empty dirPath and out-of-range quality are left out of the bundle so initViews falls back to
     * defaults; for example, quality 0 or 150 ends up as 100.
     */
    public static TakeIDCardFragment newInstance(boolean isFront, String tip, int quality, String dirPath) {
        Bundle args = new Bundle();
        args.putBoolean("isFront", isFront);
        args.putString("tip", tip);
        if (StringUtils.isNotEmpty(dirPath)) {
            args.putString("path", dirPath);
        }
        if (quality > 0 && quality <= 100) {
            args.putInt("quality", quality);
        }
        TakeIDCardFragment fragment = new TakeIDCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.di:
                handleBack();
                break;
            case R.id.a5o:
                // Capture only starts the shot; the busy state lasts until the picture listener or
                // an error listener clears it.
                cameraView.captureImage();
                setOnBusy(true, false);
                LegoUtil.traceParams("pageTakeIdCard", "takeIdCardCaptureClick", "isFront", isFront ? "1" : "0");
                break;
            case R.id.a0b:
                // Only visibility is switched back; the earlier image file is not deleted here.
                resetToCaptureState();
                LegoUtil.traceParams("pageTakeIdCard", "takeIdCardReTakeClick", "isFront", isFront ? "1" : "0");
                break;
        }
    }

    /**
     * Routes a back press through the same handling as a click on the di view.
     */
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // isShown is true only while resultImage and its ancestors are visible, so this tests for
        // the preview state; in capture state the activity simply finishes.
        if (resultImage != null && resultImage.isShown()) {//如果预览中,则提示是否放弃重拍
            DialogManager.create()
                    .setDialogType("titleContentLeftAndRightTwoBtnType")
                    .setDataRequest(new DialogBuilder()
                            .setContent(AppUtils.getApplicationProvider().getStringById(R.string.c8))
                            .setButtons(new String[]{AppUtils.getApplicationProvider().getStringById(R.string.cl),
                                    AppUtils.getApplicationProvider().getStringById(R.string.c6)}))
                    .setLayoutParams(new DialogConfig()
                            .setOutsideCancelable(false)
                            .setCancelableOnBack(false)
                            .setPosition(0))
                    .setCallbackHandler(new DialogCallback() {
                        @Override
                        public void callback(DialogResult dialogResult) {
                            // Only position 1001 finishes the activity; any other position does
                            // nothing here and the preview stays.
                            switch (dialogResult.getPosition()) {
                                case 1001:
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                    break;
                            }
                        }
                    })
                    .show(getFragmentManager());
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
