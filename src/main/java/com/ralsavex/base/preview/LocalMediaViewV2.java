/*
 * Shows a full-screen media preview as a fragment laid over the activity's content, hosting a
 * LocalMediaPagerV2 that pages through MediaVo items. Callers set data through setMediaData,
 * setMode and setFirstPosition before show(); createContentView then hands that state to a newly
 * built pager. A long press offers a save menu. Once storage permission is granted, the image is
 * copied, or fetched and decoded by Fresco, into the public DCIM directory, and a result code is
 * posted to an ImageSaveHandler on the main looper. Lifecycle callbacks pause or release the
 * current page's ExoPlayer, and the media lists survive state saves as Gson JSON strings.
 */
package com.ralsavex.base.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.dortefen.lego.log.Logger;
import com.dortefen.lego.util.StringUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.R;
import com.ralsavex.base.helper.MediaPathUtils;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.image2.OnMemoryLevelListener;
import com.ralsavex.uilib.image2.ImageSaveHandler;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Long presses reach onImageLongClick because createContentView registers this fragment with
 * pager.setImageLongClickListener; back clicks reach onClick through setOnBackClickListener.
 */
public class LocalMediaViewV2 extends BaseFragment implements View.OnClickListener, OnMemoryLevelListener {
    /**
     * Used as the back stack entry name in show().
     */
    public static String NAME = "LocalMediaView";

    /**
     * Replaced wholesale by setMediaData and cleared and refilled in place by restoreState;
     * firstPosition is checked against its size.
     */
    private List<MediaVo> allData = new ArrayList<>();
    private List<MediaVo> selectedData = new ArrayList<>();


    /**
     * Passed to the pager only in createContentView and not written by saveState, so it does not
     * survive a state restore.
     */
    private List<String> mediaDescriptions;

    private String fromWhere;

    /**
     * restoreState falls back to this same default when the saved bundle has no mode.
     */
    private String mode = "SELECT_MODE";
    private boolean transparentHeader;
    private boolean statusBarPadding;

    /**
     * Kept as a valid index of allData at the time setFirstPosition ran, otherwise 0.
     */
    private int firstPosition = 0;
    //图片size
    private int selectedIndex = 0;
    private View mView;
    private LocalMediaPagerV2 pager;
    /**
     * Starts true so the first show() goes through; show and dismiss each return early when it
     * already has the value they would set.
     */
    private boolean mDismissed = true;

    /**
     * Volume of STREAM_MUSIC captured by pauseVideo and written back by restoreVolume.
     */
    private int previousVolume;
    /**
     * When false, pauseVideo and restoreVolume leave the system volume untouched.
     */
    private boolean volumeControlEnabled;
    private int mutedVolume;
    /**
     * Index into pager.getItemViewList() used to find the player to pause or release; only
     * onPageSelected updates it, so it stays 0 until the first page change.
     */
    private int mCurrentPosition;//当前滑动的vp position
    private long initVideoPosition = 0;
    /**
     * Set by onImageLongClick and read by saveCurrentImage once permission is granted.
     */
    private MediaVo currentMedia;
    private LocalMediaPagerV2.OnMediaActionListener refreshListener;
    /**
     * Created lazily by getSaveImageHandler; every save path reports through it.
     */
    private ImageSaveHandler mSaveImageHandler;

    /**
     * Does nothing when the manager is null or the fragment is already showing. Adding to
     * android.R.id.content overlays the whole content area, and commitAllowingStateLoss lets this
     * run even after the activity saved its state.
     */
    public void show(@Nullable FragmentManager fragmentManager){
        if (fragmentManager == null || !mDismissed){
            return;
        }
        mDismissed = false;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(android.R.id.content,this);
        fragmentTransaction.addToBackStack(NAME);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The player must be paused and released before pager is nulled, because both helpers reach
     * the player through pager and do nothing once it is null.
     */
    public void dismiss(){
        if (mDismissed){
            return;
        }
        pauseVideo();
        releaseVideo();
        mDismissed = true;
        pager = null;
        // popBackStack throws IllegalStateException once the manager has saved state; the fallback
        // removes this fragment directly with a state-loss-tolerant commit.
        try {
            getFragmentManager().popBackStack();
        }catch (IllegalStateException illegalStateException){
            ZLog.warn(illegalStateException.toString());
            try {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commitAllowingStateLoss();
                releaseVideo();
            }catch (Exception e){
                ZLog.warn(e.toString());
            }
        }

    }
    /**
     * Runs 300 ms after onDestroyView, when the fade-out has ended, and detaches the view from its
     * parent; mView must already be set.
     */
    public void hide() {
        releaseVideo();
        ViewGroup parent = ((ViewGroup) mView.getParent());
        if (parent != null) {
            parent.removeView(mView);
        }
    }

    public LocalMediaViewV2() {

    }

    /**
     * Copies both lists so later changes to the caller's lists do not reach the pager; a null list
     * becomes empty. imageSize is stored as selectedIndex and sent as the pager's third argument.
     */
    public void setMediaData(List<MediaVo> images, List<MediaVo> selectedImages, int imageSize) {
        selectedIndex = imageSize;
        List<MediaVo> allListArray = new ArrayList<>();
        if(images != null){
            allListArray.addAll(images);
        }
        List<MediaVo> selectListArray = new ArrayList<>();
        if(selectedImages != null){
            selectListArray.addAll(selectedImages);
        }
        allData = allListArray;
        selectedData = selectListArray;
        // If the view already exists, the new data goes to the pager at once; otherwise
        // createContentView hands it over when the view is built.
        if (pager != null) {
            pager.setMode(mode);
            pager.setFromWhere(fromWhere);
            pager.setMediaList(allData, selectedData, selectedIndex);
        }
    }

    /**
     * Reaches an existing pager only on the next setMediaData call; otherwise createContentView
     * applies it.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Applies firstPosition to the pager that createContentView built, then fades the view in over
     * 300 ms and turns the status bar black when the activity's version check passes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            mView = view;
            setImagePosition(firstPosition);
            mView.startAnimation(createFadeInAnimation());
            if (getActivity() instanceof BaseActivity) {
                BaseActivity mActivity = (BaseActivity) getActivity();
                if (mActivity.checkSystemVersion()) {
                    StatusBarUtils.setStatusBarColor(mActivity, Color.BLACK, false);
                }
            }
        }
    }

    /**
     * State is restored before createContentView so that the new pager receives the restored
     * lists, selectedIndex and mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        hideKeyboard();
        mView = createContentView();
        return mView;
    }

    /**
     * Bound to the main looper, so results posted from Fresco's worker thread and from the Rx
     * main-thread subscriber are both handled on the UI thread.
     */
    private ImageSaveHandler getSaveImageHandler() {
        if (mSaveImageHandler == null) {
            mSaveImageHandler = new ImageSaveHandler(Looper.getMainLooper());
        }
        return mSaveImageHandler;
    }

    /**
     * Only the handler reference is dropped; a save finishing later creates a new one through
     * getSaveImageHandler. mDismissed is reset so show() works again even when back navigation,
     * not dismiss(), removed the fragment.
     */
    @Override
    public void onDestroyView() {
        if (mSaveImageHandler != null) {
            mSaveImageHandler = null;
        }
        if (getActivity() instanceof BaseActivity) {
            BaseActivity mActivity = (BaseActivity) getActivity();
            if (mActivity.checkSystemVersion()) {
                StatusBarUtils.setDefaultStatusBarColor(mActivity);
            }
        }
        // The fade-out keeps its final alpha, and hide() is delayed by the same 300 ms as the
        // animation, so the view is detached only after it is fully transparent.
        mView.startAnimation(createFadeOutAnimation());
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 300);
        mDismissed = true;
        super.onDestroyView();
    }

    /**
     * Builds a black full-screen frame around the pager, whose height wraps its content. Back
     * clicks and the pager's dismiss listener both lead to dismiss(), and the page-change listener
     * keeps mCurrentPosition current.
     */
    private View createContentView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout contentView = new FrameLayout(getActivity());
        contentView.setLayoutParams(layoutParams);
        contentView.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pager = new LocalMediaPagerV2(getActivity());
        pager.setFirstPosition(firstPosition);
        pager.setInitVideoPosition(initVideoPosition);
        pager.setLayoutParams(pagerParams);
        // Moves the pager's content below the status bar by its height when statusBarPadding is
        // set.
        if (statusBarPadding) {
            pager.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        }
        pager.setMode(mode);
        pager.setFromWhere(fromWhere);
        pager.setMediaList(allData, selectedData, selectedIndex);
        pager.setMediaDescription(mediaDescriptions);
        pager.setTransparentHeader(transparentHeader);
        pager.setOnBackClickListener(this);
        pager.setOnDismissListener(new LocalMediaPagerV2.DismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        pager.setRefreshListener(refreshListener);
        pager.setImageLongClickListener(this);
        pager.setOnPageChangeListener(mOnPageChangeListener);
        contentView.addView(pager);
        return contentView;
    }

    /**
     * Hides the soft keyboard only when the input manager is active and some view in the activity
     * has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            View currentFoucsedView = getActivity().getCurrentFocus();
            if (currentFoucsedView != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFoucsedView.getWindowToken(), 0);
            }
        }
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
        alphaIn.setDuration(300);
        return alphaIn;
    }

    /**
     * Fill-after keeps the view at alpha 0 after the animation ends, so it does not flash back
     * before hide() removes it.
     */
    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(300);
        alphaOut.setFillAfter(true);
        return alphaOut;
    }

    /**
     * Creates a pager when none exists so the call cannot fail before the view is built.
     * createContentView always builds a fresh pager, replacing that one, and onViewCreated then
     * reapplies firstPosition.
     */
    public void setImagePosition(int position) {
        if (pager == null) {
            pager = new LocalMediaPagerV2(getActivity());
            pager.setFirstPosition(firstPosition);
        }
        pager.setImagePosition(position);
    }

    /**
     * Checks against allData as it is now, so it has to follow setMediaData. With three items, 2
     * stays 2, while 5 or -1 become 0; with an empty list every position becomes 0.
     */
    public void setFirstPosition(int position) {

        if (position < 0 || position >= allData.size()) {
            firstPosition = 0;
        } else {
            firstPosition = position;
        }
    }

    /**
     * 点击返回退出图片选择
     * @param v
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Records the pressed item and opens a bottom single-select dialog with one entry that can be
     * cancelled by tapping outside. Choosing position 0 leads to the permission check and then the
     * save; a null result does nothing.
     */
    @Override
    public void onImageLongClick(int position) {
        if (allData != null) {
            currentMedia = allData.get(position);
        }
        String[] test = new String[]{"保存图片"};
        DialogManager dialogManager = DialogManager.create();
        dialogManager.setDialogType("BottomSingleSelectMenuDialog")
                .setDataRequest(
                        new DialogBuilder()
                                .setData(test))
                           .setLayoutParams(
                        new DialogConfig()
                                .setOutsideCancelable(true)
                                .setPosition(1)
                ).setCallbackHandler(new DialogCallback() {
            @Override
            public void callback(DialogResult dialogResult) {
                if (dialogResult == null) {
                    return;
                }
                switch (dialogResult.getPosition()) {
                    case 0:
                        checkPermissionAndSave(getActivity());
                        break;
                    case 1:
                        onOtherMenuItem();
                        break;
                    default:
                        break;
                }
            }
        }).show(getFragmentManager());
    }

    private void onOtherMenuItem(){

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE. A grant starts saveCurrentImage, and a cancel shows a short
     * save-failed toast.
     */
    private void checkPermissionAndSave(final Activity activity) {
        PermissionRequester.getInstance().requestPermission(activity, false, new PermissionValue[]{new PermissionValue(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, true)}, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGrant() {
                saveCurrentImage();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The source string is the content itself when that is a String, or the pic field of a
     * PicInfoVo; any other content type leaves it empty, and nothing is saved or reported.
     */
    private void saveCurrentImage() {
        String data = "";
        if (currentMedia.getContent() instanceof String) {
            data = (String) currentMedia.getContent();
        } else if (currentMedia.getContent() instanceof PicInfoVo) {
            data = ((PicInfoVo) currentMedia.getContent()).pic;
        }

        // A network URL is saved from the local cache file when one exists, otherwise by
        // downloading it; any other non-empty string is copied as a local path.
        boolean isCachedImage = isCachedImage(data);
        if (isCachedImage) {
            if (ImageUtils.getCachedFilePath(data) != null && MediaPathUtils.isFileExist(ImageUtils.getCachedFilePath(data))) {
                // The name is the absolute hash of the URL plus .png; Math.abs leaves
                // Integer.MIN_VALUE negative, so that single hash gives a name starting with a
                // minus sign.
                String fileName = Math.abs(data.hashCode()) + ".png";
                File rootFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (rootFilePath != null) {
                    String filePath = rootFilePath.getAbsolutePath() + File.separator + fileName;
                    SaveRequest request = new SaveRequest();
                    request.sourceUrl = ImageUtils.getCachedFilePath(data);
                    request.filePath = filePath;
                    saveAsync(request);
                }
            } else {
                saveRemoteImage(data);
            }
            return;
        }
        if (StringUtils.isEmpty(data)) {
            return;
        } else {
            // Here the name is taken from the MediaVo's hash rather than from the path string.
            String fileName = Math.abs(currentMedia.hashCode()) + ".png";
            File rootFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (rootFilePath != null) {
                String filePath = rootFilePath.getAbsolutePath() + File.separator + fileName;
                SaveRequest request = new SaveRequest();
                request.sourceUrl = data;
                request.filePath = filePath;
                saveAsync(request);
            }
        }
    }

    /**
     * Only onPageSelected does any work; it tracks the page whose player pauseVideo and
     * releaseVideo act on.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Carries one copy job through the Rx chain; result receives copyFile's return value on the io
     * thread and becomes the message's what code.
     */
    private class SaveRequest {
        public String sourceUrl;
        public String filePath;
        public int result;
    }

    /**
     * Copies on Schedulers.io and delivers the result on the main thread. Success sends copyFile's
     * code with the target path as obj; an error sends -1 with no path.
     */
    private void saveAsync(SaveRequest request) {
        Observable.just(request)
                .map(new Func1<SaveRequest, SaveRequest>() {
                    @Override
                    public SaveRequest call(SaveRequest src) {
                        src.result = AppUtils.getDeviceProvider().copyFile(src.sourceUrl, src.filePath);
                        return src;
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SaveRequest>() {
                    @Override
                    public void call(SaveRequest src) {
                        Message message = getSaveImageHandler().obtainMessage();
                        message.what = src.result;
                        message.obj = src.filePath;
                        getSaveImageHandler().sendMessage(message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Message message = getSaveImageHandler().obtainMessage();
                        message.what = -1;
                        getSaveImageHandler().sendMessage(message);
                    }
                });
    }

    /**
     * Proceeds only for non-empty network URLs. It asks ImageUtils for an 800-size variant,
     * fetches it decoded through Fresco, and writes it as a PNG into DCIM.
     */
    public void saveRemoteImage(String url) {
        if (!isCachedImage(url)) {
            return;
        }
        final int targetSize = 800;
        String remoteUrl = ImageUtils.resizeUrlDefault(url, targetSize);
        ImageRequest request = ImageRequest.fromUri(remoteUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, AppUtils.getApplicationProvider());

        // Result codes: 1 when the file already exists, 0 when compression succeeds, -1 for no
        // bitmap, failed compression or FileNotFoundException, -2 for IOException, -3 for any
        // other throwable, -4 when the final close fails.
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                Message message = getSaveImageHandler().obtainMessage();
                int result = -1;
                if (bitmap != null && !bitmap.isRecycled()) {
                    FileOutputStream out = null;
                    try {
                        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                        // Unlike saveAsync, obj holds the DCIM directory, not the file path.
                        message.obj = dirPath;
                        // Hashing the resized URL maps the same URL and size to the same file, so
                        // a second save reports 1 and leaves the existing file unchanged.
                        String fileName = Math.abs(remoteUrl.hashCode()) + ".png";

                        Logger.d("ffj", "fileName:" + fileName + "----dirPath:" + dirPath, new Object[0]);
                        File folder = new File(dirPath);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        File f = new File(dirPath, fileName);
                        if (f.exists()) {
                            result = 1;
                        } else {
                            f.createNewFile();
                            out = new FileOutputStream(f);
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                result = 0;
                            }
                            out.flush();
                            out.close();
                        }
                    } catch (FileNotFoundException e) {
                        result = -1;
                    } catch (IOException e) {
                        result = -2;
                        e.printStackTrace();
                    } catch (Throwable e) {
                        result = -3;
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                result = -4;
                            }
                        }
                    }
                }
                message.what = result;
                getSaveImageHandler().sendMessage(message);
            }

            // Releases the data source's result reference and the source itself, then reports -1.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                CloseableReference.closeSafely(dataSource.getResult());
                dataSource.close();
                getSaveImageHandler().sendEmptyMessage(-1);
            }
        };

        // Each callback runs on a new thread, so decoding results and disk writes in
        // onNewResultImpl stay off the main thread.
        dataSource.subscribe(subscriber, new Executor() {
            @Override
            public void execute(@Nullable Runnable command) {
                if (command != null) {
                    new Thread(command).start();
                }
            }
        });
    }

    /**
     * True only for a non-empty string that the URL provider classifies as a network URL; local
     * paths and empty strings give false.
     */
    private boolean isCachedImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (AppUtils.getUrlProvider().isNetworkUrl(url)) {
            return true;
        }
        return false;
    }

    /**
     * Sets STREAM_MUSIC through the application context; FLAG_PLAY_SOUND plays the system's
     * volume-change sound.
     */
    private void setVolume(int targetVolume) {
        AudioManager audioManager = (AudioManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    private int getCurrentVolume() {
        AudioManager audioManager = (AudioManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Puts back the volume that pauseVideo stored when the fragment last stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        restoreVolume();
    }

    /**
     * Pauses playback whenever the fragment stops being visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseVideo();
    }

    /**
     * Before pauseVideo has run, previousVolume is still 0, so enabling volume control means the
     * first start sets the stream to 0.
     */
    private void restoreVolume() {
        if (volumeControlEnabled) {
            setVolume(previousVolume);
        }
    }

    /**
     * need stop video
     */
    private void pauseVideo() {
        // The current volume is saved before it is lowered, so restoreVolume can put it back on
        // the next onStart.
        if (volumeControlEnabled) {
            previousVolume = getCurrentVolume();
            setVolume(mutedVolume);
        }
        if (pager != null) {
            // Items without a cached view return null and are skipped; only the current page's
            // player is touched.
            VideoCacheView videoCacheView = pager.getItemViewList().get(mCurrentPosition);
            if (videoCacheView != null) {
                PlayerView playerView = videoCacheView.getView().findViewById(R.id.video_player_view);
                if (playerView != null) {
                    if (playerView.getPlayer() instanceof SimpleExoPlayer) {
                        SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) playerView.getPlayer();
                        if (simpleExoPlayer != null) {
                            // Clearing playWhenReady pauses the player but keeps it; releaseVideo
                            // is what frees it.
                            simpleExoPlayer.setPlayWhenReady(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup as pauseVideo, but it releases the player, which cannot play again afterwards;
     * it is called from dismiss and from hide.
     */
    private void releaseVideo() {
        if (pager != null) {
            VideoCacheView videoCacheView = pager.getItemViewList().get(mCurrentPosition);
            if (videoCacheView != null) {
                PlayerView playerView = videoCacheView.getView().findViewById(R.id.video_player_view);
                if (playerView != null) {
                    if (playerView.getPlayer() instanceof SimpleExoPlayer) {
                        SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) playerView.getPlayer();
                        if (simpleExoPlayer != null) {
                            simpleExoPlayer.release();
                        }
                    }
                }
            }
        }
    }

    /**
     * Saving happens here and restoring happens in onCreateView, so the lists and mode survive the
     * fragment being recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    /**
     * A missing size falls back to 1, not the field's default of 0. The lists are cleared in place
     * and refilled from JSON; an exception part-way leaves them only partly filled.
     */
    private void restoreState(Bundle state) {
        selectedIndex = state.getInt("size", 1);
        fromWhere = state.getString("from", "");
        mode = state.getString("mode", "SELECT_MODE");
        try {
            Gson gson = new Gson();
            allData.clear();
            ArrayList<String> tempAllData = state.getStringArrayList("allData");
            if (tempAllData != null) {
                for (String data : tempAllData) {
                    MediaVo temp = gson.fromJson(data, MediaVo.class);
                    allData.add(temp);
                }
            }
            selectedData.clear();
            ArrayList<String> tempSelData = state.getStringArrayList("selData");
            if (tempSelData != null) {
                for (String data : tempSelData) {
                    MediaVo temp = gson.fromJson(data, MediaVo.class);
                    selectedData.add(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes selectedIndex, fromWhere and mode, plus both lists as JSON strings; firstPosition,
     * descriptions and header flags are not written.
     */
    private void saveState(Bundle state) {
        state.putInt("size", selectedIndex);
        state.putString("from", fromWhere);
        state.putString("mode", mode);
        Gson gson = new Gson();
        try {
            if (allData != null) {
                ArrayList<String> tempList = new ArrayList<>();
                for (MediaVo info : allData) {
                    if (info != null) {
                        // Only items whose content is a String or a VideoVo are kept; PicInfoVo
                        // items and null entries are dropped, so after a restore later items move
                        // to lower indices.
                        if (info.getContent() instanceof String || info.getContent() instanceof VideoVo) {
                            tempList.add(gson.toJson(info));
                        }
                    }
                }
                state.putStringArrayList("allData", tempList);
            }
            if (selectedData != null) {
                ArrayList<String> tempList = new ArrayList<>();
                for (MediaVo info : selectedData) {
                    if (info != null) {
                        if (info.getContent() instanceof String || info.getContent() instanceof VideoVo) {
                            tempList.add(gson.toJson(info));
                        }
                    }
                }
                state.putStringArrayList("selData", tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
