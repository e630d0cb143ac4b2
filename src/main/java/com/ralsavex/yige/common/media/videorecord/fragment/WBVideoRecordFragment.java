/*
 * Runs a segmented video-recording screen in which each press-and-hold of the record button adds
 * one clip. onCreateView writes recorder settings into the global RecorderConfig and
 * RecordConfiguration, then creates a presenter that calls back through IWBVideoView for the
 * surface, progress view, output size, progress ticks and the final file. The record button drives
 * canStart and onRelease. Delete works in two clicks: the first arms the last clip and the second
 * removes it. OK hands off to the presenter once the minimum point is passed. The result opens the
 * preview with request code 222, which the host activity handles. The setters must run before
 * onCreateView, because configureRecorder reads them.
 */
package com.ralsavex.yige.common.media.videorecord.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.recorder.RecordConfiguration;
import com.dortefen.recorder.controller.ProgressView;
import com.dortefen.recorder.controller.VideoRecordConfig;
import com.dortefen.recorder.controller.VideoRecorderSurfaceView;
import com.dortefen.recorder.ffmpeg.RecorderConfig;
import com.dortefen.recorder.ui.SquareLayout;
import com.dortefen.recorder.util.ViewUtil;
import com.dortefen.video.IWBVideoPresenter;
import com.dortefen.video.IWBVideoView;
import com.dortefen.video.WBVideoUtils;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.media.videopreview.VideoPreviewActivity;
import com.ralsavex.yige.common.media.videorecord.WBVideoRecordActivity;
import com.ralsavex.yige.common.media.videorecord.widget.RecordVideoButton;
import com.ralsavex.yige.common.util.ContextUtil;

/**
 * 视频录制的Fragment
 */
public class WBVideoRecordFragment extends BaseFragment implements IWBVideoView, RecordVideoButton.OnPressListener {
    /**
     * Set in onAttach and cleared in onDestroy; the cast means this fragment can only attach to
     * WBVideoRecordActivity.
     */
    protected WBVideoRecordActivity activity;
    protected ImageView okButton;
    protected ImageView deleteButton;
    protected View switchCameraButton;
    private RecordVideoButton recordButton;

    /**
     * One listener serves every button and dispatches on the view id.
     */
    private final ClickHandler clickHandler = new ClickHandler();
    private IWBVideoPresenter videoPresenter;

    /**
     * Handed to the presenter through setRecordSize.
     */
    private int mType;//录制模式
    //默认2s
    private int recordMinTime = 2000;

    /**
     * Kept unless the host passes a non-zero size; both are copied into the recorder config in
     * setRecordSize.
     */
    private int outputWidth = 480;
    private int outputHeight = 480;
    private View flashButton;
    private View backButton;
    private View deleteTipView;
    private TextView durationText;
    private ProgressView progressView;
    /**
     * Static, so it is shared by every instance; the constructor resets it to off for each new
     * page.
     */
    private static boolean flashOn = false;
    private SquareLayout squareLayout;
    private VideoRecorderSurfaceView cameraSurface;

    /**
     * Becomes true the first time a recording starts and is only read in onDestroy to send one
     * trace.
     */
    private boolean hasRecorded;
    /**
     * Upper bound for the progress display and the maximum duration given to RecordConfiguration.
     */
    private int maxRecordTime;
    private ImageView firstTipView;
    private ImageView secondTipView;
    private ImageView slideHintView;
    /**
     * True from an accepted press until release, so the clip-count limit in canStart is not
     * applied to a press that is already recording.
     */
    private boolean recordPressed = false;
    private String recordFolder;//video路径
    /**
     * Last progress value clamped to maxRecordTime; sent to the preview page as the recorded
     * length.
     */
    private int recordTime = 0;

    /**
     * Loaded from "record_two_tip" in onCreate and written back in onDestroy, so the two-clip tip
     * appears at most once across pages.
     */
    private boolean twoTipShown = false;//是否显示过录像两段的提示
    @Override
    public SurfaceView getCameraPreview() {
        return getCameraSurfaceView();
    }

    public WBVideoRecordFragment() {
        // 每次新建页面时闪光灯复位为关闭
        flashOn = false;
    }


    /**
     * 录制模式
     *
     * @param type 录制模式
     */
    public void setRecordType(int type) {
        this.mType = type;
    }

    /**
     * 录制最大完成时间
     *
     * @param maxRecordTime 录制最大时间
     */
    public void setRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void setRecordMinTime(int recordMinTime) {
        this.recordMinTime = recordMinTime;
    }

    public void setOutputWidth(int width) {
        this.outputWidth = width;
    }

    public void setOutputHeight(int height) {
        this.outputHeight = height;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (WBVideoRecordActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before any progress tick can test it in onRecordProgress.
        twoTipShown = AppUtils.getPersistentPreferences().getBoolean("record_two_tip", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WBVideoRecordActivity.trackEvent("pageVideoRecord", "pageVideoRecord");
        View view = inflater.inflate(R.layout.kl, container, false);
        // Needs activity and the setter values, so it depends on onAttach and the host calling the
        // setters before the view is created.
        configureRecorder();
        squareLayout = (SquareLayout) view.findViewById(R.id.ci);
        cameraSurface = (VideoRecorderSurfaceView) view.findViewById(R.id.eu);
        durationText = (TextView) view.findViewById(R.id.a0o);
        progressView = (ProgressView) view.findViewById(R.id.z5);
        // This fragment is registered as the progress view's callback.
        progressView.setProgressCallback(this);
        progressView.invalidate();

        // The presenter receives this view and calls back into the IWBVideoView methods below:
        // getCameraPreview, setRecordSize, onRecordProgress, onVideoResultPath and the rest.
        videoPresenter = new com.dortefen.video.WBVideoPresenter(this);
        configureRecorder();
        flashButton = view.findViewById(R.id.l5);
        flashButton.setOnClickListener(clickHandler);
        // 删除片段提示
        deleteTipView = view.findViewById(R.id.hk);
        okButton = (ImageView) view.findViewById(R.id.xk);
        okButton.setOnClickListener(clickHandler);
        backButton = view.findViewById(R.id.ev);
        backButton.setOnClickListener(clickHandler);
        switchCameraButton = view.findViewById(R.id.a56);
        switchCameraButton.setOnClickListener(clickHandler);
        recordButton = (RecordVideoButton) view.findViewById(R.id.a0n);
        recordButton.setOnPressListener(this);

        deleteButton = (ImageView) view.findViewById(R.id.dk);
        deleteButton.setImageResource(R.drawable.ql);
        deleteButton.setOnClickListener(clickHandler);
        // Delete stays disabled until a clip exists; stopRecordingUi and restoreFlashIcon
        // re-enable it.
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);

        slideHintView = (ImageView) view.findViewById(R.id.mm);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slideHintView.getLayoutParams();
        // Puts the slide hint over the minimum-duration mark: screen width × min / max, minus 62
        // dp. The 1f keeps the division in floats. Example: 1080 px wide, min 2000, max 10000
        // gives 216 px; at 3x density 62 dp is 186 px, so the left margin is 30 px.
        lp.setMargins(Math.round((ViewUtil.getScreenWidthPixels(activity) * 1f * RecordConfiguration.getInstance(activity).minDuration) / RecordConfiguration.getInstance(activity).maxDuration) - ViewUtil.dip2px(activity, 62), ViewUtil.dip2px(activity, 5), 0, 0);
        slideHintView.setLayoutParams(lp);
        firstTipView = (ImageView) view.findViewById(R.id.a0p);
        firstTipView.setVisibility(View.GONE);
        secondTipView = (ImageView) view.findViewById(R.id.a0q);
        secondTipView.setVisibility(View.GONE);
        // The flag defaults to true and is cleared before the animation runs, so the first tip
        // shows once per install.
        if (AppUtils.getPersistentPreferences().getBoolean("recordTipOne", true)) {
            AppUtils.getPersistentPreferences().setBoolean("recordTipOne", false);
            showTipAnimation(1);
        }
        return view;
    }

    @Override
    public boolean canStart() {
        WBVideoRecordActivity.trackEvent("pageVideoRecord", "recordButtonPress");
        hideView(secondTipView, true);
        hideView(firstTipView, true);
        // Fifteen existing clips make getVideoClipSize() exceed 14, so a new press is refused. A
        // press already in progress (recordPressed) skips this check.
        if (!recordPressed && getVideoClipSize() > 14) {
            ToastUtil.makeText(ContextUtil.getContext(), "最多只能录到15段哟~", ToastStyle.DANGER).show();
            return false;
        } else if (!RecordConfiguration.getInstance(activity).hasStorageToRecord(activity)) {
            ToastUtil.makeText(ContextUtil.getContext(), "存储空间不足，无法使用此功能", ToastStyle.DANGER).show();
            return false;
        }
        recordPressed = true;
        return startRecording();
    }

    @Override
    public boolean onRelease() {
        // Shows the third tip once per install. It also sets twoTipShown, so the second tip cannot
        // appear afterwards.
        if (AppUtils.getPersistentPreferences().getBoolean("recordTipThree", true)) {
            twoTipShown = true;
            AppUtils.getPersistentPreferences().setBoolean("recordTipThree", false);
            showTipAnimation(3);
        }
        stopRecordingUi();
        recordPressed = false;
        // A clip released before it is long enough, and before the maximum is reached, is
        // discarded by the presenter. If that leaves no clips, the delete button returns to its
        // disabled look.
        if (!videoPresenter.isTimeEnouth() && !videoPresenter.isToMaxDuration()) {
            videoPresenter.onDeleteRecorer();
            if (!videoPresenter.hasClip()) {
                deleteButton.setEnabled(false);
                deleteButton.setImageResource(R.drawable.ql);
            }
        }
        boolean isPassMin = videoPresenter.isPassMinPoint();
        // The OK icon reflects whether the total has passed the minimum point, so it has to be
        // refreshed after the possible deletion above.
        okButton.setImageResource(isPassMin ? R.drawable.qr : R.drawable.qq);
        return false;
    }

    /**
     * Order 1 uses both default icons, 2 replaces the second icon, and 3 replaces both; any other
     * value also uses the defaults. The order is stored as each view's tag, and hideView reads it.
     */
    private void showTipAnimation(final int order) {
        int iconResFirst = R.drawable.qk;
        int iconResSecond = R.drawable.qf;
        switch (order) {
            case 2:
                iconResSecond = R.drawable.qh;
                break;
            case 3:
                iconResFirst = R.drawable.qj;
                iconResSecond = R.drawable.qg;
                break;
        }
        firstTipView.setImageResource(iconResFirst);
        firstTipView.setTag(order);
        secondTipView.setImageResource(iconResSecond);
        secondTipView.setTag(order);

        // The second tip slides up 100 px from below its current offset while fading in. The first
        // tip only fades in. Both run for the platform's short animation time, and both are made
        // visible on start because they begin GONE.
        float y = secondTipView.getTranslationY();
        int shortDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        ObjectAnimator firstTipViewAnim = ObjectAnimator.ofFloat(firstTipView, "alpha", 0f, 1f);
        firstTipViewAnim.setDuration(shortDuration);
        firstTipViewAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                firstTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                firstTipView.setVisibility(View.VISIBLE);
            }
        });
        firstTipViewAnim.start();
        ObjectAnimator secondTipViewYAnim = ObjectAnimator.ofFloat(secondTipView, "translationY", y + 100f, y);
        ObjectAnimator secondTipViewAlphaAnim = ObjectAnimator.ofFloat(secondTipView, "alpha", 0f, 1f);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(secondTipViewYAnim).with(secondTipViewAlphaAnim);
        animationSet.setDuration(shortDuration);
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                secondTipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                secondTipView.setVisibility(View.VISIBLE);
            }
        });
        animationSet.start();
    }

    private void hideView(final View view, boolean anim) {
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        // Views tagged with an order other than 3 are left on screen, so pressing record hides
        // only tip 3 (or an untagged view).
        if (view.getTag() instanceof Integer && (Integer) view.getTag() != 3) {
            return;
        }
        // With anim, the view fades over 3000 ms and becomes GONE whether the fade ends or is
        // cancelled; without anim, it is hidden immediately.
        if (anim) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.setDuration(3000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            });
            animator.start();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Writes process-wide static recorder settings: 2500 × 1000 = 2,500,000 bitrate and 24 fps. It
     * then pushes the working path and max/min durations taken from this fragment's fields.
     */
    private void configureRecorder() {
        RecorderConfig.videoBitrate = 2500 * 1000;
        // 帧率
        RecorderConfig.frameRate = 24;
        RecordConfiguration configuration = RecordConfiguration.getInstance(activity);
        configuration.setWorkingVideoPath(recordFolder);
        configuration.setRecordDuration(maxRecordTime, recordMinTime);
    }


    public void showExitDialog() {
        DialogManager.create()
                .setDialogType("titleContentLeftAndRightTwoBtnType")       //dialog类型，不同类型标识不同内容
                .setDataRequest(new DialogBuilder ()                    //dialog呈现的数据配置
                        .setTitle(AppUtils.getApplicationProvider().getString(R.string.cm))
                        .setButtons(new String[]{AppUtils.getApplicationProvider().getString(R.string.cl), AppUtils.getApplicationProvider().getString(R.string.c7)})
                )
                .setLayoutParams(new DialogConfig()              //dialog位置布局的配置
                        .setPosition(0)
                )
                .setCallbackHandler(new DialogCallback() {               //dialog回调监听
                    @Override
                    public void callback(DialogResult result) {
                        // Only position 1001 closes the page; any other result does nothing here.
                        switch (result.getPosition()) {
                            case 1001:
                                if (activity != null) {
                                    activity.finish();
                                }
                                break;
                        }
                    }
                })
                .show(getFragmentManager());                               //真正执行弹出
    }

    /**
     * With clips, the back press goes through the back button's click. That path traces the click,
     * is ignored while recording, and asks before discarding. With no clips, the page closes at
     * once.
     */
    public void onBackPressed() {
        if (videoPresenter.hasClip()) {
            backButton.performClick();
        } else if (null != activity) {
            activity.finish();
        }
    }

    /**
     * 事件分发处理
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (slideHintView.getVisibility() == View.VISIBLE) {
            slideHintView.setVisibility(View.GONE);
            result = true;
        }
        if (deleteTipView.getVisibility() == View.VISIBLE) {
            deleteTipView.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    private void stopRecordingUi() {
        deleteButton.setImageResource(R.drawable.qm);
        // hasClip is checked before onEndRecord, so whether delete is enabled depends on clips
        // that existed before this stop.
        if (videoPresenter.hasClip()) {
            deleteButton.setEnabled(true);
        }
        videoPresenter.onEndRecord();
    }

    private boolean startRecording() {
        hasRecorded = true;
        // An armed delete is cancelled and the last clip returned to normal before a new clip
        // starts, so the pending removal does not outlast the new recording.
        if (deleteButton.isSelected()) {
            deleteButton.setImageResource(R.drawable.qm);
            deleteButton.setSelected(false);
            videoPresenter.setLastClipNormal();
        }
        boolean isPassMin = videoPresenter.isPassMinPoint();
        if (isPassMin) {
            okButton.setVisibility(View.VISIBLE);
        }
        // Delete is disabled while recording; stopRecordingUi re-enables it.
        deleteButton.setEnabled(false);
        videoPresenter.onStartRecord();
        return true;
    }

    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.xk:
                    WBVideoRecordActivity.trackEvent("pageVideoRecord", "okButtonClick");
                    onOkClicked();
                    break;
                case R.id.dk:
                    WBVideoRecordActivity.trackEvent("pageVideoRecord", "deleteButtonClick");
                    onDeleteClicked();
                    break;
                case R.id.ev:
                    WBVideoRecordActivity.trackEvent("pageVideoRecord", "backButtonClick");
                    onBackClicked();
                    break;
                case R.id.a56:
                    switchCamera();
                    break;
                case R.id.l5:
                    toggleFlash();
                    break;
                case R.id.hk:
                    deleteTipView.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * 设置录像缓存路径
     */
    public void setRecordFolder(String recordFolder) {
        this.recordFolder = recordFolder;
    }

    private void onOkClicked() {
        // Ignored while a clip is recording. Below the minimum, it shows the hint at the minimum
        // mark instead of continuing.
        if (videoPresenter.isRecording()) {
            return;
        }

        if (!videoPresenter.isPassMinPoint()) {
            showSlideHint();
        } else {
            videoPresenter.onNext();
        }
    }


    @Override
    public void setNextEnable(boolean hasChaged) {

    }

    /**
     * Bobs 10 px up and back; repeat count 8 means 9 runs of 1000 ms, about 9 s. The hint then
     * becomes GONE, unless a touch-down hides it sooner.
     */
    private void showSlideHint() {
        slideHintView.setVisibility(View.VISIBLE);
        ObjectAnimator hintAnimator = ObjectAnimator.ofFloat(slideHintView, "translationY", 0, -10);
        hintAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        hintAnimator.setDuration(1000);
        hintAnimator.setRepeatCount(8);
        hintAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideHintView != null) {
                    slideHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (slideHintView != null) {
                    slideHintView.setVisibility(View.GONE);
                }
            }
        });
        hintAnimator.start();
    }

    private void onBackClicked() {
        // Ignored while recording, so the page cannot close during a clip.
        if (videoPresenter.isRecording()) {
            return;
        }

        if (videoPresenter.hasClip()) {
            showExitDialog();
        } else {
            getActivity().finish();
        }
    }

    private void switchCamera() {
        videoPresenter.switchCamera();
        // Both branches set the same icons. On the front camera the flash button is disabled and
        // dimmed to 30% alpha; on the rear camera it is enabled and shown again.
        if (videoPresenter.getIsFrontCamera()) {
            ((ImageView) flashButton).setImageResource(R.drawable.qo);
            ((ImageView) switchCameraButton).setImageResource(R.drawable.qs);
            flashButton.setEnabled(false);
            flashButton.setAlpha(0.3f);
        } else {
            ((ImageView) flashButton).setImageResource(R.drawable.qo);
            ((ImageView) switchCameraButton).setImageResource(R.drawable.qs);
            flashButton.setEnabled(true);
            flashButton.setAlpha(1f);
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    private void onDeleteClicked() {
        // Receives the selection state from before this click, so the tip can show only when the
        // button is being armed.
        showDeleteTip(deleteButton.isSelected());
        // First click arms: the last clip is marked pending and the button is selected. Second
        // click removes that clip and refreshes the OK icon against the minimum point.
        if (!deleteButton.isSelected()) {
            deleteButton.setImageResource(R.drawable.qn);
            deleteButton.setSelected(true);
            videoPresenter.setLastClipPending();
        } else {
            deleteButton.setImageResource(R.drawable.qm);
            deleteButton.setSelected(false);
            videoPresenter.onDeleteRecorer();
            videoPresenter.isPassMinPoint();
            okButton.setImageResource(videoPresenter.isPassMinPoint() ? R.drawable.qr : R.drawable.qq);
        }

        // After either click, an empty clip list leaves the button disabled with its initial
        // image.
        if (!videoPresenter.hasClip()) {
            deleteButton.setEnabled(false);
            deleteButton.setImageResource(R.drawable.ql);
        }
    }

    private void showDeleteTip(boolean selected) {
        // The delete tip shows on the first arming per install; every other call hides it.
        if (!selected && AppUtils.getPersistentPreferences().getBoolean("video_delete_clip_tip", true)) {
            deleteTipView.setVisibility(View.VISIBLE);
            AppUtils.getPersistentPreferences().setBoolean("video_delete_clip_tip", false);
        } else {
            deleteTipView.setVisibility(View.GONE);
        }
    }

    private void toggleFlash() {
        if (!flashOn) {
            flashOn = true;
            ((ImageView) flashButton).setImageResource(R.drawable.qp);
        } else {
            flashOn = false;
            ((ImageView) flashButton).setImageResource(R.drawable.qo);
        }
        // The static flag and the icon are flipped first, then the new state is passed to the
        // presenter.
        videoPresenter.openFlash(flashOn);
    }

    /**
     * Called from onResume. It shows the flash-off image and re-enables delete if the recorded
     * total has passed the minimum point.
     */
    private void restoreFlashIcon() {
        ((ImageView) flashButton).setImageResource(R.drawable.qo);
        boolean isPassMin = videoPresenter.isPassMinPoint();
        if (isPassMin) {
            deleteButton.setEnabled(true);
        }
    }

    public int getVideoClipSize() {
        return videoPresenter.getVideoClipSize();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The UI is restored before the presenter resumes.
        restoreFlashIcon();

        videoPresenter.onResume();
    }

    @Override
    public void showCameraErrorToast() {
        // The toast is posted to the UI thread, so this callback may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.o8), ToastStyle.DANGER).show();
            }
        });

    }

    @Override
    public Activity getVideoActivity() {
        return getActivity();
    }

    @Override
    public void onVideoResultPath(String videoPath, VideoRecordConfig mConfig) {

        // The preview is started from the activity rather than the fragment, so the activity's
        // onActivityResult receives request 222 and returns the result to the caller.
        Intent intent = new Intent(activity, VideoPreviewActivity.class);

        Bundle exta = new Bundle();
        exta.putString(WBVideoUtils.FileNameArg, videoPath);
        exta.putInt("recordVideoTime", recordTime);
        intent.putExtras(exta);
        activity.startActivityForResult(intent, 222);
        WBVideoRecordActivity.trackEvent("pageVideoRecord", "recordComplete");

    }

    @Override
    public void onVideoCombinedFailed(int proType) {

        String fString = AppUtils.getApplicationProvider().getString(R.string.mq);
        // Type 1 has its own message; 2, 3 and any other value keep the default message. The type
        // number is appended to the toast text.
        switch (proType) {
            case 1:
                fString = AppUtils.getApplicationProvider().getString(R.string.mr);
                break;
            case 2:
                fString = AppUtils.getApplicationProvider().getString(R.string.mq);
                break;
            case 3:
                fString = AppUtils.getApplicationProvider().getString(R.string.mq);
                break;
        }
        ToastUtil.makeText(fString + proType, ToastStyle.ALERT).show();
        WBVideoRecordActivity.trackEvent("pageVideoRecord", "onVideoCombinedFailed");
        AppUtils.getAppHolderProvider().trace("buglyVideo", "onVideoCombinedFailed(视频合成失败):" + proType);

    }

    public VideoRecorderSurfaceView getCameraSurfaceView() {
        return cameraSurface;
    }

    @Override
    public ProgressView getProgressView() {
        return progressView;
    }

    @Override
    public SquareLayout getSquareLayoutView() {
        return squareLayout;
    }

    @Override
    public void setRecordSize(VideoRecordConfig mConfig) {
        // The presenter passes in its config, and this fills in the output size and record mode.
        mConfig.width = outputWidth;
        mConfig.height = outputHeight;
        mConfig.type = mType;
    }

    @Override
    public void onRecordProgress(int duration) {
        // Clamped to the maximum; for example, 10500 with a 10000 maximum becomes 10000 and is
        // shown as 10.0 seconds.
        recordTime = duration > maxRecordTime ? maxRecordTime : duration;
        float duration_Seconds = recordTime / 1000f;
        durationText.setText(AppUtils.getApplicationProvider().getStringWithArgs(R.string.mu, duration_Seconds));
        // Shown once, while the first clip is still recording and has passed 2 s (for example,
        // 2100 ms gives 2.1).
        if (videoPresenter.isRecording() && duration_Seconds > 2 && getVideoClipSize() == 1 && !twoTipShown) {
            showTipAnimation(2);
            twoTipShown = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before activity is cleared. twoTipShown is only ever written
        // as true, so the stored flag is never reset.
        videoPresenter.onDestroy();
        activity = null;
        if (twoTipShown) {
            AppUtils.getPersistentPreferences().setBoolean("record_two_tip", true);
        }
        if (hasRecorded) {
            WBVideoRecordActivity.trackEvent("pageVideoRecord", "isViedeoRecorded");
        }
    }

}
