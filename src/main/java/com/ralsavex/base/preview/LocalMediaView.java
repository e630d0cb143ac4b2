/*
 * A full-screen fragment that previews a list of media items in a LocalMediaPager laid over the
 * activity's content, with support for selecting items. The setters store their values and push
 * them straight to the pager if one exists. Otherwise createContentView, called from onCreateView,
 * applies them, so callers may configure before or after show. Back clicks and the pager's dismiss
 * callback both lead to dismiss, which pops the back-stack entry that show added. A long press
 * offers to save the image to DCIM, after a storage permission check, and reports a result code to
 * an ImageSaveHandler on the main looper.
 */
package com.ralsavex.base.preview;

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
import com.google.gson.Gson;
import com.dortefen.lego.log.Logger;
import com.dortefen.lego.util.StringUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.helper.MediaPathUtils;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.image2.ImageSaveHandler;
import com.ralsavex.uilib.image2.OnMemoryLevelListener;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.uilib.video.ZZVideoPlayer;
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

/**
 * 预览本地图片、视频的显示 View
 */

public class LocalMediaView extends BaseFragment implements View.OnClickListener, OnMemoryLevelListener {
    /** 页面名字 */
    public static String NAME = "LocalMediaView";
    /** 是否已经消失 */
    private boolean mDismissed = true;
    /** 显示的view */
    private View mView;
    /** 第一次显示图片的位置 */
    private int firstPosition = 0;
    /** 视频初始显示位置 **/
    private long initVideoPosition = 0;

    /** 所有图片视频vo */
    private List<MediaVo> allMedia = new ArrayList<>();
    /** 被用户选中的图片视频vo */
    private List<MediaVo> selectedMedia = new ArrayList<>();

    /**
     * Upper bound on selections, handed to the pager along with the media lists; saved under the
     * "size" key and restored with a default of 1.
     */
    private int selectLimit = 0;
    /**
     * Forwarded to the pager by createContentView and setMediaData; setMode only stores it, so an
     * existing pager sees a new mode only on the next setMediaData call.
     */
    private String mode = "SELECT_MODE";

    /**
     * Only page selection matters here: it records which page is current so pauseVideo and
     * releaseVideo act on that page's item view.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Updated only here, so until the pager reports a selection the current position stays
            // at its initial 0.
            mCurrentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Index into the pager's item view list used to find the video player to pause or release.
     */
    private int mCurrentPosition;
    /** 处理存储图片消息 */
    private ImageSaveHandler mSaveImageHandler;

    /**
     * 显示预览View
     */
    public void show4(@Nullable FragmentManager fragmentManager) {
        // mDismissed starts true and is reset by dismiss and onDestroyView, so a show while the
        // preview is already up is ignored instead of adding the fragment twice.
        if (fragmentManager != null && mDismissed) {
            mDismissed = false;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Adding to android.R.id.content covers the whole window, and the back-stack entry
            // named NAME is what dismiss pops and what the system back key removes.
            ft.add(android.R.id.content, this);
            ft.addToBackStack(NAME);
            // Allows showing even after the host has saved its state, at the cost of the
            // transaction not surviving a state restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Plain alias for show4 with the same guard and transaction.
     */
    public void show(@Nullable FragmentManager fragmentManager) {
        show4(fragmentManager);
    }

    /**
     * 消失预览View
     */
    public void dismiss() {
        // Repeat calls after the first dismiss do nothing.
        if (mDismissed) {
            return;
        }
        // Pausing first also applies the muted volume when volumeMuted is set; the player of the
        // current page is then released.
        pauseVideo();
        mDismissed = true;
        releaseVideo();
        // With the pager dropped, later setters no longer touch the detached view; setCurrentImage
        // would build a fresh pager.
        pager = null;
        try {
            // popBackStack throws IllegalStateException once the host has saved its state; the
            // fallback removes this fragment directly with a state-loss commit.
            getFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            ZLog.warn(e.toString());
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commitAllowingStateLoss();
                releaseVideo();
            } catch (Exception e2) {
                ZLog.warn(e2.toString());
            }
        }
    }

    /**
     * 隐藏预览View，释放播放器，释放mView
     */
    public void hide() {
        // Runs 300 ms after onDestroyView starts the exit fade, matching the animation length, so
        // the view disappears only after it is fully transparent.
        releaseVideo();
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
    }


    /**
     * 设置预览的数据
     *
     * @param allMedia      所有图片视频vo
     * @param selectedMedia 被用户选中的图片视频vo
     */
    public void setMediaData(List<MediaVo> allMedia, List<MediaVo> selectedMedia, int selectLimit) {

        // The lists are copied so that later changes by the caller do not reach the preview; null
        // arguments become empty lists.
        this.selectLimit = selectLimit;
        List<MediaVo> all = new ArrayList<>();
        if (allMedia != null) {
            all.addAll(allMedia);
        }
        List<MediaVo> selected = new ArrayList<>();
        if (selectedMedia != null) {
            selected.addAll(selectedMedia);
        }
        this.allMedia = all;
        this.selectedMedia = selected;

        // Without a pager the stored copies are applied later in createContentView.
        if (pager != null) {
            pager.setMode(mode);
            pager.setFromWhere(fromWhere);
            pager.setMediaWithSelection(this.allMedia, this.selectedMedia, selectLimit);
        }
    }

    /**
     * Held as given, without copying, and may be null; passed to the pager unchanged.
     */
    private List<String> mediaDescriptions;

    /**
     * 图片描述
     */
    public void setMediaDescriptions(List<String> mediaDescriptions) {
        this.mediaDescriptions = mediaDescriptions;
        if (pager != null) {
            pager.setMediaDescription(mediaDescriptions);
        }
    }

    private boolean transparentHeader;

    /**
     * 透明顶部
     */
    public void setTransparentHeader(boolean transparentHeader) {
        this.transparentHeader = transparentHeader;
        if (pager != null) {
            pager.setTransparentHeader(transparentHeader);
        }
    }

    /**
     * 设置mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the starting page, fades the view in and turns the status bar black when the
        // activity's version check passes; onDestroyView restores the default colour.
        if (view != null) {
            mView = view;
            setCurrentImage(firstPosition);
            mView.startAnimation(createEnterAnimation());
            if (getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity.checkSystemVersion()) {
                    StatusBarUtils.setStatusBarColor(activity, Color.BLACK, false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // State is restored before createContentView runs, so a recreated view gets the saved
        // lists, mode and limit.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        // 关闭键盘
        hideKeyboard();
        mView = createContentView();
        return mView;
    }

    /**
     * 返回存储图片的Handler，不存在时创建
     */
    private ImageSaveHandler getSaveImageHandler() {
        // Created lazily on the main looper, so save results are handled on the UI thread even
        // when sent from the download thread in saveImageFromUrl.
        if (null == this.mSaveImageHandler) {
            mSaveImageHandler = new ImageSaveHandler(Looper.getMainLooper());
        }
        return mSaveImageHandler;
    }

    @Override
    public void onDestroyView() {
        // Clearing the field means a save finishing after this point creates a new handler through
        // getSaveImageHandler.
        if (mSaveImageHandler != null) {
            mSaveImageHandler = null;
        }
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity.checkSystemVersion()) {
                StatusBarUtils.setDefaultStatusBarColor(activity);
            }
        }
        // The exit animation keeps its final alpha (fillAfter), so the view stays invisible until
        // hide detaches it.
        mView.startAnimation(createExitAnimation());
        // 退出动画结束后再移除界面
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 300);
        // Marks the fragment as gone even when it was removed by the back key instead of dismiss,
        // so show can add it again.
        mDismissed = true;
        super.onDestroyView();
    }

    /**
     * Built in createContentView, or in setCurrentImage if that runs first; set back to null by
     * dismiss.
     */
    private LocalMediaPager pager;

    /**
     * Builds a black, full-screen FrameLayout holding a full-width pager with wrap-content height,
     * configured from every stored field.
     */
    private View createContentView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout root = new FrameLayout(getActivity());
        root.setLayoutParams(layoutParams);
        root.setBackgroundColor(Color.BLACK);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pager = new LocalMediaPager(getActivity());
        pager.setFirstPosition(firstPosition);
        pager.setInitVideoPosition(initVideoPosition);
        pager.setLayoutParams(frameLayoutParams);

        // When statusBarPadding is set, the pager is pushed below the status bar by its height.
        if (statusBarPadding) {
            pager.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        }
        pager.setMode(mode);
        pager.setFromWhere(fromWhere);
        pager.setMediaWithSelection(allMedia, selectedMedia, selectLimit);

        pager.setMediaDescription(mediaDescriptions);
        pager.setTransparentHeader(transparentHeader);
        // The back click lands in onClick, which calls dismiss.
        pager.setOnBackClickListener(this);
        pager.setOnDismissListener(new LocalMediaPager.DismissListener() {
            @Override
            public void onDismiss() {
                LocalMediaView.this.dismiss();
            }
        });
        pager.setRefreshListener(refreshListener);
        // Long presses come back through onImageLongClick with the item's index.
        pager.setImageLongClickListener(this);
        pager.setOnPageChangeListener(mOnPageChangeListener);

        root.addView(pager);
        return root;
    }

    /**
     * The soft keyboard is hidden only when some view of the activity has focus, because its
     * window token is needed for the call.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * A 300 ms fade from transparent to opaque.
     */
    private Animation createEnterAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    /**
     * A 300 ms fade to transparent; the delay in onDestroyView matches this duration.
     */
    private Animation createExitAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * If no pager exists yet, one is created here with the first position. That pager is not added
     * to any layout by this method.
     */
    public void setCurrentImage(int position) {
        if (null == pager) {
            pager = new LocalMediaPager(getActivity());
            pager.setFirstPosition(firstPosition);
        }
        pager.setImagePosition(position);
    }

    private LocalMediaPager.RefreshListener refreshListener;

    private String fromWhere;

    /**
     * 设置第一次显示图片的位置
     */
    public void setFirstPosition(int position) {
        // Positions are checked against the current allMedia, so setMediaData must come first. For
        // example, with 3 items a position of 5 becomes 0, and with no items every position
        // becomes 0.
        if (position < 0 || position >= allMedia.size()) {
            position = 0;
        }
        this.firstPosition = position;
    }

    /**
     * Receives the pager's back click.
     */
    public void onClick(View v) {
        dismiss();
    }

    /**
     * The item whose long press opened the menu; saveImage reads it after permission is granted.
     */
    private MediaVo pressedMedia;

    /**
     * 长按保存图片到相册
     */
    @Override
    public void onImageLongClick(int index) {
        // The index is used without a range check against allMedia.
        if (allMedia != null) {
            pressedMedia = allMedia.get(index);
        }
        // A single-entry menu: position 0 asks for permission and then saves, and position 1 goes
        // to onMenuCancel, which does nothing.
        String[] menus = new String[]{"保存图片"};
        DialogManager.create()
                .setDialogType("BottomSingleSelectMenuDialog")
                .setDataRequest(new DialogBuilder().setData(menus))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(1))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        if (result == null) {
                            return;
                        }
                        switch (result.getPosition()) {
                            case 0:
                                requestWritePermission(getActivity());
                                break;
                            case 1:
                                onMenuCancel();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getFragmentManager());
    }

    private void onMenuCancel() {

    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE. A grant starts saveImage; a cancel shows a failure toast,
     * using ToastUtil when no activity is available.
     */
    private void requestWritePermission(final Activity activity) {
        PermissionRequester.getInstance().requestPermissions(activity, false,
                new PermissionValue[]{new PermissionValue("android.permission.WRITE_EXTERNAL_STORAGE", true, true)},
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGrant() {
                        saveImage();
                    }

                    @Override
                    public void onCancel() {
                        if (activity == null) {
                            ToastUtil.makeText("保存失败", ToastStyle.DANGER).show();
                        } else {
                            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The source comes from String content or from PicInfoVo.pic; any other content type leaves it
     * empty, and nothing is saved.
     */
    private void saveImage() {
        String imgUrl = "";
        if (pressedMedia.getContent() instanceof String) {
            imgUrl = (String) pressedMedia.getContent();
        } else if (pressedMedia.getContent() instanceof PicInfoVo) {
            imgUrl = ((PicInfoVo) pressedMedia.getContent()).pic;
        }
        // A remote URL with a cached file on disk is copied from the cache; without a cached file
        // the image is downloaded and encoded instead.
        if (isRemoteUrl(imgUrl)) {
            if (ImageUtils.getCachedFilePath(imgUrl) != null && MediaPathUtils.isFileExist(ImageUtils.getCachedFilePath(imgUrl))) {
                // The file name comes from the URL's hash, so saving the same URL again targets
                // the same file; for example, a hash of -123 gives "123.png".
                String fileName = Math.abs(imgUrl.hashCode()) + ".png";
                File dstDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (dstDir != null) {
                    String dstPath = dstDir.getAbsolutePath() + File.separator + fileName;
                    SaveRequest saveRequest = new SaveRequest();
                    saveRequest.sourcePath = ImageUtils.getCachedFilePath(imgUrl);
                    saveRequest.targetPath = dstPath;
                    runSaveTask(saveRequest);
                }
            } else {
                saveImageFromUrl(imgUrl);
            }
        } else if (!StringUtils.isEmpty(imgUrl)) {
            // Here the name is based on the media item's hash, not on the path.
            String fileName = Math.abs(pressedMedia.hashCode()) + ".png";
            File dstDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (dstDir != null) {
                String dstPath = dstDir.getAbsolutePath() + File.separator + fileName;
                SaveRequest saveRequest = new SaveRequest();
                saveRequest.sourcePath = imgUrl;
                saveRequest.targetPath = dstPath;
                runSaveTask(saveRequest);
            }
        }
    }

    /**
     * The copy runs on RxJava's io scheduler. The result comes back on the main thread and is
     * posted to the handler with the copy's return code as what and the target path as obj.
     */
    private void runSaveTask(SaveRequest saveRequest) {
        rx.Observable.just(saveRequest).map(new rx.functions.Func1<Object, SaveRequest>() {
            @Override
            public SaveRequest call(Object o) {
                final SaveRequest req = (SaveRequest) o;
                // The return code of copyFile is passed unchanged as the message code.
                req.result = AppUtils.getDeviceProvider().copyFile(req.sourcePath, req.targetPath);
                return req;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                final SaveRequest req = (SaveRequest) o;
                Message msg = getSaveImageHandler().obtainMessage();
                msg.what = req.result;
                msg.obj = req.targetPath;
                getSaveImageHandler().sendMessage(msg);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // On error only the code -1 is sent, with no path in obj.
                Message msg = getSaveImageHandler().obtainMessage();
                msg.what = -1;
                getSaveImageHandler().sendMessage(msg);
            }
        });
    }

    /**
     * 下载网络图片并保存到相册目录
     */
    public void saveImageFromUrl(String url) {
        if (!isRemoteUrl(url)) {
            return;
        }
        // The image is fetched through ImageUtils.resizeUrlDefault with 800, and the file name
        // hashes this resized URL, not the original one.
        final String resizedUrl = ImageUtils.resizeUrlDefault(url, 800);
        ImageRequest imageRequest = ImageRequest.fromUri(resizedUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, AppUtils.getApplicationProvider());
        // Callbacks run on the executor given below, which starts a new thread for each command,
        // so file writing happens off the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                // Result codes: 0 when written, 1 when the file already existed, -1 for a null or
                // recycled bitmap, a failed compress or a missing file, -2 for IO errors, -3 for
                // other throwables, -4 for a failed close, which overrides any earlier code.
                int result = -1;
                Message message = getSaveImageHandler().obtainMessage();
                if (bitmap != null && !bitmap.isRecycled()) {
                    FileOutputStream fos = null;
                    try {
                        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                        // Unlike runSaveTask, obj here carries the directory path, not the file
                        // path.
                        message.obj = dirPath;
                        String fileName = Math.abs(resizedUrl.hashCode()) + ".png";
                        //将存放bitmap的文件夹进行判断，如果无则创建
                        Logger.d("ffj", "fileName:" + fileName + "----dirPath:" + dirPath);
                        File dataFolder = new File(dirPath);
                        if (!dataFolder.exists()) {
                            dataFolder.mkdirs();
                        }
                        File file = new File(dirPath, fileName);
                        // An existing file is not overwritten and counts as success with code 1.
                        if (file.exists()) {
                            //存在就不进行下面的存储
                            result = 1;
                        } else {
                            file.createNewFile();
                            fos = new FileOutputStream(file);
                            //创建文件流之后就可以把图片通过压缩流的方式保存到本地
                            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) ? 0 : -1;
                            fos.flush();
                            fos.close();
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
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            result = -4;
                            e.printStackTrace();
                        }
                    }
                }
                message.what = result;
                getSaveImageHandler().sendMessage(message);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On failure the result reference and the data source are closed before -1 is
                // reported.
                CloseableReference.closeSafely(dataSource.getResult());
                dataSource.close();

                getSaveImageHandler().sendEmptyMessage(-1);
            }

        }, new Executor() {
            @Override
            public void execute(@Nullable Runnable command) {
                if (command != null) {
                    new Thread(command).start();
                }
            }
        });
    }

    /**
     * Carries both paths to the io thread and the copy's return code back to the subscriber.
     */
    private class SaveRequest {
        public String sourcePath;
        public String targetPath;
        public int result;
    }

    /**
     * Null or empty strings are not remote; anything else is judged by the URL provider.
     */
    private boolean isRemoteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (AppUtils.getUrlProvider().isNetworkUrl(url)) {
            return true;
        }
        return false;
    }

    private boolean volumeMuted;
    private boolean statusBarPadding;
    private int savedVolume;
    private int mutedVolume;

    /**
     * Sets the music stream volume with FLAG_PLAY_SOUND, using the application context.
     */
    private void setVolume(int volume) {
        AudioManager mAudioManager = (AudioManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Reads the current music stream volume.
     */
    private int getVolume() {
        AudioManager mAudioManager = (AudioManager) AppUtils.getApplicationProvider().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Undoes the muting that pauseVideo may have applied when the fragment stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        restoreVolume();
    }

    @Override
    public void onStop() {
        // Video is paused whenever the fragment leaves the screen.
        super.onStop();
        pauseVideo();
    }

    /**
     * Restores the volume that pauseVideo recorded, only when volumeMuted is set.
     */
    private void restoreVolume() {
        if (volumeMuted) {
            setVolume(savedVolume);
        }
    }

    /**
     * When volumeMuted is set, the current volume is stored for restoreVolume and mutedVolume is
     * applied. The current page's player is then found by id inside its cached item view.
     */
    private void pauseVideo() {
        if (volumeMuted) {
            savedVolume = getVolume();
            setVolume(mutedVolume);
        }
        if (pager != null) {
            // Entries without a cached view are skipped.
            VideoCacheView videoCached = pager.getItemViewList().get(mCurrentPosition);
            if (videoCached != null) {
                ZZVideoPlayer videoPlayer = videoCached.getView().findViewById(BaseResources.IdRes.video_player_view);
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
            }
        }
    }

    /**
     * Releases only the current page's player; other pages' players are left as they are.
     */
    private void releaseVideo() {
        if (pager != null) {
            VideoCacheView videoCached = pager.getItemViewList().get(mCurrentPosition);
            if (videoCached != null) {
                ZZVideoPlayer videoPlayer = videoCached.getView().findViewById(BaseResources.IdRes.video_player_view);
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lists are written as JSON strings so that restoreState can rebuild them in onCreateView.
        saveState(outState);
    }

    /**
     * Reads the limit, origin and mode with their defaults, then parses each JSON entry with Gson.
     * A parse failure stops the loop and keeps the entries parsed so far.
     */
    private void restoreState(Bundle savedInstanceState) {
        selectLimit = savedInstanceState.getInt("size", 1);
        fromWhere = savedInstanceState.getString("from", "");
        mode = savedInstanceState.getString("mode", "SELECT_MODE");
        try {
            Gson gson = new Gson();
            // The existing lists are cleared in place before being refilled.
            allMedia.clear();
            ArrayList<String> allData = savedInstanceState.getStringArrayList("allData");
            if (allData != null) {
                for (String data : allData) {
                    MediaVo mediaVo = gson.fromJson(data, MediaVo.class);
                    allMedia.add(mediaVo);
                }
            }
            selectedMedia.clear();
            ArrayList<String> selectedData = savedInstanceState.getStringArrayList("selData");
            if (selectedData != null) {
                for (String data : selectedData) {
                    MediaVo mediaVo = gson.fromJson(data, MediaVo.class);
                    selectedMedia.add(mediaVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only items whose content is a String or a VideoVo are serialized, so PicInfoVo items are
     * dropped. For example, three items with one PicInfoVo come back as two, which shifts the
     * positions of later items.
     */
    private void saveState(Bundle outState) {
        outState.putInt("size", selectLimit);
        outState.putString("from", fromWhere);
        outState.putString("mode", mode);
        Gson gson = new Gson();
        try {
            if (allMedia != null) {
                ArrayList<String> allData = new ArrayList<>();
                for (MediaVo mediaVo : allMedia) {
                    if (mediaVo != null && (mediaVo.getContent() instanceof String || mediaVo.getContent() instanceof VideoVo)) {
                        allData.add(gson.toJson(mediaVo));
                    }
                }
                outState.putStringArrayList("allData", allData);

            }
            if (selectedMedia != null) {
                ArrayList<String> selectedData = new ArrayList<>();
                for (MediaVo mediaVo : selectedMedia) {
                    if (mediaVo != null && (mediaVo.getContent() instanceof String || mediaVo.getContent() instanceof VideoVo)) {
                        selectedData.add(gson.toJson(mediaVo));
                    }
                }
                outState.putStringArrayList("selData", selectedData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
