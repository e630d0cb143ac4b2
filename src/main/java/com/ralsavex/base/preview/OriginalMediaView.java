/*
 * Shows a list of media items as a full-screen pager placed over the host activity's content view.
 * It fades in on a black background, and status bar styling is set on entry and reset on exit.
 * `show` and `dismiss` add and remove the fragment through the back stack, and `mDismissed` keeps
 * those calls from repeating. A long press opens a bottom menu that can save the image, decode a
 * QR code from it, or route to a publish page. Saving copies a local or cached file, or fetches
 * the image through Fresco and writes a PNG into DCIM; the outcome code is posted to a handler on
 * the main looper. `onStop` and `onStart` pause the current video and swap the music stream volume
 * between `playVolume` and `savedVolume`.
 */
package com.ralsavex.base.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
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
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.zxing.Result;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.helper.MediaPathUtils;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.image2.ImageSaveHandler;
import com.ralsavex.uilib.image2.OnMemoryLevelListener;
import com.ralsavex.uilib.image.originalimageview.bigimageviewer.BigImageViewer;
import com.ralsavex.uilib.image.originalimageview.loader.ImageLoaderFactory;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.uilib.video.VideoPageItem;
import com.ralsavex.uilib.video.ZZVideoPlayer;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.zxing.bitmap.BitmapQrDecoder;
import com.ralsavex.uilib.zzcommand.CommandWindow;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 大图预览 支持多图预览 通过传入List<MediaVo> 图片展示详见OriginalPicVo(包含原图地址)
 * 布局内包含ViewPager支持多张图片单个缩放预 <br/>
 */
public class OriginalMediaView extends BaseFragment implements View.OnClickListener,
        OriginalImagePager.OnPreviewImageClickListener, OnMemoryLevelListener {
    /**
     * Root view built in `onCreateView`. `hide` and the fade-out animation use it after the
     * fragment's view is destroyed.
     */
    private View mView;

    /**
     * Starts true so the first `show` goes ahead. `show` clears it and `onDestroyView` sets it
     * again, so repeated `show` or `dismiss` calls do nothing until the state flips.
     */
    private boolean mDismissed = true;

    /**
     * Defensive copy made by `setImages`; never null. `setFirstPosition` checks against its size,
     * and page and long-press positions index into it.
     */
    private List<MediaVo> images = new ArrayList<>();

    /**
     * Passed with `images` and `startIndex` to the pager's selection setup when the content view
     * is built.
     */
    private List<MediaVo> secondaryMedia = new ArrayList<>();

    private OriginalImagePager imagePager;

    /**
     * Updated only in `onPageSelected`. It picks which pager item `pausePlayback` and
     * `releaseVideoPlayer` act on.
     */
    private int mCurrentPosition;

    private int firstPosition = 0;

    private long initVideoPosition = 0;//初始视频播放位置

    private int startIndex = 0;

    /**
     * Read when the pager is built, and again on each later `setImages`.
     */
    private String mode = "SELECT_MODE";//模式

    private String fromWhere;

    /**
     * Set on long press and read later by the menu callback and the background save thread, so it
     * must hold the pressed item until those run.
     */
    private MediaVo currentMedia;

    /**
     * Created lazily on the main looper by `getSaveImageHandler`. It receives save results, with
     * the code in `what` and the directory in `obj`.
     */
    private ImageSaveHandler mSaveImageHandler;

    private OriginalImagePager.OnMediaActionListener refreshListener;

    private boolean qrScanEnabled;

    private boolean completeInfoEnabled;

    /**
     * Sent as the "infoId" route parameter by `jumpToPublish`.
     */
    private long infoId;

    /**
     * Created on the first successful QR decode and reused after that.
     */
    private CommandWindow commandExecutor;

    private boolean volumeControlEnabled;

    /**
     * Volume put on the music stream when the fragment stops. `savedVolume` holds the level read
     * just before, and `onStart` puts it back.
     */
    private int playVolume;

    private int savedVolume;

    @Override
    public void onStart() {
        super.onStart();
        // Puts back the volume recorded by the last `pausePlayback`.
        restoreVolume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pausePlayback();
    }

    private void restoreVolume() {
        if (volumeControlEnabled) {
            setVolume(savedVolume);
        }
    }

    private void pausePlayback() {
        // Records the user's current level before switching to `playVolume`, so `restoreVolume`
        // can bring it back.
        if (volumeControlEnabled) {
            savedVolume = getCurrentVolume();
            setVolume(playVolume);
        }
        if (imagePager != null) {
            // Takes the item at the selected page and casts it to a video item, then pauses its
            // player if the view contains one.
            VideoPageItem item = (VideoPageItem) imagePager
                    .getItemViewList().get(mCurrentPosition);
            if (item != null) {
                ZZVideoPlayer videoPlayer = item.getView()
                        .findViewById(BaseResources.IdRes.video_player_view);
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
            }
        }
    }

    private void releaseVideoPlayer() {
        if (imagePager != null) {
            // Uses the same lookup as `pausePlayback`, but releases the player instead of pausing
            // it.
            VideoPageItem item = (VideoPageItem) imagePager
                    .getItemViewList().get(mCurrentPosition);
            if (item != null) {
                ZZVideoPlayer videoPlayer = item.getView()
                        .findViewById(BaseResources.IdRes.video_player_view);
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
            }
        }
    }

    public void setCompleteInfoEnabled(boolean enabled) {
        completeInfoEnabled = enabled;
    }

    public void setQrScanEnabled(boolean enabled) {
        qrScanEnabled = enabled;
    }

    public void show(@Nullable FragmentManager manager) {
        // A null manager, or a fragment already showing, makes this a no-op.
        if (manager != null && mDismissed) {
            mDismissed = false;
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(android.R.id.content, this);
            // Adds the transaction to the back stack so that `dismiss` can pop it.
            // `commitAllowingStateLoss` lets it commit even after the activity has saved state.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        // Pauses first, so the volume swap and player pause happen before the fragment is torn
        // down.
        pausePlayback();
        try {
            getFragmentManager().popBackStack();
        } catch (IllegalStateException ex) {
            ZLog.warn(ex.toString());
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commitAllowingStateLoss();
                releaseVideoPlayer();
            } catch (Exception e) {
                ZLog.warn(e.toString());
            }
        }

    }

    public void hide() {
        releaseVideoPlayer();
        // Detaches the root view from its parent, if it still has one, after releasing the player.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (null != parent) {
            parent.removeView(mView);
        }
    }

    public void setRefreshListener(OriginalImagePager.OnMediaActionListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the pager; null becomes
     * an empty list. If the pager already exists, the mode is applied before the new list is
     * pushed to it.
     */
    public void setImages(List<MediaVo> _images) {
        List<MediaVo> tempImages = new ArrayList<>();
        if (_images != null) {
            tempImages.addAll(_images);
        }
        this.images = tempImages;
        if (imagePager != null) {
            imagePager.setMode(mode);
            imagePager.setImages(images);
        }
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            mView = view;
            // The pager was built in `onCreateView`, so this only moves it to `firstPosition`.
            showImageAt(firstPosition);
            Animation animation = createFadeInAnimation();

            mView.startAnimation(animation);
            // 大图背景色为黑色，状态栏的样式也要相应的更改了
            if (getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity.checkSystemVersion()) {
                    StatusBarUtils.setStatusBarColor(activity, Color.BLACK, false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Hides any soft keyboard left open by the focused view before the overlay covers the
        // screen.
        hideKeyboard();
        ZLog.debug("asdf -> 大图预览组件创建");
        // Sets up the big-image viewer's loader with the application context each time the view is
        // created.
        BigImageViewer.initialize(ImageLoaderFactory.create(AppUtils.getApplicationProvider().getApplicationContext()));
        mView = createContentView();
        return mView;
    }

    private ImageSaveHandler getSaveImageHandler() {
        if (mSaveImageHandler == null) {
            mSaveImageHandler = new ImageSaveHandler(Looper.getMainLooper());
        }
        return mSaveImageHandler;
    }

    @Override
    public void onDestroyView() {
        // Drops the save handler, so a later save result creates a fresh one on the main looper.
        if (mSaveImageHandler != null) {
            mSaveImageHandler = null;
        }

        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity.checkSystemVersion()) {
                StatusBarUtils.setDefaultStatusBarColor(activity);
            }
        }
        ZLog.debug("asdf -> 大图预览组件销毁");
        // The fade-out uses fill-after, so the view stays invisible. After the 300 ms animation,
        // `hide` releases the player and detaches the view.
        Animation animation = createFadeOutAnimation();
        mView.startAnimation(animation);
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 300);
        // Marks the fragment dismissed, so `show` can add it again.
        mDismissed = true;

        super.onDestroyView();
    }

    private View createContentView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout mViewGroup = new FrameLayout(getActivity());
        mViewGroup.setLayoutParams(lp);
        // 大图背景色为黑色，状态栏的样式也要相应的更改了
        mViewGroup.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Replaces any pager created early by `showImageAt`, and copies in all settings stored so
        // far (first position, video start position, mode, source, lists, listeners). Setters
        // called later reach the pager only where they forward to it, as `setImages` does.
        imagePager = new OriginalImagePager(getActivity());
        imagePager.setFirstPosition(firstPosition);
        imagePager.setInitVideoPosition(initVideoPosition);
        imagePager.setLayoutParams(contentLp);
        imagePager.setMode(mode);
        imagePager.setFromWhere(fromWhere);
        imagePager.setImagesWithSelection(images, secondaryMedia, startIndex);
        // The fragment serves as back-click, long-click and preview-click listener, so back and
        // tap both lead to `dismiss`.
        imagePager.setOnBackClickListener(this);
        imagePager.setRefreshListener(refreshListener);
        imagePager.setImageLongClickListener(this);
        imagePager.setOnPageChangeListener(mOnPageChangeListener);
        imagePager.setOnPreviewImageClickListener(this);
        mViewGroup.addView(imagePager);
        return mViewGroup;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
        // 300 ms, the same length as the fade-out and the delay before `hide` in `onDestroyView`.
        a.setDuration(300);
        return a;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation a = new AlphaAnimation(1.0f, 0.0f);
        a.setDuration(300);
        a.setFillAfter(true);
        return a;
    }

    public void showImageAt(int position) {
        // Can be called before the view exists. It then creates a bare pager that only knows the
        // first position, and `createContentView` later replaces it.
        if (imagePager == null) {
            imagePager = new OriginalImagePager(getActivity());
            imagePager.setFirstPosition(firstPosition);
        }
        imagePager.setImagePosition(position);
    }

    /**
     * 设置第一次选中项
     */
    public void setFirstPosition(int position) {
        // Checks against the current `images`, so `setImages` must come first. With 3 images,
        // position 5 or -1 becomes 0; with no images yet, every position becomes 0.
        if (position >= 0 && position < images.size()) {
            firstPosition = position;
        } else {
            firstPosition = 0;
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            // Records the position first, even for an empty list, so pause and release always act
            // on the page being shown.
            if (AppUtils.getStringProvider().isEmpty(images)) {
                return;
            }
            MediaVo mediaVo = images.get(position);
            // Type 2 items carry an `OriginalPicVo`. The event is logged only when the original is
            // neither stored locally nor in the image cache.
            if (mediaVo.getType() == 2) {
                OriginalPicVo originalPicVo = (OriginalPicVo) mediaVo.getContent();
                // 判断原图是否已在本地存在
                if (!MediaPathUtils.isFileExist(originalPicVo.getLocalPath()) &&
                        ImageUtils.getCachedFilePath(originalPicVo.getOriginalPath()) == null) {
                    ClientLogHelper.logEvent("pagePhotoAlbumChoose","originalImageViewButtonAppear");
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onPreviewBackClick() {
        ZLog.debug("asdf -> 点击大图预览C");
        dismiss();
    }

    @Override
    public void onImageLongClick(int position) {
        if (getActivity() == null) {
            return;
        }
        if (images != null) {
            // Stored in a field because the dialog callback and the save thread read it after this
            // method returns.
            currentMedia = images.get(position);
        }
        ZLog.debug("asdf -> LocalImageView.OnImageLongClick:" + currentMedia);

        int items;

        String[] options;
        // The flag order here must match the order used in the menu callback. When both flags are
        // set, only the QR option is offered. Each menu code is the sum of the codes logged when
        // its options are clicked: 1114112 = 1048576 (save) + 65536 (QR), and 1048832 = 1048576 +
        // 256 (publish).
        if (qrScanEnabled) {
            items = 1114112;
            options = new String[]{"保存图片", "识别假冒二维码"};
        } else if (completeInfoEnabled) {
            items = 1048832;
            options = new String[]{"保存图片", "补充至宝贝信息"};
        } else {
            items = 1048576;
            options = new String[]{"保存图片"};
        }
        ClientLogHelper.logEvent("PAGECHAT", "POPMENUSHOWFROMBIGIMAGE", "items", String.valueOf(items));

        DialogManager.create().setDialogType("BottomSingleSelectMenuDialog")
                .setDataRequest(new DialogBuilder().setData(options))
                .setLayoutParams(new DialogConfig().setOutsideCancelable(true).setPosition(1))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult bEvent) {
                        String url;
                        // Type 2 items save or decode their original path. All other items are
                        // expected to hold the URL or path directly as a String.
                        if (currentMedia.getType() == 2) {
                            url = ((OriginalPicVo) currentMedia.getContent()).getOriginalPath();
                        } else {
                            url = (String) currentMedia.getContent();
                        }
                        switch (bEvent.getPosition()) {
                            case 0:
                                saveImage(getActivity(), url);
                                break;
                            case 1:
                                // Option 1 follows the same precedence as the menu build, so it
                                // runs whichever action was listed second.
                                if (qrScanEnabled) {
                                    recognizeQrCode(url);
                                } else if (completeInfoEnabled) {
                                    jumpToPublish(url);
                                }
                                break;
                        }
                    }
                })
                .show(getActivity().getSupportFragmentManager());
    }

    private Result decodeQrCode(String url) {
        Bitmap bitmap = null;
        try {
            // Loads a sampled bitmap bounded to about 256x256 to keep memory low. Any failure,
            // including a null or missing path, is swallowed and ends in a null result.
            bitmap = BitmapQrDecoder.decodeSampledBitmapFromFile(
                    url,
                    256,
                    256);
        } catch (Throwable ignored) {
        }
        if (bitmap == null) {
            return null;
        }

        byte sourceArray[] = null;
        int width = 0;
        int height = 0;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        if (width > 0 && height > 0) {
            // Converts the bitmap to YUV bytes for the QR decoder. A zero-sized bitmap skips
            // decoding and returns null.
            sourceArray = BitmapQrDecoder.bitmapToYuv(width, height, bitmap);
            return BitmapQrDecoder.decodeQrCode(sourceArray, width, height);
        }
        return null;
    }

    private void saveImage(final Activity activity, final String url) {
        // Asks for external storage write permission first. Saving starts only on grant, and
        // cancelling shows a failure toast.
        PermissionRequester.getInstance().requestPermissions(activity, false, new PermissionValue[]{
                new PermissionValue(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, true)},
                new PermissionRequester.PermissionCallback() {
            @Override
            public void onGrant() {
                saveImageToGallery(url);
            }

            @Override
            public void onCancel() {
                if (activity != null) {
                    Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void saveImageToGallery(final String url) {
        // A value that is not a network URL is treated as a local file path and copied on a new
        // background thread.
        if (!isValidImageUrl(url)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String fileName = null;
                    String dirPath = null;
                    int result = -1;
                    Message message = getSaveImageHandler().obtainMessage();
                    if (!AppUtils.getCommonHelper().isNullOrEmpty(url, false)) {
                        // This branch names the file from the hash of `currentMedia`, while the
                        // other branches hash the URL.
                        fileName = Math.abs(currentMedia.hashCode()) + ".png";

                        File file = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        if (file != null) {
                            dirPath = file.getAbsolutePath() + File.separator + fileName;
                            // The copy's result code goes to the handler in `what`, and the DCIM
                            // directory in `obj`. If the path is empty or DCIM is unavailable, -1
                            // is sent.
                            result = AppUtils.getDeviceProvider().copyFile(url, dirPath);
                            message.obj = file.getAbsolutePath();
                            ZLog.debug("asdf -> LocalImageView.最终路径:" + dirPath
                                    + "------name:" + fileName);
                        }
                    }
                    message.what = result;
                    getSaveImageHandler().sendMessage(message);
                    // 通知媒体库扫描新文件
                    AppUtils.getApplicationProvider().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + dirPath)));
                }
            }.start();

        } else {
            // For a network URL, an existing cached copy is copied straight into DCIM on the
            // calling thread. Otherwise the image is downloaded via `fetchAndSaveImage`.
            if (ImageUtils.getCachedFilePath(url) != null && MediaPathUtils.isFileExist(ImageUtils.getCachedFilePath(url))) {
                String fileName = Math.abs(url.hashCode()) + ".png";
                File file = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (file != null) {
                    String dirPath = file.getAbsolutePath() + File.separator + fileName;
                    int result = AppUtils.getDeviceProvider().copyFile(ImageUtils.getCachedFilePath(url), dirPath);
                    Message message = getSaveImageHandler().obtainMessage();
                    message.obj = file.getAbsolutePath();
                    message.what = result;
                    getSaveImageHandler().sendMessage(message);
                    // 通知媒体库扫描新文件
                    AppUtils.getApplicationProvider().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + dirPath)));
                }
            } else {
                fetchAndSaveImage(url);
            }
        }
        // Logs the save click with the save code after every save path, whatever its outcome.
        ClientLogHelper.logEvent("PAGECHAT", "CLICKPOPMENUFROMBIGIMAGE", "items", String.valueOf(1048576));

    }

    private void jumpToPublish(String pic) {
        ClientLogHelper.logEvent("PAGECHAT", "CLICKPOPMENUFROMBIGIMAGE", "items", String.valueOf(256));

        RouteBusFactory.createJumpBus()
                .setModule("core")
                .setPage("publish")
                .setAction("jump")
                .addParam("goodSupplyPic", pic)
                .addParam("infoId", String.valueOf(infoId))
                .navigate(getActivity());
    }

    private void recognizeQrCode(String url) {
        ClientLogHelper.logEvent("PAGECHAT", "CLICKPOPMENUFROMBIGIMAGE", "items", String.valueOf(65536));
        // A network URL is swapped for its cached file path, because decoding reads from disk.
        // With no cached copy, decoding finds nothing and the unrecognized dialog is shown.
        String localImageUrl = AppUtils.getUrlProvider().isNetworkUrl(url) ? ImageUtils.getCachedFilePath(url) : url;
        Result result = decodeQrCode(localImageUrl);
        if (result != null) {
            if (commandExecutor == null) {
                commandExecutor = new CommandWindow(getActivity(), 4);
            }
            // Passes the decoded text to the command window, created once and reused for later
            // recognitions.
            commandExecutor.recognizeContentFrom(result.getText(), 1, 4);
        } else {
            ClientLogHelper.logEvent("qrcodeRecogizePage", "qrcodeRecogizePicNoResult", "from", "4");
            DialogManager.create().setDialogType("scanQRDialogUnrecognize")
                    .setLayoutParams(new DialogConfig().setOutsideCancelable(false).setPosition(0))
                    .setCallbackHandler(new DialogCallback() {
                    })
                    .show(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * 获取并保存图片
     */
    public void fetchAndSaveImage(final String url) {
        // Only network URLs are fetched; anything else returns with no handler message.
        if (!isValidImageUrl(url)) {
            return;
        }

        // Asks for a resized variant no larger than 800, and the PNG file name is hashed from this
        // resized URL. So the same source always maps to the same DCIM file name.
        String resizeUrl = ImageUtils.resizeUrlDefault(url, 800);
        ImageRequest imageRequest = ImageRequest.fromUri(resizeUrl);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ZLog.debug("asdf -> 最终的url: " + resizeUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, AppUtils.getApplicationProvider().getApplicationContext());

        BaseBitmapDataSubscriber dataSubscriber =
                new BaseBitmapDataSubscriber() {

                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        File file = null;
                        int result = -1;
                        String dirPath = null;
                        FileOutputStream fos = null;
                        Message message = getSaveImageHandler().obtainMessage();
                        // Result codes sent to the handler: 0 written, 1 file already present (not
                        // rewritten), -1 compress failure, missing file or no bitmap, -2 I/O
                        // error, -3 any other throwable, -4 failure closing the stream.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            try {
                                File directory = Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                dirPath = directory.getAbsolutePath();
                                message.obj = dirPath;
                                String fileName = Math.abs(resizeUrl.hashCode()) + ".png";
                                ZLog.debug("asdf -> fileName:" + fileName + "----dirPath:"
                                        + dirPath);

                                File path = new File(dirPath);

                                if (!path.exists()) {
                                    // 若指定文件夹不存在，创建文件夹
                                    path.mkdirs();
                                }

                                file = new File(dirPath, fileName);
                                // An existing file counts as success and is not overwritten.
                                if (file.exists()) {
                                    result = 1;
                                } else {
                                    file.createNewFile();
                                    fos = new FileOutputStream(file);
                                    result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) ? 0 : -1;
                                    fos.flush();
                                    fos.close();
                                }
                            } catch (FileNotFoundException e) {
                                ZLog.debug("asdf -> 文件未找到:" + e.getMessage());
                            } catch (IOException e) {
                                result = -2;
                                ZLog.debug("asdf -> 文件创建错误:" + e.getMessage());
                                e.printStackTrace();
                            } catch (Throwable e) {
                                result = -3;
                                e.printStackTrace();
                            } finally {
                                if (fos != null) {// 关闭流
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        result = -4;
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            result = -1;
                        }

                        message.what = result;
                        getSaveImageHandler().sendMessage(message);

                        // Media scan is requested whenever a target file was chosen, even if that
                        // file already existed.
                        if (file != null) {// 通知媒体库扫描新文件
                            AppUtils.getApplicationProvider().getApplicationContext().sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // On failure, releases any partial result, closes the data source and
                        // reports -1 to the handler.
                        CloseableReference.closeSafely(dataSource.getResult());
                        dataSource.close();
                        getSaveImageHandler().sendEmptyMessage(-1);
                    }
                };

        // The executor starts a new thread for each callback, so the PNG encode and file write run
        // off the main thread.
        dataSource.subscribe(dataSubscriber, new Executor() {
            @Override
            public void execute(@Nullable Runnable runnable) {
                if (null != runnable) {
                    new Thread(runnable).start();
                }
            }
        });
    }

    /**
     * 判断是否是有效的图片链接
     *
     * @return true 如果是图片链接
     */
    private boolean isValidImageUrl(String url) {
        // True only for a non-empty network URL. Callers use it to tell remote images from local
        // paths.
        return !AppUtils.getCommonHelper().isNullOrEmpty(url, false) && AppUtils.getUrlProvider().isNetworkUrl(url);
    }

    private void setVolume(int volume) {
        AudioManager audioManager = (AudioManager) AppUtils.getApplicationProvider().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream, which is the stream video playback is assumed to use.
        // `FLAG_PLAY_SOUND` plays the system feedback tone when the level changes.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    private int getCurrentVolume() {
        AudioManager audioManager = (AudioManager) AppUtils.getApplicationProvider().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

}
