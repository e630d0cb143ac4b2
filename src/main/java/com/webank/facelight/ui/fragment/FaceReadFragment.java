/*
 * Runs a spoken-digit liveness check inside FaceVerifyActivity. A front camera preview feeds
 * FaceDetectManager, then a 3.5 second ready bar runs. Four characters of a lip string are then
 * shown one at a time while WeCameraRecorder writes a video, and finally the video's size is
 * checked and it is uploaded for comparison. FaceVerifyStatus is built with this fragment as its
 * Callback and holds the current step, which the lifecycle methods and error paths move between
 * PREVIEW, UPLOAD and FINISHED. Outcomes pass through shared fields (faceCode, faceMsg,
 * faceShowMsg, isRetry, sign, liveRate, similarity) into failToResultPage or successToResultPage,
 * which either open the result fragment or report to the SDK listener and finish the activity.
 */
package com.webank.facelight.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.tencent.youtufacelive.tools.YTUtils;
import com.webank.facelight.R;
import com.webank.facelight.Request.GetAvdFaceLips;
import com.webank.facelight.Request.GetFaceCompareResultAvdMode;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.BlurUtil;
import com.webank.facelight.tools.CollectionUtils;
import com.webank.facelight.tools.CountDownTimer;
import com.webank.facelight.tools.FaceDetectManager;
import com.webank.facelight.tools.NV21Util;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.camera.FlashModeFallbackSelector;
import com.webank.facelight.ui.camera.FlashModeSelector;
import com.webank.facelight.ui.camera.FocusModeFallbackSelector;
import com.webank.facelight.ui.camera.FocusModeSelector;
import com.webank.facelight.ui.camera.PreviewSizeSelector;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.facelight.ui.component.HeadBorderView;
import com.webank.facelight.ui.component.HomeKeyWatcher;
import com.webank.facelight.ui.component.LogoProgressDialog;
import com.webank.facelight.ui.component.PreviewFrameLayout;
import com.webank.facelight.ui.component.TipDialog;
import com.webank.facelight.wbanalytics.WBAnalyticsService;
import com.webank.mbank.wecamera.CameraAdapter;
import com.webank.mbank.wecamera.WeCamera;
import com.webank.mbank.wecamera.WeCameraBuilder;
import com.webank.mbank.wecamera.WeCameraRecorder;
import com.webank.mbank.wecamera.b.CameraDevice;
import com.webank.mbank.wecamera.b.CameraProvider;
import com.webank.mbank.wecamera.b.DeviceSettings;
import com.webank.mbank.wecamera.b.a.CameraV1;
import com.webank.mbank.wecamera.b.a.ParameterHook;
import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.selector.FlashModes;
import com.webank.mbank.wecamera.config.selector.ItemSelectors;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraException;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.PreviewCallback;
import com.webank.mbank.wecamera.preview.PreviewFrame;
import com.webank.mbank.wecamera.record.RecordFinishListener;
import com.webank.mbank.wecamera.record.RecordResult;
import com.webank.mbank.wecamera.record.RecordStopListener;
import com.webank.mbank.wecamera.record.config.FileNameStrategy;
import com.webank.mbank.wecamera.record.config.RecordConfig;
import com.webank.mbank.wecamera.view.WeCameraView;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.thread.ThreadOperate;
import com.webank.normal.tools.WLogger;
import com.webank.record.h264.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves two roles: FaceVerifyStatus.Callback, whose step methods drive the UI, and
 * FaceOverlayView, through which FaceDetectManager sets colours and reads or converts face
 * rectangles against the preview layout. Of the step callbacks, only onPreview returns true; every
 * other one returns false.
 */
public class FaceReadFragment extends FaceBaseFragment implements FaceVerifyStatus.Callback, FaceOverlayView {
    /**
     * Set in onPause and by showErrorDialog, and cleared in onResume and by the retry button.
     * Animator end listeners, the ready timer's onFinish, the lips callbacks and startBigNumShow
     * all return early while it is true, so setting it halts the reading chain at its next step.
     */
    private boolean paused;

    /**
     * Filled in cameraConfigured from the negotiated preview size. Both stay 0 until the camera is
     * configured, so frame detection, rotation and yuvToBitmap depend on that callback having run
     * first.
     */
    private int previewWidth, previewHeight;

    /**
     * Read from the fragment arguments in onCreate, and set to true when the user confirms the
     * retry dialog. In onPreview it reapplies full-screen flags. In onReadNum it stops the
     * login-time lip string from being reused.
     */
    private boolean isTryAgain;
    // 上传结果参数
    private String faceCode;
    private String faceMsg;
    /**
     * User-facing text, used only for errors in the WBFaceErrorDomainNativeProcess domain.
     * failToResultPage puts it into the bundle or into the error description only for that domain;
     * other domains use faceMsg instead.
     */
    private String faceShowMsg;
    /**
     * Starts at "1". Every local failure in handleError and in the empty-path branch of
     * uploadVideo forces it to "0", and a non-null retry value from the upload response overwrites
     * it.
     */
    private String isRetry = "1";
    /**
     * Set from result.sign only when the upload reply has code "0". It is nulled when the reply or
     * its result is missing. onOutOfTime and failToResultPage pass whatever value it currently
     * holds.
     */
    private String sign = null;

    /**
     * readyAnimSet plays one star's fade-out and then its word's fade-in. bigNumAnimSet plays the
     * big-text fade-in together with readyAnimSet. initSmallTextAnimator rebuilds both for every
     * character index.
     */
    private AnimatorSet readyAnimSet, bigNumAnimSet;
    private Animator bigTextFadeInAnimator, bigTextFadeOutAnimator;
    /**
     * One bundle is reused for every result hand-off, so keys written by an earlier failure stay
     * in it unless they are overwritten.
     */
    private Bundle resultBundle = new Bundle();
    private WbCloudFaceVerifySdk sdk;
    private View tipHeightView;
    private WeCameraView cameraView;
    private PreviewFrameLayout previewLayout;
    private HeadBorderView headBorderView;
    /**
     * A new pool is created by each playVoice call, and releaseSoundPool sets the field back to
     * null.
     */
    private SoundPool soundPool;

    /**
     * Copied from Camera.CameraInfo for the configured camera and pushed into FaceVerifyConfig.
     * setCameraDisplayOrientation may overwrite cameraFacing with 1.
     */
    private int cameraFacing, cameraOrientation;
    private int soundId;
    private TipDialog resultDialog;
    private FaceVerifyStatus faceVerifyStatus;
    private HomeKeyWatcher homeKeyReceiver;
    private FaceDetectManager faceDetector;
    private WeCameraRecorder mediaRecorder;
    /**
     * A single mutable instance shared by the recorder listeners and reportError. Each error
     * overwrites its code and message before handleError reads them. initPreviewViews resets it.
     */
    private ErrorInfo errorInfo = new ErrorInfo();
    private CameraAdapter cameraListener;
    private WeCamera weCamera;
    /**
     * Keeps the UPLOAD-step blur to one frame. It is set after the first attempt even when
     * conversion fails or the API level is too low, so no later frame retries.
     */
    private boolean hasBlurred;

    /**
     * Created lazily by startCameraThread. Its handler runs uploadVideo off the main thread one
     * second after startFaceUpload.
     */
    private HandlerThread cameraThread;
    private Handler cameraHandler;

    /**
     * Copied from the upload result. Each is replaced with the placeholder text "分数为空" when the
     * server omits it, so the result bundle and listener always receive a non-null string after a
     * reply with a result.
     */
    private String similarity;
    private String liveRate;

    // UI 组件
    private TextView readingWordText;
    private ImageView backImageView;
    private RelativeLayout unReadWordLayout;
    private RelativeLayout backgroundLayout;
    private TextView commandText;
    private ImageView readingGifImage;

    /**
     * Static image whose natural width sets the full length of the progress bar drawn by
     * readyTextChangedImage.
     */
    private ImageView readyTextImage;
    // 这是可以改变宽度的图片
    private ImageView readyTextChangedImage;
    /**
     * Holds the four star placeholders in display order; list index i matches character i of
     * lipString. onPreview resets their alpha to 1.
     */
    private ArrayList<ImageView> faceStarViews = new ArrayList<ImageView>();
    /**
     * Filled in onPreview. Word views start transparent and get their character text when the
     * matching star finishes fading out.
     */
    private ArrayList<TextView> faceWordViews = new ArrayList<TextView>();

    /**
     * Index of the character now shown, from 0 to 3. The big-text fade-out listener increments it,
     * and when it reaches 4 recording stops and the upload checks begin.
     */
    private int currentNum = 0;
    /**
     * Built with 2 * 60000 = 120000 ms. It is started in onResume and cancelled in onPause.
     */
    private CollectionUtils idleTimer = new CollectionUtils(2 * 60000);

    /**
     * Set only by handleError's default branch, which handles any error code not listed there.
     * Afterwards, camera codes -1 and -2 are reported with the "restart camera error" wording
     * instead of "open/preview failed".
     */
    private boolean cameraFailed = false;
    /**
     * Counts the 250 ms polls in checkRecordIsFinished. Nothing here resets it.
     */
    private int recordCheckCount = 0;

    /**
     * Shown at the end of the ready timer when lips have not arrived yet; the lips callbacks
     * dismiss it once isLoadingShown is set.
     */
    private final LogoProgressDialog loadingDialog = LogoProgressDialog.newInstance();

    /**
     * Main-looper handler for the three big-number message codes below. It is created in initViews
     * and nulled in onDestroy after its queue is cleared.
     */
    private Handler handler;

    private static final String TAG = "FaceReadFragment";

    /**
     * The three codes handled in initViews: STAY makes the big character visible, FADEIN starts
     * bigNumAnimSet, and FADEOUT starts bigTextFadeOutAnimator.
     */
    private static final int MESSAGE_BIG_NUM_STAY = 100;
    private static final int MESSAGE_BIG_NUM_FADEIN = 200;
    private static final int MESSAGE_BIG_NUM_FADEOUT = 300;


    /**
     * Reads isTryAgain, creates FaceVerifyStatus with this fragment as callback, arms the home-key
     * watcher and loads the detection model. The model comes from sdk.getYtModelLoc() when that is
     * non-null, and from the bundled default otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WLogger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isTryAgain = getArguments().getBoolean("isTryAgain");
            WLogger.d(TAG, "isTryAgain =" + isTryAgain);
        }
        sdk = WbCloudFaceVerifySdk.getInstance();
        faceVerifyStatus = new FaceVerifyStatus(this);
        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "num_facepage_enter", null,
                null);

        homeKeyReceiver = new HomeKeyWatcher(getActivity().getApplicationContext());
        homeKeyReceiver.setOnHomePressedListener(
                new HomeKeyListener(sdk, resultDialog, getActivity(), faceVerifyStatus));

        // 初始化模型
        boolean isInitSuccess;
        String modelLoc = sdk.getYtModelLoc();
        if (modelLoc != null) {
            WLogger.d(TAG, "YTModelLoc=" + modelLoc);
            isInitSuccess = YTUtils.initModel(getActivity().getApplicationContext(), modelLoc);
        } else {
            WLogger.d(TAG, "use assets YTModelLoc");
            isInitSuccess = YTUtils.initModel(getActivity().getApplicationContext());
        }
        // On model failure the step is set to FINISHED first, so onStart and onResume later return
        // early instead of restarting the camera. The listener then gets error 41012 and the
        // activity finishes.
        if (!isInitSuccess) {
            WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "num_returnresult",
                    "初始化模型失败", null);
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(sdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41012");
                error.setDesc("初始化模型失败，请重试");
                error.setReason("初始化模型失败");
                result.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Binds the reading views before initViews runs, because the handler, detector and camera
     * created there refer to these views in later callbacks.
     */
    @Override
    public void setFragmentView() {
        WLogger.d(TAG, "setFragmentView");
        setContentView(R.layout.wbcf_face_read_layout);
        initBaseViews();
        registerClickView(R.id.wbcf_back_rl);
        findReadingViews();
        initViews();
    }

    /**
     * Recolours the head border for the face-finding step and leaves the rest of the UI as it is.
     */
    @Override
    public boolean onFindFace() {
        WLogger.i(TAG, "findFace");
        updateHeadBorderColor();
        return false;
    }

    /**
     * Resets the page for a fresh attempt: prompt text and border colour by colour mode, reading
     * views hidden, stars opaque, words transparent. It then rebuilds the animators for index 0.
     * startCountdown only builds animators; nothing moves until startBigNumShow sends the first
     * FADEIN message.
     */
    @Override
    public boolean onPreview() {
        WLogger.i(TAG, "preview");
        playVoice(R.raw.wbcf_keep_face_in);

        // On the retry path the activity window may have lost its full-screen flags, so they are
        // applied again here.
        if (isTryAgain) {
            setFullScreenFlags();
        }
        // The reference is dropped without dismissing the dialog, so the next showErrorDialog call
        // builds a fresh dialog instead of reusing the old one.
        if (resultDialog != null) {
            resultDialog = null;
        }

        commandText.setText(R.string.wbcf_light_keep_face_in);
        if (sdk.getColorMode().equals("white")) {
            commandText.setTextColor(getColorRes(R.color.wbcf_sdk_base_blue));
            previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#80ffffff"));
        } else {
            commandText.setTextColor(getColorRes(R.color.wbcf_white));
            previewLayout.getHeadBorderView().setBorderColor(Color.parseColor("#b3ffffff"));
        }
        readingWordText.setVisibility(View.GONE);
        unReadWordLayout.setVisibility(View.GONE);
        readyTextImage.setVisibility(View.GONE);
        readyTextChangedImage.setVisibility(View.GONE);
        readingGifImage.setVisibility(View.INVISIBLE);
        for (int i = 0; i < faceStarViews.size(); i++) {
            faceStarViews.get(i).setAlpha(1f);
        }
        // Adds the four word views in display order so that index i lines up with faceStarViews
        // and with character i of lipString.
        faceWordViews.add((TextView) findViewById(R.id.avd_faceWord0));
        faceWordViews.add((TextView) findViewById(R.id.avd_faceWord1));
        faceWordViews.add((TextView) findViewById(R.id.avd_faceWord2));
        faceWordViews.add((TextView) findViewById(R.id.avd_faceWord3));
        for (int i = 0; i < faceWordViews.size(); i++) {
            faceWordViews.get(i).setAlpha(0f);
        }

        currentNum = 0;
        startCountdown();
        return true;
    }

    /**
     * Clears both gate flags so reading waits for the new ready timer and the new lips. It then
     * starts the ready timer and obtains lips. compareType "none" always requests fresh lips with
     * retry "0". Otherwise the first entry reuses the login lips when present and falls back to a
     * request with retry "1", and the try-again path requests with retry "0".
     */
    @Override
    public boolean onReadNum() {
        WLogger.i(TAG, "readNum");
        readyAnimFinished = false;
        lipsReady = false;

        playVoice(R.raw.wbcf_read_loudly);

        commandText.setText(R.string.wbcf_read_num);
        // Reads the theme attribute wbcfSdkBaseBlue from the activity's style and falls back to
        // Color.BLUE when it is not defined.
        commandText.setTextColor(
                getActivity().obtainStyledAttributes(new int[] {R.attr.wbcfSdkBaseBlue }).getColor(0, Color.BLUE));
        updateHeadBorderColor();
        startReadyTimer();

        String compareType = sdk.getCompareType();
        if (compareType.equals("none")) {
            // 连续活体需要拉取唇语，每次都需要拉取新的唇语
            WLogger.d(TAG, "仅进行活体检测，需要重新拉取唇语");
        } else if (!isTryAgain) {
            // 如果是第一次登录页面进入的刷脸，则拿一下lipstring
            if (sdk.getLipString() != null) {
                WLogger.d(TAG, "Login already has lips!");
                onLipsAlreadyAvailable();
                return false;
            } else {
                // 如果没有，重新拉取
                WLogger.d(TAG, "Oops! Login didnt get lips!Try again!");
                requestLips(true);
                return false;
            }
        }
        requestLips(false);
        return false;
    }

    /**
     * Hides the reading UI, shows the "验证中" prompt and starts the rising wave, then checks the
     * recorded file. The wave rises from initHeight (layout height minus border bottom) to
     * endHeight (border height). For example, with height 1000, top 200 and bottom 700, it rises
     * from 300 to 500 over 5000 ms at factor 0.4.
     */
    @Override
    public boolean onUpload() {
        releaseSoundPool();
        WLogger.i(TAG, "upload");

        backgroundLayout.setVisibility(View.GONE);
        readingGifImage.setVisibility(View.GONE);
        unReadWordLayout.setVisibility(View.GONE);
        commandText.setText("验证中");
        commandText.setTextColor(getColorRes(R.color.wbcf_white));
        commandText.setVisibility(View.VISIBLE);
        updateHeadBorderColor();

        previewLayout.getDynamicWave().setVisibility(View.VISIBLE);
        float headBorderTop = previewLayout.getHeadBorderRect().top;
        float headBorderBottom = previewLayout.getHeadBorderRect().bottom;
        float height = previewLayout.getHeight();
        float initHeight = height - headBorderBottom;// 波纹初始高度
        float endHeight = headBorderBottom - headBorderTop;// 波纹终止高度
        WLogger.d(TAG, "top=" + headBorderTop + ";bottom=" + headBorderBottom + ";height=" + height + ";init="
                + initHeight + ";end =" + endHeight);
        previewLayout.getDynamicWave().setInitHeight(initHeight);
        previewLayout.getDynamicWave().setEndHeight(endHeight);
        previewLayout.getDynamicWave().startWave(5000, 0.4f);
        checkRecordFile();
        return false;
    }

    /**
     * Reports error 41007 for a face pre-detection timeout to the listener, then finishes the
     * activity. Unlike the other exits it passes the current sign field, which is null unless an
     * upload succeeded.
     */
    @Override
    public boolean onOutOfTime() {
        sdk.setIsFinishedVerify(true);
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(sdk.getOrderNo());
            result.setSign(sign);

            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41007");
            error.setDesc("未检测到人脸，请确保人脸正对框内");
            error.setReason("预检测人脸超时");
            result.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(result);
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * Reports error 41010 when the risk-control limit is exceeded, with a null sign, then closes
     * the dialog and finishes the activity.
     */
    @Override
    public boolean onRiskLimit() {
        sdk.setIsFinishedVerify(true);
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(sdk.getOrderNo());
            result.setSign(null);
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41010");
            error.setDesc("风险控制超出次数");
            error.setReason("风险控制超出次数");
            result.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(result);
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return false;
    }

    /**
     * The sound pool is released here because no further prompts are played after the flow ends.
     */
    @Override
    public boolean onFinished() {
        WLogger.i(TAG, "finished!");
        releaseSoundPool();
        return false;
    }

    /**
     * The live, action, light and reflect steps need no UI in this reading flow, so these
     * callbacks do nothing and return false.
     */
    @Override
    public boolean onLiveCheck() {
        return false;
    }

    @Override
    public boolean onActionCheck() {
        return false;
    }

    @Override
    public boolean onLightCheck() {
        return false;
    }

    @Override
    public boolean onReflectCheck() {
        return false;
    }

    /**
     * Passes the detected face rectangle to the head border view, which draws it.
     */
    @Override
    public void setFaceRect(RectF facePositionRect) {
        previewLayout.getHeadBorderView().setFaceRect(facePositionRect);
    }

    /**
     * Returns the head border rectangle that the detector treats as the target area.
     */
    @Override
    public RectF getFaceRect() {
        return previewLayout.getHeadBorderRect();
    }

    /**
     * Maps a rectangle from camera frame coordinates into preview layout coordinates through
     * previewLayout.transformRect.
     */
    @Override
    public RectF convertRect(Rect rect) {
        return previewLayout.transformRect(rect);
    }

    @Override
    public void setBorderColor(final int faceBorderColor) {
        // Detector callbacks can arrive off the main thread, so view changes are posted.
        // The value is a color and is applied to the head border.
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.getHeadBorderView().setBorderColor(faceBorderColor);
            }
        });
    }

    /**
     * This overlay has no tip text area, so the detector's tip text is ignored.
     */
    @Override
    public void setTipText(String tipText) {

    }

    /**
     * The mask colour is applied to the command text rather than to a mask. The change is posted
     * to the UI thread for the same reason as setBorderColor.
     */
    @Override
    public void setMaskColor(final int maskColor) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commandText.setTextColor(maskColor);
            }
        });
    }

    /**
     * The line colour recolours the head border; the change is posted to the UI thread.
     */
    @Override
    public void setLineColor(final int lineColor) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.getHeadBorderView().setBorderColor(lineColor);
            }
        });
    }

    /**
     * Prompt text from the detector is ignored in this layout.
     */
    @Override
    public void setPromptText(String promptText) {

    }

    /**
     * Called once the ready timer ends. It does nothing after FINISHED or while already recording.
     * If recording fails to start, handleError receives code -21. When recording stops, the
     * preview is restarted in both outcomes, and a failed stop also sends code -20; handleError
     * maps both codes to 41004.
     */
    private void startRecord() {
        // 当前状态为完成态时，不在启动流程
        if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }
        // 防止二次启动
        if (!mediaRecorder.isRecording()) {
            mediaRecorder.startRecord().addFinishListener(new RecordFinishListener() {
                @Override
                public void onRecordFinish(RecordResult result) {
                    if (result.isSuccess()) {
                        WLogger.d("RecordLog", "启动录制ok");
                    } else {
                        WLogger.e("RecordLog", "启动录制失败");
                        errorInfo.setCode(-21);
                        errorInfo.setMessage("启动录制失败");
                        handleError(errorInfo);
                    }
                }
            }).addStopListener(new RecordStopListener() {
                @Override
                public void onRecordStop(RecordResult result) {
                    if (result.isSuccess()) {
                        WLogger.d("RecordLog", "结束录制ok");
                        // Stopping and restarting the preview after recording keeps preview frames
                        // arriving, and onPreviewFrame needs those frames during the UPLOAD step
                        // to produce the blurred backdrop.
                        weCamera.stopPreview();
                        weCamera.startPreview();
                    } else {
                        WLogger.e("RecordLog", "结束录制失败");
                        weCamera.stopPreview();
                        weCamera.startPreview();
                        errorInfo.setCode(-20);
                        errorInfo.setMessage("录制失败");
                        handleError(errorInfo);
                    }
                }
            });
        }
        WLogger.i("RecordLog", "startRecord");
    }

    /**
     * Accepts the recording only when its size is between 200000 and 3000000 bytes inclusive, then
     * starts the upload. A 150000-byte file or a 3500000-byte file goes to reportError(-10), which
     * handleError reports as 41006. File.length() gives 0 for a missing file, so a missing file
     * fails as too small.
     */
    private void checkRecordFile() {
        WLogger.d(TAG, "checkRecordFile");
        String errorMessage;

        String mediaFile = sdk.getVideoPath();
        WLogger.d(TAG, "checkRecordFile videoPath=" + mediaFile);
        if (mediaFile != null) {
            File outFile = new File(mediaFile);
            WLogger.e(TAG, "checkRecordFile The Record File Size =" + outFile.length());
            // 判断视频大小
            if (outFile.length() > 3000000L) {
                errorMessage = "The Record File Size is too Big! outFile length=" + outFile.length();
                WLogger.e(TAG, errorMessage);
            } else if (outFile.length() < 200000L) {
                errorMessage = "The Record File Size is too small! outFile length=" + outFile.length();
                WLogger.e(TAG, errorMessage);
            } else {
                startFaceUpload();
                return;
            }
        } else {
            WLogger.e(TAG, "mCamera.getMediaFile is null!");
            errorMessage = "The Record File Path is null!";
        }
        reportError(-10, errorMessage);
    }

    /**
     * After stopRecord, polls every 250 ms while the recorder still reports recording. Because the
     * counter is incremented after the nested call, the calls see 0, 0, 1, 2, 3, 4, 5 and then 6.
     * That gives seven waits, 1750 ms at most, before moving to the upload step anyway.
     */
    private void checkRecordIsFinished() {
        WLogger.i(TAG, "checkRecordIsFinished! checkIsRecordStoppedNum=" + recordCheckCount);
        if (mediaRecorder.isRecording()) {
            if (recordCheckCount <= 5) {
                ThreadOperate.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        checkRecordIsFinished();
                        recordCheckCount++;
                    }
                }, 250L);
                return;
            }
            WLogger.i(TAG, "error: media record do not finish, but check start==========");
        }
        enterUploadStep();
    }

    /**
     * Moving the step to UPLOAD is what takes the flow on to onUpload. A FINISHED flow is left
     * untouched so an error or exit cannot be overridden.
     */
    private void enterUploadStep() {
        if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.UPLOAD);
    }

    /**
     * Both the thread and its handler must exist before uploadVideoDelayed, which silently does
     * nothing when cameraHandler is null.
     */
    private void startFaceUpload() {
        // 当前状态为完成态时，不在启动流程
        if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.d(TAG, "On finish Step,No more works!");
            return;
        }
        WLogger.d(TAG, "startFaceUplaod!");
        startCameraThread();
        uploadVideoDelayed();
    }

    /**
     * Waits 1000 ms on the background thread, then uploads whatever path the SDK holds.
     * uploadVideo therefore runs off the main thread, and its local-error branch has to hop back
     * through failOnUiThread.
     */
    private void uploadVideoDelayed() {
        if (cameraHandler != null) {
            cameraHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String path = sdk.getVideoPath();
                    uploadVideo(path);
                }
            }, 1000);
        }
    }

    /**
     * Fills the shared ErrorInfo and routes it through handleError. Only the codes handled there
     * produce a result.
     */
    private void reportError(int code, String message) {
        errorInfo.setCode(code);
        errorInfo.setMessage(message);
        WLogger.e(TAG, message);
        handleError(errorInfo);
    }

    /**
     * Mutable code and message pair; after reset the code is 0 and the message is null.
     * handleError branches on the code.
     */
    public class ErrorInfo {
        private int code = 0;
        private String message = null;

        public void reset() {
            code = 0;
            message = null;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Does nothing when detached. Otherwise it sets FINISHED for every code, including unknown
     * ones. Codes -21 and -20 become 41004, -10 becomes 41006, and -1 and -2 become 41003 with the
     * camera-permission text. Each of these sets isRetry to "0" and fails in the native-process
     * domain on the UI thread. Any other code only sets cameraFailed and reports nothing.
     */
    public void handleError(ErrorInfo errorInfo) {
        if (getActivity() == null) {
            return;
        }
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        switch (errorInfo.getCode()) {
            case -21:
            case -20:
                WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(),
                        "num_media_record_failed", errorInfo.getMessage(), null);
                faceCode = "41004";
                faceMsg = "media record failed," + errorInfo.getMessage();
                faceShowMsg = "视频录制失败";
                isRetry = "0";

                WLogger.e(TAG, faceShowMsg + ": " + errorInfo.getMessage());
                failOnUiThread("WBFaceErrorDomainNativeProcess");
                return;
            case -10:
                WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(),
                        "num_file_size_error", "视频大小不满足要求：" + errorInfo.getMessage(), null);
                faceCode = "41006";
                faceMsg = "FILE_SIZE_ERROR," + errorInfo.getMessage();
                faceShowMsg = "视频大小不满足要求";
                isRetry = "0";
                WLogger.e(TAG, faceShowMsg + ": " + errorInfo.getMessage());
                failOnUiThread("WBFaceErrorDomainNativeProcess");
                return;

            case -2:
            case -1:
                if (!cameraFailed) {
                    WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(),
                            "num_camera_init_failed", errorInfo.getMessage(), null);
                    faceCode = "41003";
                    faceMsg = "open/preview failed," + errorInfo.getMessage();
                    faceShowMsg = getStringRes(R.string.wbcf_open_camera_permission);
                    isRetry = "0";

                    WLogger.e(TAG, faceShowMsg + ": " + errorInfo.getMessage());
                    failOnUiThread("WBFaceErrorDomainNativeProcess");
                } else {
                    WLogger.w(TAG, "restart camera error");
                    WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(),
                            "num_restart_camera_error", errorInfo.getMessage(), null);
                    faceCode = "41003";
                    faceMsg = "restart camera error," + errorInfo.getMessage();
                    faceShowMsg = getStringRes(R.string.wbcf_open_camera_permission);
                    isRetry = "0";

                    WLogger.e(TAG, faceShowMsg + ": " + errorInfo.getMessage());
                    failOnUiThread("WBFaceErrorDomainNativeProcess");
                }
                return;

            default:
                cameraFailed = true;
                return;
        }
    }

    /**
     * Runs for every camera frame. In FINDFACE the NV21 data goes to the detector at the
     * configured preview size. In UPLOAD only the first frame is blurred and shown behind the
     * wave. Other steps ignore frames.
     */
    private void onPreviewFrame(PreviewFrame previewFrame) {
        if (faceVerifyStatus.getCurrentStep() != null) {
            if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.FINDFACE)) {
                faceDetector.detect(previewFrame.getData(), previewWidth, previewHeight);
            }
            if (faceVerifyStatus.getCurrentStep().equals(FaceVerifyStatus.Step.UPLOAD)) {
                if (!hasBlurred) {
                    // BlurUtil is only used from API 17 upward; older devices skip the backdrop
                    // but still set hasBlurred.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        showLastPicture(previewFrame.getData());
                    } else {
                        WLogger.e(TAG, "android version is below 17! CANT BLUR!");
                    }
                    hasBlurred = true;
                }
            }
        } else {
            WLogger.e(TAG, "faceVerifyStatus.getmCurrentStep()=null");
        }
    }

    /**
     * Restarts the camera when the fragment becomes visible again. Once the flow is FINISHED it
     * returns first, so a finished attempt never reopens the camera.
     */
    @Override
    public void onStart() {
        WLogger.d(TAG, "onStart");
        super.onStart();
        FaceVerifyStatus.Step currentStep = faceVerifyStatus.getCurrentStep();
        if (currentStep != null && currentStep.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e(TAG, "already finished!");
            return;
        }
        if (weCamera != null) {
            weCamera.start();
        }
    }

    /**
     * Stops the camera, unregisters the listener and ends the preview, then marks the flow
     * FINISHED and stops the detector. Leaving the page therefore ends the attempt, and onStart
     * and onResume will not resume it.
     */
    @Override
    public void onStop() {
        WLogger.i(TAG, "onStop");

        super.onStop();
        cancelReadyAnim();
        if (weCamera != null) {
            weCamera.stop();
            weCamera.unregisterCameraListener(cameraListener);
            weCamera.stopPreview();
        }

        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        faceDetector.setStopped(true);
        faceDetector.setOverlayView(null);
        releaseSoundPool();
    }

    /**
     * Setting paused stops the reading chain at its next listener. Sound is released, the home-key
     * watch and idle timer stop.
     */
    @Override
    public void onPause() {
        WLogger.d(TAG, "onPause");
        super.onPause();
        paused = true;
        releaseSoundPool();
        if (homeKeyReceiver != null) {
            homeKeyReceiver.stopWatch();
        }
        idleTimer.cancel();
    }

    /**
     * Reinstalls the back-key handler, resumes the home-key watch and idle timer, and moves the
     * flow back to PREVIEW unless it has already finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        WLogger.d(TAG, "onResume");
        paused = false;
        setBackKeyListener();
        if (homeKeyReceiver != null) {
            homeKeyReceiver.startWatch();
        }

        idleTimer.start(getActivity().getApplicationContext());
        FaceVerifyStatus.Step currentStep = faceVerifyStatus.getCurrentStep();
        if (currentStep != null && currentStep.equals(FaceVerifyStatus.Step.FINISHED)) {
            WLogger.e(TAG, "already finished!");
            return;
        } else {
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
        }
    }

    /**
     * Pending big-number messages and delayed fade-out runnables are removed before the handler is
     * nulled, so none of them runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WLogger.i(TAG, "onDestroy");
        releaseSoundPool();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Restarting a started camera lets it pick up the new configuration; it is only done when the
     * camera was already started.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WLogger.i(TAG, "onConfigurationChanged");
        if (weCamera.isStarted()) {
            weCamera.stop();
            weCamera.start();
        }
    }

    /**
     * Only acts when a pool exists and a sound id above zero was stored. The field is nulled
     * afterwards, so repeated calls from onPause, onStop, onFinished and onDestroy are harmless.
     */
    private void releaseSoundPool() {
        if (soundPool != null && soundId > 0) {
            soundPool.stop(soundId);
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }

    /**
     * Converts one NV21 frame into the blurred backdrop according to FaceVerifyConfig's tag. Tag 1
     * (logged as ROTATE_CLOCKWISE_0) is used as is. Tag 6 (ROTATE_CLOCKWISE_90) is rotated 90
     * degrees. Tag 5 (ROTATE_CLOCKWISE_90_MIRROR) is rotated 90 degrees and flipped horizontally.
     * Tag 7 (ROTATE_CLOCKWISE_270_MIRROR) is rotated 270 degrees and flipped. Any other tag shows
     * nothing, and a null bitmap or blur stops quietly.
     */
    private void showLastPicture(byte[] data) {
        WLogger.d(TAG, "showLastPic");
        Bitmap bitmap = null;
        Bitmap blur = null;
        switch (FaceVerifyConfig.getInstance().getTag()) {
            case 1:
                WLogger.d(TAG, "showLastPic " + "ROTATE_CLOCKWISE_0");
                bitmap = yuvToBitmap(data);
                if (bitmap == null) {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                    return;
                }
                blur = BlurUtil.blur(getActivity().getApplicationContext(), bitmap);
                if (blur == null) {
                    WLogger.e(TAG, "showLastPic blur is null");
                    return;
                }
                showBlurredBitmap(blur);

                break;
            case 6:
                WLogger.d(TAG, "showLastPic " + "ROTATE_CLOCKWISE_90");
                data = Util.rotateNV21Degree90(data, previewWidth, previewHeight);
                bitmap = yuvToBitmap(data);
                if (bitmap == null) {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                    return;
                }
                blur = BlurUtil.blur(getActivity().getApplicationContext(), bitmap);
                if (blur == null) {
                    WLogger.e(TAG, "showLastPic blur is null");
                    return;
                }
                showBlurredBitmap(blur);

                break;
            case 5:
                WLogger.d(TAG, "showLastPic " + "ROTATE_CLOCKWISE_90_MIRROR");
                data = Util.rotateNV21Degree90(data, previewWidth, previewHeight);
                bitmap = yuvToBitmap(data);
                if (bitmap == null) {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                    return;
                }
                // postScale(-1, 1) negates x, and createBitmap with filtering applies it, giving a
                // left-right mirror of the rotated frame.
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                blur = BlurUtil.blur(getActivity().getApplicationContext(), bitmap);
                if (blur == null) {
                    WLogger.e(TAG, "showLastPic blur is null");
                    return;
                }
                showBlurredBitmap(blur);

                break;
            case 7:
                WLogger.d(TAG, "showLastPic " + "ROTATE_CLOCKWISE_270_MIRROR");
                data = NV21Util.rotateNV21Degree270(data, previewWidth, previewHeight);
                bitmap = yuvToBitmap(data);
                if (bitmap == null) {
                    WLogger.e(TAG, "onPreviewFrame bitmap is null");
                    return;
                }
                Matrix mat = new Matrix();
                mat.postScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                blur = BlurUtil.blur(getActivity().getApplicationContext(), bitmap);
                if (blur == null) {
                    WLogger.e(TAG, "showLastPic blur is null");
                    return;
                }
                showBlurredBitmap(blur);

                break;
            default:
                break;
        }
    }

    /**
     * Wraps the NV21 bytes in a YuvImage, compresses the full frame to JPEG at quality 90 and
     * decodes the JPEG into a Bitmap. Width and height are passed as preview height and preview
     * width, which matches a frame that has been rotated by 90 or 270 degrees: a 640x480 preview
     * becomes a 480-wide, 640-tall image.
     */
    private Bitmap yuvToBitmap(byte[] data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.reset();
        YuvImage image = new YuvImage(data, ImageFormat.NV21, getPreviewHeight(), getPreviewWidth(), null);
        Rect rect = new Rect(0, 0, getPreviewHeight(), getPreviewWidth());
        image.compressToJpeg(rect, 90, stream);
        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
        try {
            stream.reset();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Blurring runs on the camera callback thread, so the image view update is posted to the UI
     * thread.
     */
    public void showBlurredBitmap(final Bitmap blur) {
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setBlurImageView(blur);
                previewLayout.showBlurImage();
            }
        });
    }

    /**
     * Runs on the background handler thread. An empty path fails locally with 41006. compareType
     * "sourceImage" sends the source photo type, photo string and user-info flag to the four-way
     * compare endpoint. Other types send compareType and the encryption flag, and "none" switches
     * the URL to the digit-live upload. Every reply waits for a 1000 ms wave finish before it is
     * interpreted.
     */
    private void uploadVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            WLogger.i("videoPath is empty");
            faceCode = "41006";
            faceMsg = "Media_FILE_IO_FAILED,video is null!";
            faceShowMsg = getStringRes(R.string.wbcf_video_record_failed);
            isRetry = "0";
            failOnUiThread("WBFaceErrorDomainNativeProcess");
            return;
        }

        WLogger.d(TAG, "startFaceUplaod!");
        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "num_uploadpage_enter", null,
                null);

        String url = "api/senior/facecompareFour";
        final String compareType = sdk.getCompareType();

        if (compareType.equals("sourceImage")) {
            final String srcType = sdk.getSrcPhotoType();
            String srcPhotoStr = sdk.getSrcPhotoString();
            boolean hasUserInfo = sdk.isHasUserInfo();
            GetFaceCompareResultAvdMode.requestExec(sdk.getWeOkHttp(), "api/senior/facecompareFour",
                    srcType, srcPhotoStr, hasUserInfo, path,
                    new WeReq.WeCallback<GetFaceCompareResultAvdMode.GetResultAvdModeResponse>() {
                        @Override
                        public void onStart(WeReq req) {

                        }

                        @Override
                        public void onSuccess(WeReq req,
                                final GetFaceCompareResultAvdMode.GetResultAvdModeResponse baseResponse) {
                            previewLayout.getDynamicWave().finishWave(1000, new DynamicWave.OnAnimEndListener() {
                                @Override
                                public void onAnimEnd() {
                                    // The reply is handled the same way for both request shapes.
                                    // Code "0" with a result is a success and stores the sign. A
                                    // null code becomes 51200, and a missing result clears the
                                    // sign. A missing response becomes 51200 with its own message.
                                    // Every non-success case ends in the compare-server error
                                    // domain.
                                    if (baseResponse != null) {
                                        GetFaceCompareResultAvdMode.Result result = baseResponse.result;
                                        faceCode = baseResponse.code;
                                        faceMsg = baseResponse.msg;
                                        if (result != null) {
                                            WLogger.i(TAG, "Avd Mode upload  faceCode=" + faceCode + "; faceMsg="
                                                    + faceMsg + "; retry=" + result.retry);
                                            if (result.retry != null) {
                                                isRetry = result.retry;
                                            }
                                            liveRate = result.liveRate;
                                            similarity = result.similarity;

                                            if (liveRate == null) {
                                                liveRate = "分数为空";
                                            }

                                            if (similarity == null) {
                                                similarity = "分数为空";
                                            }

                                            if (faceCode != null) {
                                                if (faceCode.equals("0")) {
                                                    WLogger.i(
                                                            TAG,
                                                            "Avd Mode verify success! sign="
                                                                    + result.sign);
                                                    sign = result.sign;
                                                    successToResultPage();
                                                    return;
                                                } else {
                                                    WLogger.i(TAG,
                                                            "Avd Mode verify failed!");
                                                }
                                            } else {
                                                WLogger.e(TAG,
                                                        "Avd Mode upload failed! faceCode is null!");
                                                faceCode = "51200";
                                            }
                                        } else {
                                            WLogger.e(TAG,
                                                    "Avd Mode upload failed! result is null!" + " baseResponse.code:"
                                                            + baseResponse.code + "; baseResponse.msg:"
                                                            + baseResponse.msg);
                                            sign = null;
                                        }
                                    } else {
                                        WLogger.i(TAG, "Avd Mode upload failed! baseResponse is null！");
                                        faceCode = "51200";
                                        faceMsg = "返回baseResponse为空";
                                        sign = null;
                                    }
                                    failToResultPage("WBFaceErrorDomainCompareServer");
                                }
                            });
                        }

                        @Override
                        public void onFailed(WeReq req, final int errorStatus, final int errorCode, final String errorMsg,
                                IOException e) {
                            previewLayout.getDynamicWave().finishWave(1000, new DynamicWave.OnAnimEndListener() {
                                @Override
                                public void onAnimEnd() {
                                    // Network failures are reported as 51100, and the message
                                    // carries both the HTTP client's error code and text.
                                    String msg = errorMsg;
                                    WLogger.w(TAG, "upload failed！" + msg);
                                    faceCode = "51100";
                                    faceMsg = "code=" + errorCode + "," + "msg=" + errorMsg;
                                    resultBundle.putString("faceCode", faceCode);
                                    resultBundle.putString("faceMsg", faceMsg);
                                    resultBundle.putString("isRetry", isRetry);

                                    failToResultPage("WBFaceErrorDomainCompareNetwork");
                                }
                            });
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } else {
            if (compareType.equals("none")) {
                url = "api/digitlive/appupload";
            }
            GetFaceCompareResultAvdMode.requestExec(sdk.getWeOkHttp(), url, compareType, path,
                    sdk.isEncrypt(), new WeReq.WeCallback<GetFaceCompareResultAvdMode.GetResultAvdModeResponse>() {
                        @Override
                        public void onStart(WeReq req) {

                        }

                        @Override
                        public void onSuccess(WeReq req,
                                final GetFaceCompareResultAvdMode.GetResultAvdModeResponse baseResponse) {
                            previewLayout.getDynamicWave().finishWave(1000, new DynamicWave.OnAnimEndListener() {
                                @Override
                                public void onAnimEnd() {
                                    if (baseResponse != null) {
                                        GetFaceCompareResultAvdMode.Result result = baseResponse.result;
                                        faceCode = baseResponse.code;
                                        faceMsg = baseResponse.msg;
                                        if (result != null) {
                                            WLogger.i(TAG, "Avd Mode upload  faceCode=" + faceCode + "; faceMsg="
                                                    + faceMsg + "; retry=" + result.retry);
                                            if (result.retry != null) {
                                                isRetry = result.retry;
                                            }
                                            liveRate = result.liveRate;
                                            similarity = result.similarity;

                                            if (liveRate == null) {
                                                liveRate = "分数为空";
                                            }

                                            if (similarity == null) {
                                                similarity = "分数为空";
                                            }

                                            if (faceCode != null) {
                                                if (faceCode.equals("0")) {
                                                    WLogger.i(
                                                            TAG,
                                                            "Avd Mode verify success! sign="
                                                                    + result.sign);
                                                    sign = result.sign;
                                                    successToResultPage();
                                                    return;
                                                } else {
                                                    WLogger.i(TAG,
                                                            "Avd Mode verify failed!");
                                                }
                                            } else {
                                                WLogger.e(TAG,
                                                        "Avd Mode upload failed! faceCode is null!");
                                                faceCode = "51200";
                                            }
                                        } else {
                                            WLogger.e(TAG,
                                                    "Avd Mode upload failed! result is null!" + " baseResponse.code:"
                                                            + baseResponse.code + "; baseResponse.msg:"
                                                            + baseResponse.msg);
                                            sign = null;
                                        }
                                    } else {
                                        WLogger.i(TAG, "Avd Mode upload failed! baseResponse is null！");
                                        faceCode = "51200";
                                        faceMsg = "返回baseResponse为空";
                                        sign = null;
                                    }
                                    failToResultPage("WBFaceErrorDomainCompareServer");
                                }
                            });
                        }

                        @Override
                        public void onFailed(WeReq req, final int errorStatus, final int errorCode, final String errorMsg,
                                IOException e) {
                            previewLayout.getDynamicWave().finishWave(1000, new DynamicWave.OnAnimEndListener() {
                                @Override
                                public void onAnimEnd() {
                                    String msg = errorMsg;
                                    WLogger.w(TAG, "upload failed！" + msg);
                                    faceCode = "51100";
                                    faceMsg = "code=" + errorCode + "," + "msg=" + errorMsg;
                                    resultBundle.putString("faceCode", faceCode);
                                    resultBundle.putString("faceMsg", faceMsg);
                                    resultBundle.putString("isRetry", isRetry);

                                    failToResultPage("WBFaceErrorDomainCompareNetwork");
                                }
                            });
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    /**
     * The top-left back button marks the flow FINISHED, reports error 41000 (user cancel) to the
     * listener, and finishes the activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wbcf_back_rl) {
            WLogger.d(TAG, "onLeftClick() ");
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(),
                        "num_facepage_exit_self", "左上角返回", null);
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(sdk.getOrderNo());
                result.setSign(null);

                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("左上角返回键：用户验证中取消");
                result.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(result);
            }

            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Builds the front camera with its frame, error and log hooks. It fixes the video path before
     * the camera exists and installs a lifecycle listener that applies the negotiated preview size
     * and orientation. The camera only starts later, in onStart.
     */
    private void initCamera() {
        WLogger.d(TAG, "initCamera");
        // 相机预览帧回调
        PreviewCallback previewCallback = new PreviewCallback() {
            @Override
            public void onPreviewFrame(PreviewFrame previewFrame) {
                FaceReadFragment.this.onPreviewFrame(previewFrame);
            }
        };
        // 相机错误回调
        WLogger.d(TAG, "初始化相机错误回调");
        CameraErrorCallback weCameraErrorCallback = new CameraErrorCallback() {
            @Override
            public void onError(CameraException e) {
                // Camera error codes 1, 11 and 21 are reported as -1, and code 3 as -2. Any other
                // code is only printed and does not end the flow.
                switch (e.code()) {
                    case 1:
                    case 11:
                    case 21:
                        reportError(-1, e.message());
                        break;
                    case 3:
                        reportError(-2, e.message());
                        break;
                    default:
                        e.printStackTrace();
                        break;
                }
            }
        };
        // Forwards the camera library's logs to WLogger: the formatted text first, then the stack
        // trace string of tr on a second line.
        WeCameraLogger.LogReceiver logger = new WeCameraLogger.LogReceiver() {
            @Override
            public void d(String tag, Throwable tr, String text, Object... args) {
                WLogger.d(tag, String.format(text, args));
                WLogger.d(tag, Log.getStackTraceString(tr));
            }

            @Override
            public void e(String tag, Throwable tr, String text, Object... args) {
                WLogger.e(tag, String.format(text, args));
                WLogger.e(tag, Log.getStackTraceString(tr));
            }

            @Override
            public void i(String tag, Throwable tr, String text, Object... args) {
                WLogger.i(tag, String.format(text, args));
                WLogger.i(tag, Log.getStackTraceString(tr));
            }

            @Override
            public void v(String tag, Throwable tr, String text, Object... args) {
                WLogger.v(tag, String.format(text, args));
                WLogger.v(tag, Log.getStackTraceString(tr));
            }

            @Override
            public void w(String tag, Throwable tr, String text, Object... args) {
                WLogger.w(tag, String.format(text, args));
                WLogger.w(tag, Log.getStackTraceString(tr));
            }
        };

        // Names the file VID_<current millis>.mp4 and stores the full path in the SDK. The
        // FileNameStrategy below returns the same fileName, so the recorder writes exactly the
        // path that checkRecordFile and uploadVideo later read back.
        final String videoDir = getVideoDir();
        long tid = System.currentTimeMillis();
        String currentDateStr = tid + "";
        final String fileName = "VID_" + currentDateStr + ".mp4";
        String mediaFile = videoDir + File.separator + fileName;
        WLogger.d(TAG, "test video path=" + mediaFile);
        sdk.setVideoPath(mediaFile);

        WLogger.d(TAG, "初始化相机配置");
        // 创建相机对象，绑定相应的参数
        weCamera = new WeCameraBuilder(getActivity().getApplicationContext())
                .facing(CameraFacing.FRONT) // 前置摄像头
                .view(cameraView) // 相机预览
                .provider(CameraProvider.cameraV1()).logger(logger) // 日志返回
                .errorCallback(weCameraErrorCallback) // 相机错误回调
                .scaleType(ScaleType.CROP_CENTER)
                .flashMode(FlashModes.anyOf(new FlashModeSelector(),
                        new FlashModeFallbackSelector())
                ).focusMode(FlashModes.anyOf(new FocusModeSelector(),
                        new FocusModeFallbackSelector())
                ).previewSize(FlashModes.anyOf(new PreviewSizeSelector(getActivity()),
                        ItemSelectors.firstItem())
                ).previewCallback(previewCallback) // 相机预览帧回调
                .parameterHook(new ParameterHook() { // 修改参数时回调
                    @Override
                    public void adjust(Camera.Parameters parameters, CameraV1 device) {
                        // Forces NV21 preview data, the format that yuvToBitmap, the NV21 rotation
                        // helpers and the detector all receive.
                        parameters.setPreviewFormat(ImageFormat.NV21);
                    }
                }).recordConfig(
                        RecordConfig.newInstance().setDisplayRotation(0)
                                .setCameraFacing(1)
                                .setVideoCodec(2)
                                .setFileFormat(2)
                                .setAudioSampleRate(16000)
                                .setVideoBitRate(8 * 1024 * 100)
                                .setOutputPath(videoDir) // 视频保存目录
                                .setFileNameStrategy(new FileNameStrategy() {
                                    @Override
                                    public String generateFileName(RecordConfig config) {
                                        // 视频file名字
                                        return fileName;
                                    }
                                }))
                .build();

        mediaRecorder = new WeCameraRecorder(CameraFacing.FRONT, weCamera);
        WLogger.d(TAG, "初始化并注册相机适配器");
        // 监听相机生命周期
        cameraListener = new CameraAdapter() {
            @Override
            public void cameraOpened(CameraDevice device) {
                super.cameraOpened(device);
            }

            @Override
            public void cameraConfigured(CameraDevice device, DeviceSettings cameraSettings,
                    CameraConfig cameraConfig) {
                // Runs once the camera is configured. The preview size is copied into the fields
                // and the detector before any frame is analysed, the camera facing and orientation
                // are read and pushed into FaceVerifyConfig, and the layout is resized to match.
                // The cast to CameraV1 relies on the cameraV1 provider chosen in the builder.
                super.cameraConfigured(device, cameraSettings, cameraConfig);
                WLogger.d(TAG, "cameraOpened ,previewSize=" + cameraConfig.getPreviewSize().toString());
                previewWidth = cameraConfig.getPreviewSize().getWidth();
                previewHeight = cameraConfig.getPreviewSize().getHeight();
                faceDetector.setPreviewWidth(previewWidth);

                CameraV1 camera = (CameraV1) cameraSettings;
                int cameraId = camera.getCameraId();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                cameraFacing = cameraInfo.facing;
                cameraOrientation = cameraInfo.orientation;

                WLogger.d(TAG, "cameraInfo.orientation =" + cameraInfo.orientation);

                setCameraDisplayOrientation(camera.getCamera(), cameraOrientation);
                FaceVerifyConfig.getInstance().setCameraFacing(1);
                FaceVerifyConfig.getInstance().setCurCameraFacing(cameraFacing);
                FaceVerifyConfig.getInstance().setCameraOrientation(cameraOrientation);

                WLogger.d(TAG, "cameraOpened ,tag=" + FaceVerifyConfig.getInstance().getTag());
                setPreviewSize();
            }
        };

        WLogger.d(TAG, " mWeCamera.registerCameraListener");
        // 注册相机适配器
        weCamera.registerCameraListener(cameraListener);
    }

    /**
     * Binds the four star views in display order, from index 0 to 3.
     */
    private void findReadingViews() {
        unReadWordLayout = (RelativeLayout) findViewById(R.id.avd_unReadWord);
        readyTextImage = (ImageView) findViewById(R.id.avd_ready_text);
        readyTextChangedImage = (ImageView) findViewById(R.id.avd_ready_text_changed);
        readingWordText = (TextView) findViewById(R.id.ivReadingWord);
        readingGifImage = (ImageView) findViewById(R.id.avd_reading_gif);
        backgroundLayout = (RelativeLayout) findViewById(R.id.avd_background_main);
        faceStarViews.add((ImageView) findViewById(R.id.avd_faceStar0));
        faceStarViews.add((ImageView) findViewById(R.id.avd_faceStar1));
        faceStarViews.add((ImageView) findViewById(R.id.avd_faceStar2));
        faceStarViews.add((ImageView) findViewById(R.id.avd_faceStar3));

    }

    /**
     * The handler must exist before any animator listener sends messages. Preview views come first
     * because initCamera needs cameraView. The detector comes next because cameraConfigured calls
     * faceDetector.setPreviewWidth. The camera is built last.
     */
    private void initViews() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_BIG_NUM_STAY:
                        WLogger.d(TAG, "BIG NUM STAY");
                        // STAY only makes the big character visible while a character is still
                        // pending; once currentNum reaches 4 the text is not shown again.
                        if (currentNum < 4) {
                            readingWordText.post(new Runnable() {
                                @Override
                                public void run() {
                                    readingWordText.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        break;
                    case MESSAGE_BIG_NUM_FADEIN:
                        WLogger.d(TAG, "BIG NUM FADE IN");
                        bigNumAnimSet.start();
                        break;
                    case MESSAGE_BIG_NUM_FADEOUT:
                        WLogger.d(TAG, "BIG NUM FADE OUT");
                        bigTextFadeOutAnimator.start();
                        break;

                    default:
                        break;
                }

                return false;
            }
        });

        initPreviewViews();
        initFaceDetector();
        initCamera();
    }

    /**
     * Sets up the 4:3 preview frame and the head border colours, places the tip view just above
     * the border, and tints the back arrow in white mode. The border top is raised by 11 percent:
     * a top of 400 gives a distance of 44 and a final margin of 356.
     */
    private void initPreviewViews() {
        previewLayout = (PreviewFrameLayout) findViewById(R.id.avd_previewLayout);
        if (FaceVerifyConfig.getInstance().displayInfoInUI()) {
            previewLayout.getHeadBorderView().setShowInfo(true);
        }

        headBorderView = previewLayout.getHeadBorderView();
        headBorderView.setInnerColor(Color.parseColor("#ffffff"));

        previewLayout.setAspectRatio(4d / 3d);

        tipHeightView = findViewById(R.id.avd_tipHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipHeightView.getLayoutParams();
        int tipTop = tipHeightView.getLeft();
        int borderTop = HeadBorderView.getBorderRect(getActivity()).top;
        WLogger.d("test", "origin top=" + borderTop);
        int distance = (int) (borderTop * 0.11f);
        borderTop = borderTop - distance;
        WLogger.d("test", "distance=" + distance + "; final top=" + borderTop);
        layoutParams.setMargins(tipTop, borderTop, tipHeightView.getRight(), tipHeightView.getBottom());
        tipHeightView.setLayoutParams(layoutParams);
        commandText = (TextView) findViewById(R.id.avd_face_command);
        backImageView = (ImageView) findViewById(R.id.wbcf_avd_back_iv);
        if (sdk.getColorMode().equals("white")) {
            previewLayout.getHeadBorderView().setOuterColor(Color.parseColor("#ffffff"));

            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(
                    getActivity(), R.drawable.wbcf_back)).mutate();

            DrawableCompat.setTint(drawable, Color.parseColor("#171A23"));

            backImageView.setImageDrawable(drawable);
        }
        headBorderView.setInnerColor(Color.parseColor("#ffffff"));
        // 640x480 is only a starting size; setPreviewSize replaces it with the negotiated size
        // after cameraConfigured.
        previewLayout.setPreviewSize(640, 480);
        cameraView = previewLayout.getCameraView();

        errorInfo.reset();
    }

    /**
     * The detector reads and writes the shared FaceVerifyStatus and sends overlay updates back to
     * this fragment. It is started before the camera, so it is ready for the first frame.
     */
    private void initFaceDetector() {
        faceDetector = new FaceDetectManager(getActivity().getApplicationContext(), null);
        faceDetector.setFaceVerifyStatus(faceVerifyStatus);
        faceDetector.setOverlayView(this);
        faceDetector.start();
    }

    /**
     * handleError and uploadVideo can run off the main thread, and failToResultPage switches
     * fragments or finishes the activity, so it is posted to the UI thread.
     */
    private void failOnUiThread(final String errorDomain) {
        WLogger.d(TAG, "camera fail, need trans thread");
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failToResultPage(errorDomain);
            }
        });
    }

    /**
     * Ignored when detached or finishing. Otherwise it marks the flow FINISHED, then either opens
     * the result fragment with the failure fields or reports them to the listener and finishes.
     * The native-process domain puts faceShowMsg into the description; other domains use faceMsg.
     * The similarity key is spelled "similiraty", and readers must use that exact key.
     */
    private void failToResultPage(String errorDomain) {
        if (getActivity() == null) {
            WLogger.d(TAG, "Activity is null");
            return;
        } else if (getActivity().isFinishing()) {
            WLogger.d(TAG, "Activity is finishing!");
            return;
        }

        WLogger.d(TAG, "failToResultPage");

        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);

        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "num_returnresult",
                faceCode + "," + faceMsg, null);

        if (sdk.isShowFailPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
            if (errorDomain.equals("WBFaceErrorDomainNativeProcess")) {
                resultBundle.putBoolean("faceLocalError", true);
                resultBundle.putString("faceShowMsg", faceShowMsg);
            } else {
                resultBundle.putBoolean("faceLocalError", false);
            }
            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            resultBundle.putString("isRetry", isRetry);
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceResultFragment,
                    resultBundle);
        } else {
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(sdk.getOrderNo());
                result.setSign(sign);
                result.setLiveRate(liveRate);
                result.setSimilarity(similarity);

                WbFaceError error = new WbFaceError();
                error.setDomain(errorDomain);
                error.setCode(faceCode);
                if (errorDomain.equals("WBFaceErrorDomainNativeProcess")) {
                    error.setDesc(faceShowMsg);
                } else {
                    error.setDesc(faceMsg);
                }
                error.setReason(faceMsg);
                result.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Same two routes as failToResultPage, but with success set and no error. It does not set the
     * step itself. The success-page bundle does not include faceShowMsg.
     */
    private void successToResultPage() {
        if (getActivity() == null) {
            WLogger.d(TAG, "successToResultPage Activity is null");
            return;
        } else if (getActivity().isFinishing()) {
            WLogger.d(TAG, "successToResultPage Activity is finishing!");
            return;
        }

        WLogger.d(TAG, "successToResultPage");
        WBAnalyticsService.trackCustomKVEvent(getActivity().getApplicationContext(), "num_returnresult",
                "刷脸成功", null);

        if (sdk.isShowSuccessPage()) {
            resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
            resultBundle.putBoolean("faceLocalError", false);
            resultBundle.putString("faceCode", faceCode);
            resultBundle.putString("faceMsg", faceMsg);
            resultBundle.putString("sign", sign);
            resultBundle.putString("isRetry", isRetry);
            resultBundle.putString("liveRate", liveRate);
            resultBundle.putString("similiraty", similarity);
            ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.FragmentType.FaceResultFragment,
                    resultBundle);
        } else {
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(true);
                result.setOrderNo(sdk.getOrderNo());
                result.setSign(sign);
                result.setLiveRate(liveRate);
                result.setSimilarity(similarity);
                result.setError(null);
                sdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * When the fragment is detached it returns 0, a fully transparent colour, rather than touching
     * resources.
     */
    private int getColorRes(int id) {
        if (isAdded()) {
            return getResources().getColor(id);
        } else {
            WLogger.e(TAG, "the faceRecordFragment is not attached to Activity");
            return 0;
        }
    }

    /**
     * When the fragment is detached it returns an empty string, so error messages built from
     * resources never carry a null.
     */
    private String getStringRes(int id) {
        if (isAdded()) {
            return getResources().getString(id);
        } else {
            WLogger.e(TAG, "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }

    /**
     * Only runs when Build.MODEL equals "M5"; other devices keep the library's orientation. The
     * display rotation gives degrees, and the preview is rotated by (360 - (orientation + degrees)
     * % 360) % 360. For example, orientation 270 at rotation 0 gives 90, and orientation 270 at
     * rotation 90 gives 0.
     */
    private void setCameraDisplayOrientation(Camera camera, int cameraOrientation) {
        if (Build.MODEL.equals("M5")) {
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
            cameraFacing = 1;
            camera.setDisplayOrientation((360 - (cameraOrientation + degrees) % 360) % 360);
        }
    }

    /**
     * Created at most once; repeated uploads reuse the same thread and handler.
     */
    private void startCameraThread() {
        WLogger.d(TAG, "Start Detect Thread!");
        if (cameraThread == null) {
            WLogger.e(TAG, "start camera thread");
            cameraThread = new HandlerThread("CameraBackground");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
    }

    /**
     * Called from the camera callback, so resizing the layout is posted to the UI thread.
     */
    public void setPreviewSize() {
        WLogger.e(TAG, "FaceLiveFragmentNew  setPreviewSize" + Thread.currentThread().getName());
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayout.setPreviewSize(previewWidth, previewHeight);
            }
        });
    }

    /**
     * Uses an "openaccount" folder under the app's private files directory and creates it when
     * missing. Returns null when the folder neither exists nor can be created.
     */
    private String getVideoDir() {
        File financeVideoDir = new File(getActivity().getFilesDir().getPath() + File.separator + "openaccount");

        if (financeVideoDir.exists() || financeVideoDir.mkdirs()) {
            return financeVideoDir.getPath();
        } else {
            WLogger.i(TAG, "failed to createAdapter media dir!");
            return null;
        }
    }

    /**
     * Applies one system UI visibility flag value on API 12 to 18 and another from API 19 onward;
     * API 11 and below are left unchanged.
     */
    protected void setFullScreenFlags() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(4102);
        }
    }

    /**
     * Each call creates a one-stream pool and loads the clip; playback starts from
     * SoundLoadListener once loading completes. When the SDK has voice turned off, nothing is
     * loaded, and exceptions are only logged.
     */
    public void playVoice(int resId) {
        WLogger.d(TAG, "PlayVoice IN");

        if (getActivity() == null) {
            return;
        }
        if (!sdk.isPlayVoice()) {
            WLogger.d(TAG, "Dont PlayVoice");
        } else {
            WLogger.d(TAG, "PlayVoice IN");
            try {
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
                // Load the sound
                soundId = soundPool.load(getActivity().getApplicationContext(), resId, 1);
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(soundId));

            } catch (Exception e) {
                e.printStackTrace();
                WLogger.e(TAG, "playVoice exception:" + e.toString());
            }
        }
    }

    /**
     * Holds the id returned by load and plays it once on completion, at full left and right
     * volume, priority 1, no loop and normal rate.
     */
    private static final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

        private int soundId;

        public SoundLoadListener(int soundId) {
            this.soundId = soundId;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            WLogger.d(TAG, "PlayVoice BEGIN");

            soundPool.play(soundId, 1, 1, 1, 0, 1f);
        }
    }

    /**
     * Captures the SDK, dialog, activity and status when onCreate runs. On a home press it marks
     * the flow FINISHED, reports 41000 (user cancel) for a home-key exit, dismisses the stored
     * dialog and finishes the activity. A long press is only logged.
     */
    static class HomeKeyListener implements HomeKeyWatcher.OnHomePressedListener {
        private WbCloudFaceVerifySdk sdk;
        private TipDialog dialog;
        private Activity activity;
        private FaceVerifyStatus faceVerifyStatus;

        public HomeKeyListener(WbCloudFaceVerifySdk sdk, TipDialog dialog, Activity activity,
                FaceVerifyStatus faceVerifyStatus) {
            this.sdk = sdk;
            this.dialog = dialog;
            this.activity = activity;
            this.faceVerifyStatus = faceVerifyStatus;
        }

        @Override
        public void onHomePressed() {
            WLogger.e(TAG, "onHomePressed");
            WBAnalyticsService.trackCustomKVEvent(activity.getApplicationContext(), "num_facepage_exit_self",
                    "点击home键", null);
            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
            sdk.setIsFinishedVerify(true);
            if (sdk.getWbFaceVerifyResultListener() != null) {
                WbFaceVerifyResult result = new WbFaceVerifyResult();
                result.setIsSuccess(false);
                result.setOrderNo(sdk.getOrderNo());
                result.setSign(null);
                WbFaceError error = new WbFaceError();
                error.setDomain("WBFaceErrorDomainNativeProcess");
                error.setCode("41000");
                error.setDesc("用户取消");
                error.setReason("手机home键：用户验证中取消");
                result.setError(error);
                sdk.getWbFaceVerifyResultListener().onFinish(result);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            activity.finish();
        }

        @Override
        public void onHomeLongPressed() {
            WLogger.e(TAG, "onHomeLongPressed");
        }
    }

    /**
     * Picks one border colour for the "white" colour mode and another for every other mode.
     */
    private void updateHeadBorderColor() {
        if (sdk.getColorMode().equals("white")) {
            headBorderView.setBorderColor(Color.parseColor("#007eff"));
        } else {
            headBorderView.setBorderColor(Color.parseColor("#409eff"));
        }
    }

    /**
     * Called from onStop. It removes the set's own listeners before ending and cancelling it, so
     * stopping does not run set-level end callbacks; only the most recently built set is affected.
     */
    private void cancelReadyAnim() {
        WLogger.d(TAG, "clear readyAnim");
        if (readyAnimSet != null) {
            readyAnimSet.removeAllListeners();
            readyAnimSet.end();
            readyAnimSet.cancel();
        }

    }

    /**
     * The root view takes focus so it receives key events. Only the back key's ACTION_UP is
     * consumed: it reports 41000 (user cancel) for a back-key exit, dismisses the dialog and
     * finishes the activity. All other keys pass through.
     */
    private void setBackKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                sdk.setIsFinishedVerify(true);
                                if (sdk.getWbFaceVerifyResultListener() != null) {
                                    WBAnalyticsService.trackCustomKVEvent(
                                            getActivity().getApplicationContext(),
                                            "num_facepage_exit_self",
                                            "手机返回键", null);

                                    WbFaceVerifyResult result = new WbFaceVerifyResult();
                                    result.setIsSuccess(false);
                                    result.setOrderNo(sdk.getOrderNo());
                                    result.setSign(null);
                                    WbFaceError error = new WbFaceError();
                                    error.setDomain("WBFaceErrorDomainNativeProcess");
                                    error.setCode("41000");
                                    error.setDesc("用户取消");
                                    error.setReason("手机返回键：用户验证中取消");
                                    result.setError(error);
                                    sdk.getWbFaceVerifyResultListener().onFinish(result);
                                }
                                if (resultDialog != null) {
                                    resultDialog.dismiss();
                                    resultDialog = null;
                                }
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Builds the big-text animators and the animators for the current index; none of them runs
     * until a FADEIN message arrives.
     */
    private void startCountdown() {
        initBigTextAnimators();
        initSmallTextAnimator(currentNum);
    }

    /**
     * Forms the reading loop. FADEIN starts the big fade-in; when it ends, STAY shows the text and
     * a FADEOUT follows 1000 ms later. When the fade-out ends, currentNum moves on. For the lips
     * "5829", the loop shows 5, 8, 2 and 9. After the fourth fade-out currentNum is 4, recording
     * stops, and 300 ms later the finish polling begins.
     */
    private void initBigTextAnimators() {
        WLogger.d(TAG, "Init big text animator!");
        if (getActivity() == null) {
            return;
        }
        bigTextFadeInAnimator = AnimatorInflater.loadAnimator(getActivity().getApplicationContext(),
                R.animator.wbcf_big_text_fadein_animator);
        bigTextFadeInAnimator.setTarget(readingWordText);
        bigTextFadeInAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (paused) {
                    return;
                }
                WLogger.d(TAG, "bigText FadeIn End!");
                handler.sendEmptyMessage(MESSAGE_BIG_NUM_STAY);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WLogger.d(TAG, "bigText FadeOut Begin!");
                        handler.sendEmptyMessage(MESSAGE_BIG_NUM_FADEOUT);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                WLogger.d(TAG, "mNowNum is" + currentNum);
                WLogger.d(TAG, "bigText FadeIn Start!");
            }
        });
        if (getActivity() == null) {
            return;
        }
        bigTextFadeOutAnimator = AnimatorInflater.loadAnimator(getActivity().getApplicationContext(),
                R.animator.wbcf_big_text_fadeout_animator);
        bigTextFadeOutAnimator.setTarget(readingWordText);
        bigTextFadeOutAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (paused) {
                    return;
                }
                WLogger.d(TAG, "bigText FadeOut End!");
                // Incrementing before the check means the next character is read at the new index,
                // and index 4 ends the loop without reading past the four characters.
                currentNum++;
                WLogger.d(TAG, "after mNowNum is" + currentNum);
                if (currentNum < 4) {
                    String currentChar = String.valueOf(lipString.charAt(currentNum));
                    readingWordText.setText(currentChar);
                    initSmallTextAnimator(currentNum);
                    WLogger.d(TAG, "--------------MESSAGE_BIG_NUM_BEGIN-----------------");
                    handler.sendEmptyMessage(MESSAGE_BIG_NUM_FADEIN);
                } else {
                    WLogger.d(TAG, "stop Record and upload!");
                    mediaRecorder.stopRecord();
                    ThreadOperate.runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            checkRecordIsFinished();
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Wires the star at index to fade out, then its word to fade in, and sets the word's text to
     * lipString's character at that index once the star has faded. Both animator sets are rebuilt
     * here, so bigNumAnimSet always pairs the shared big fade-in with the current index. Called
     * with indexes 0 to 3 only.
     */
    private void initSmallTextAnimator(final int index) {
        WLogger.d(TAG, "Init small text animator! i=" + index);
        final TextView wordView = faceWordViews.get(index);
        ImageView starView = faceStarViews.get(index);
        if (getActivity() == null) {
            return;
        }
        Animator wordFadeIn = AnimatorInflater.loadAnimator(getActivity().getApplicationContext(),
                R.animator.wbcf_small_text_fadein_animator);
        wordFadeIn.setTarget(wordView);
        Animator starFadeOut = AnimatorInflater.loadAnimator(getActivity().getApplicationContext(),
                R.animator.wbcf_small_text_fadeout_animator);
        starFadeOut.setTarget(starView);
        starFadeOut.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (index < 4) {
                    final String currentChar = String.valueOf(lipString.charAt(index));
                    ThreadOperate.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wordView.setText(currentChar);
                        }
                    });
                }
            }
        });
        // 先隐藏星号再显示对应的数字，同时播放大字动画
        readyAnimSet = new AnimatorSet();
        readyAnimSet.playSequentially(starFadeOut, wordFadeIn);
        bigNumAnimSet = new AnimatorSet();
        bigNumAnimSet.playTogether(bigTextFadeInAnimator, readyAnimSet);
    }

    /**
     * Shows the ready images and widens the progress image from 0 to the measured full width over
     * 3500 ms in 10 ms ticks. For example, with 1750 ms left and a 300 px full width, it is 150 px
     * wide. measure(0, 0) gives the image's unconstrained natural width.
     */
    private void startReadyTimer() {
        WLogger.d(TAG, "Start Timer Ready Show！");
        backgroundLayout.setVisibility(View.VISIBLE);
        readyTextImage.setVisibility(View.VISIBLE);
        readyTextChangedImage.setVisibility(View.VISIBLE);
        LayoutParams changedLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        readyTextChangedImage.setLayoutParams(changedLayoutParams);
        readyTextImage.measure(0, 0);
        final int totalWidth = readyTextImage.getMeasuredWidth();

        new CountDownTimer(3500, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                float finished = (float) (3500 - millisUntilFinished);
                float persent = finished / 3500f;
                float newWidth = totalWidth * persent;
                LayoutParams changedLayoutParams = new LayoutParams((int) newWidth, LayoutParams.WRAP_CONTENT);
                readyTextChangedImage.setLayoutParams(changedLayoutParams);
                readyTextChangedImage.postInvalidate();
            }

            @Override
            public void onFinish() {
                // When the timer ends, recording starts, the reading UI appears and the reading
                // animation plays. If lips are still missing, a loading dialog is shown. If they
                // are present, the big numbers start 800 ms later; otherwise the lips callback
                // starts them.
                if (paused) {
                    return;
                }

                WLogger.d(TAG, "Ready Show END!");
                startRecord();
                LayoutParams changedLayoutParams = new LayoutParams(readyTextChangedImage.getWidth(),
                        LayoutParams.WRAP_CONTENT);
                readyTextChangedImage.setLayoutParams(changedLayoutParams);
                readyAnimFinished = true;

                commandText.setVisibility(View.GONE);
                readingWordText.setVisibility(View.VISIBLE);
                unReadWordLayout.setVisibility(View.VISIBLE);
                readyTextImage.setVisibility(View.GONE);
                readyTextChangedImage.setVisibility(View.GONE);
                readingGifImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) readingGifImage.getDrawable()).start();

                if (!lipsReady) {
                    loadingDialog.show(getFragmentManager(), "LogoProgressDialog");
                    isLoadingShown = true;
                }

                if (isReadyAnimFinished()) {
                    WLogger.d(TAG, "Ready animation finished");
                    ThreadOperate.runOnUiThreadDelay(new Runnable()
                    {
                        @Override
                        public void run() {
                            startBigNumShow();
                        }
                    }, 800);
                }
            }

        }.start();
    }

    /**
     * readyAnimFinished is set at the end of the ready timer, and lipsReady when lips arrive,
     * whether the request succeeded, failed or the lips were already available. Whichever of the
     * two happens last calls startBigNumShow.
     */
    private boolean readyAnimFinished = false;
    private boolean lipsReady = false;
    /**
     * Set once the loading dialog has been shown, so the lips callbacks know to dismiss it.
     */
    private boolean isLoadingShown = false;

    // 准备动画结束且唇语已拉取后才开始读数
    private boolean isReadyAnimFinished() {
        return readyAnimFinished && lipsReady;
    }

    /**
     * lipsReady is set before the paused check, so a timer that ends after resuming still sees the
     * lips as ready. The lip string itself is only copied from the SDK when not paused.
     */
    private void onLipsAlreadyAvailable() {
        WLogger.d(TAG, "already has lips! update UI!");
        lipsReady = true;

        if (paused) {
            WLogger.d(TAG, "request onSuccess ispaused");
            return;
        }

        lipString = sdk.getLipString();

        if (isLoadingShown && loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }

        if (isReadyAnimFinished()) {
            WLogger.d(TAG, "Ready animation finished");
            startBigNumShow();
        }
    }

    /**
     * Requires exactly four characters. Anything else, including null, opens the retry dialog with
     * 41001. Otherwise it puts the first character in place while hidden, leaving STAY to reveal
     * it, and sends the first FADEIN.
     */
    private void startBigNumShow() {
        WLogger.d(TAG, "isPaused: " + paused);
        if (paused) {
            return;
        }

        if (lipString == null || lipString.length() != 4) {
            WLogger.e(TAG, "lipStr length is " + lipString);
            showErrorDialog(getStringRes(R.string.wbcf_network_fail), getStringRes(R.string.wbcf_lips_fail),
                    "WBFaceErrorDomainNativeProcess", "41001",
                    "lipStr.length()不为4");
            return;
        }

        WLogger.d(TAG, "StartTimerNumShow");
        WLogger.d(TAG, "lipStr.charAt(0)= " + lipString.charAt(0));
        String currentChar = String.valueOf(lipString.charAt(0));
        readingWordText.setText(currentChar);
        readingWordText.setVisibility(View.INVISIBLE);

        WLogger.d(TAG, "--------------MESSAGE_BIG_NUM_BEGIN-----------------");
        handler.sendEmptyMessage(MESSAGE_BIG_NUM_FADEIN);
    }

    private String lipString;

    /**
     * Chooses the lips endpoint by compareType and appends the version and CSRF token as query
     * parameters. The retry flag is sent as "1" or "0". The reply sets lipsReady and, when not
     * paused, dismisses the loading dialog before checking the content.
     */
    private void requestLips(boolean isRetryRequest) {
        String url = "api/senior/getlips4" + "?version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        String compareType = sdk.getCompareType();
        if (compareType.equals("none")) {
            url = "api/digitlive/getlips" + "?version=" + Param.getVersion() + "&csrfToken=" + Param.getCsrfToken();
        }

        String retry = "0";
        if (isRetryRequest) {
            retry = "1";
        }

        GetAvdFaceLips.requestExec(sdk.getWeOkHttp(), url, compareType, retry, sdk.isEncrypt(),
                sdk.isHasUserInfo(), new WeReq.WeCallback<GetAvdFaceLips.GetAvdFaceLipsResponse>() {
                    @Override
                    public void onStart(WeReq req) {
                    }

                    @Override
                    public void onSuccess(WeReq req, GetAvdFaceLips.GetAvdFaceLipsResponse baseResponse) {
                        WLogger.d(TAG, "startRequestLips");

                        lipsReady = true;

                        if (paused) {
                            WLogger.d(TAG, "request onSuccess ispaused");
                            return;
                        }

                        if (isLoadingShown && loadingDialog != null) {
                            loadingDialog.dismissAllowingStateLoss();
                        }

                        if (baseResponse != null) {
                            GetAvdFaceLips.Result result = baseResponse.result;
                            // Only code "0" with a result yields lips. Spaces are stripped, so " 5
                            // 8 2 9" becomes "5829", and the value is saved back to the SDK. An
                            // empty result opens an error dialog with the server's code. A
                            // non-zero code passes the server's code and message, and a null
                            // result or response uses 31200.
                            if (baseResponse.code.equals("0")) {
                                if (result != null) {
                                    lipString = result.lips;
                                    WLogger.d(TAG, "get lipstr: " + lipString);
                                    if (lipString != null) {
                                        lipString = lipString.replaceAll(" ", "");
                                    }
                                    WLogger.d(TAG, "new lipstr: " + lipString);
                                    sdk.setLipString(lipString);

                                    if (lipString == null || lipString.length() == 0) {
                                        WLogger.e(TAG, "lipStr error,is null!");

                                        showErrorDialog(getStringRes(R.string.wbcf_network_fail),
                                                getStringRes(R.string.wbcf_lips_fail),
                                                "WBFaceErrorDomainGetInfoServer",
                                                baseResponse.code,
                                                baseResponse.msg + "lipStr == null or lipStr.length() == 0");
                                    }
                                } else {
                                    WLogger.w(TAG, "result is null!");

                                    showErrorDialog(getStringRes(R.string.wbcf_network_fail),
                                            getStringRes(R.string.wbcf_network_error),
                                            "WBFaceErrorDomainGetInfoServer",
                                            "31200", "result为空");
                                }
                            } else {
                                WLogger.w(TAG, "baseResponse code:" + baseResponse.code + "; Msg: " + baseResponse.msg);

                                showErrorDialog(getStringRes(R.string.wbcf_network_fail),
                                        getStringRes(R.string.wbcf_network_error),
                                        "WBFaceErrorDomainGetInfoServer",
                                        baseResponse.code, baseResponse.msg);
                            }
                        } else {
                            WLogger.w(TAG, "baseResponse is null!");

                            showErrorDialog(getStringRes(R.string.wbcf_network_fail),
                                    getStringRes(R.string.wbcf_network_error),
                                    "WBFaceErrorDomainGetInfoServer",
                                    "31200", "baseResponse is null!");
                        }

                        // After an error dialog, paused is already true, so startBigNumShow
                        // returns at once instead of showing characters.
                        if (isReadyAnimFinished()) {
                            WLogger.d(TAG, "Ready animation finished");
                            startBigNumShow();
                        }
                    }

                    @Override
                    public void onFailed(WeReq req, int errorStatus, int errorCode, final String errorMsg,
                            IOException e) {
                        // Transport failures also mark lipsReady, so the gate does not wait
                        // forever, and they open the retry dialog with 31100.
                        WLogger.d(TAG, "startRequestLips failed:" + errorMsg);

                        lipsReady = true;

                        if (isLoadingShown && loadingDialog != null) {
                            loadingDialog.dismissAllowingStateLoss();
                        }

                        showErrorDialog(getStringRes(R.string.wbcf_network_fail),
                                getStringRes(R.string.wbcf_request_fail),
                                "WBFaceErrorDomainGetInfoNetwork", "31100",
                                "code=" + errorCode + ",msg=" + errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Sets paused and FINISHED at once, before the UI post, so callbacks already queued stop. The
     * dialog is built only when none exists. Confirm sets the step back to PREVIEW with isTryAgain
     * set, which restarts the attempt. Cancel reports the given domain, code, description and
     * reason, then finishes the activity.
     */
    private void showErrorDialog(final String title, final String desc,
            final String domain, final String code, final String reason) {
        paused = true;
        faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.FINISHED);
        ThreadOperate.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultDialog == null) {
                    if (getActivity() == null) {
                        return;
                    }

                    resultDialog = new TipDialog(getActivity())
                            .withTitle(title).withContent(desc)
                            .withConfirmText(getStringRes(R.string.wbcf_try_again))
                            .withCancelText(getStringRes(R.string.wbcf_no_try));
                    resultDialog.setButtonListener(new TipDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            if (resultDialog != null) {
                                resultDialog.dismiss();
                            }
                            isTryAgain = true;
                            paused = false;
                            faceVerifyStatus.setCurrentStep(FaceVerifyStatus.Step.PREVIEW);
                        }

                        @Override
                        public void onCancel() {
                            if (resultDialog != null) {
                                resultDialog.dismiss();
                            }

                            WBAnalyticsService.trackCustomKVEvent(
                                    getActivity().getApplicationContext(),
                                    "num_returnresult",
                                    code + "," + reason, null);

                            sdk.setIsFinishedVerify(true);
                            if (sdk.getWbFaceVerifyResultListener() != null) {
                                WbFaceVerifyResult result = new WbFaceVerifyResult();
                                result.setIsSuccess(false);
                                result.setOrderNo(sdk.getOrderNo());
                                result.setSign(null);
                                WbFaceError error = new WbFaceError();
                                error.setDomain(domain);
                                error.setCode(code);
                                error.setDesc(desc);
                                error.setReason(reason);
                                result.setError(error);
                                sdk.getWbFaceVerifyResultListener().onFinish(result);
                            }
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
                // The dialog is only shown while the activity is attached and not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    resultDialog.show();
                }
            }
        });
    }

    /**
     * Empty defaults for the start, cancel and repeat callbacks, so the anonymous listeners above
     * only need to implement onAnimationEnd.
     */
    private static abstract class SimpleAnimatorListener
            implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }
}
