/*
 * Drives a media picker grid: it scans device images, and optionally videos, off the main thread,
 * marks which ones are already in the shared selection model returned by getObservable(), and
 * hands either the whole list or one folder's subset to the SelectPictureView. Selecting,
 * unselecting, camera shots, edited images and preview results all change that model under this
 * presenter's token, then notify the hosting activity's presenter directly, because matchesEvent
 * ignores change events that carry that token. Instances are built through create, and the
 * activity given there is reached through casts to SelectPictureActivityVersionTwo. onTipChanged
 * registers with EventManager and onDestroy unregisters.
 */
package com.ralsavex.yige.common.media.selectpicture.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.module.zzwebresource.common.util.ListUtil;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.media.selectpicture.PictureScanner;
import com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo;
import com.ralsavex.yige.common.media.selectpicture.adapter.PicPreviewAdapter;
import com.ralsavex.yige.common.media.selectpicture.contract.PictureSelectedShowPresenter;
import com.ralsavex.yige.common.media.selectpicture.contract.SelectPictureView;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureChangeEvent;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;
import com.ralsavex.yige.common.media.selectpicture.fragment.PictureSelectFragment;
import com.ralsavex.yige.common.media.takepicture.ZZTakePictureActivity;
import com.ralsavex.yige.common.media.takepicture.model.TakePictureInfo;
import com.ralsavex.yige.common.ui.carousel.CarouselClickListener;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult;
import com.ralsavex.yige.common.ui.custompopwindow.PreviewPopWindow;
import com.ralsavex.yige.common.util.ContextUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class PictureSelectPresenter extends BaseSelectPicturePresenter<SelectPictureModel, SelectPictureChangeEvent> implements
        PictureSelectedShowPresenter {

    /**
     * Scanner that produces the full media list and the per-folder lists; it also receives new
     * camera or picked images through addImage.
     */
    private PictureScanner manager;
    private SelectPictureView view;
    private int maxCount;
    /**
     * Held weakly so the presenter does not keep a finished activity alive; every getActivity()
     * caller must cope with null.
     */
    private WeakReference<BaseActivity> activityRef;
    private boolean showCamera = true;
    /**
     * Null means the grid shows every scanned image (imageList); otherwise getCurrentImages reads
     * that folder from the scanner.
     */
    private String currentFolderPath;
    private boolean includeVideo = false;
    private String fromSource;
    private boolean enableImageEdit = false;
    private PictureSelectFragment fragment;
    /**
     * Set only when the preview's click listener reports state 2; onImageEdited uses it to redraw
     * the edited page.
     */
    private WeakReference<PicPreviewAdapter> previewAdapterRef;
    /**
     * Volatile because loadImages writes it on an io thread while the main thread reads it.
     */
    private volatile List<ImageViewVo> imageList;

    /**
     * Factory that wires all state; a maxCount of 0 becomes 12, any other value is kept as given.
     * The activity must be a SelectPictureActivityVersionTwo, because the selection methods cast
     * it to reach its presenter.
     */
    public static PictureSelectPresenter create(PictureSelectFragment fragment, BaseActivity activity, @NonNull SelectPictureView view, int maxCount, boolean showCamera, String fromSource, boolean includeVideo, boolean enableImageEdit) {
        PictureSelectPresenter selectPresenterContext = new PictureSelectPresenter();
        selectPresenterContext.fragment = fragment;
        selectPresenterContext.view = view;
        selectPresenterContext.maxCount = (maxCount == 0) ? 12 : maxCount;
        selectPresenterContext.manager = new PictureScanner();
        selectPresenterContext.activityRef = new WeakReference<>(activity);
        selectPresenterContext.showCamera = showCamera;
        selectPresenterContext.fromSource = fromSource;
        selectPresenterContext.includeVideo = includeVideo;
        selectPresenterContext.enableImageEdit = enableImageEdit;
        return selectPresenterContext;
    }

    private BaseActivity getActivity() {
        return activityRef.get();
    }

    /**
     * 加载图片
     * @param loadContainVideo 查看是否加载视频
     */
    private void loadImages(boolean loadContainVideo) {
        // Scanning runs on Schedulers.io(); storing imageList and syncing the selected flags
        // happen in the second map, still off the main thread, so only showImages runs after the
        // switch to the main thread.
        final boolean showVideoList = loadContainVideo;
        rx.Observable.just(null).observeOn(rx.schedulers.Schedulers.io()).map(new Func1<Object, List<ImageViewVo>>() {
            @Override
            @Nullable
            public List<ImageViewVo> call(Object nothing) {
                return manager.loadImages(showVideoList);
            }
        }).map(new Func1<List<ImageViewVo>, List<ImageViewVo>>() {
            @Override
            public List<ImageViewVo> call(List<ImageViewVo> imageWrappers) {
                imageList = imageWrappers;
                refreshSelection();
                return imageWrappers;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<ImageViewVo>>() {
            @Override
            public void call(List<ImageViewVo> imagePaths) {
                showImages(imagePaths);
            }
        });
    }

    /**
     * Refreshes both the grid and the confirm text, because the top tip depends on how many items
     * are selected.
     */
    protected void showImages(List<ImageViewVo> imagePaths) {
        if (view != null) {
            view.showSelectedPictures(imagePaths, this);
            view.setConfirmText(getTopTip());
        }
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.evictThumbnails();
        }

        EventManager.unregister(this);
    }

    /**
     * Returns true for a null item without changing anything. A video is rejected when its path is
     * not .mp4 or when its whole seconds exceed the limit: 61500 ms gives 61 > 60 and is rejected,
     * while 60999 ms gives 60 and is accepted. Otherwise the item is selected first and then
     * rolled back if the image or video cap is exceeded.
     */
    @Override
    public boolean canSelectItem(ImageViewVo item) {
        if (item == null) {
            return true;
        }
        if ("video".equals(item.getType())) {
            // 视频类型，先判断格式是否为mp4，再判断时长
            if (!item.getActualPath().endsWith(".mp4")) {
                ToastUtil.makeText("仅支持mp4格式", ToastStyle.DANGER).show();
                return false;
            } else {
                // The duration is in milliseconds; integer division drops the fraction before it
                // is compared with the limit in seconds.
                if (item.getDuringTime() / 1000L > getObservable().getVideoMaxLength()) {
                    ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.mt, getObservable().getVideoMaxLength()), ToastStyle.DANGER).show();
                    return false;
                }
            }
        }
        item.setSelected(true);

        // trySelect can already fail on the overall remaining count; the per-type caps below are
        // checked only after the add, against the new totals.
        boolean trySlect = trySelect(item);
        view.setConfirmText(getTopTip());

        if (getObservable() != null) {
            if (trySlect) {

                //检查图片数量
                if (getObservable().getImageLimit() != -1 && !"video".equals(item.getType())) {
                    // Example: with an image limit of 3, a fourth image makes the count 4 > 3, so
                    // that item is removed again and false is returned.
                    if (getObservable().getImageCount() > getObservable().getImageLimit()) {
                        item.setSelected(false);
                        // The presenter's own token makes matchesEvent skip the change event this
                        // removal raises, so the activity presenter is notified explicitly
                        // instead.
                        getObservable().removeSelected(item, "PictureSelectPresenterImpl");
                        ((SelectPictureActivityVersionTwo) activityRef.get()).getPresenter().notifyChanged(getObservable());
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.iz, getObservable().getImageLimit()), ToastStyle.DANGER).show();
                        trySlect = false;
                    }
                }

                //检查视频数量
                if (getObservable().getVideoLimit() != -1 && "video".equals(item.getType())) {
                    // A limit of -1 disables the check; otherwise the count after adding is
                    // compared, so reaching the limit exactly is still allowed.
                    if (getObservable().getAllSelectedVideoCount() > getObservable().getVideoLimit()) {
                        item.setSelected(false);
                        getObservable().removeSelected(item, "PictureSelectPresenterImpl");
                        ((SelectPictureActivityVersionTwo) activityRef.get()).getPresenter().notifyChanged(getObservable());
                        ToastUtil.makeText(AppUtils.getApplicationProvider().getString(R.string.j0, getObservable().getVideoLimit()), ToastStyle.DANGER).show();
                        trySlect = false;
                    }
                }
            }
        }

        return trySlect;
    }

    /**
     * Updates every model entry whose path equals srcPath, which reaches entries that are separate
     * objects from the shown item. targetPos ends at the last index whose path equals targetPath
     * after the rewrite, and stays -1 when none matches.
     */
    private void replacePath(String srcPath, String targetPath) {
        if (getObservable() != null && getObservable().getAllVos() != null) {
            int targetPos = -1;
            for (int i = 0; i < getObservable().getAllVos().size(); i++) {
                ImageViewVo oldvo = getObservable().getAllVos().get(i);
                if (oldvo != null) {
                    if (AppUtils.getCommonHelper().isEqual(oldvo.getActualPath(), srcPath)) {
                        oldvo.setActualPath(targetPath);
                        oldvo.setThumbnailPath("");//清空压缩路径的缩略图
                    }
                    if (AppUtils.getCommonHelper().isEqual(oldvo.getActualPath(), targetPath)) {
                        targetPos = i;//更新被改图片图片的位置
                    }
                }
            }
            // The own token suppresses the resulting change event here, so the activity presenter
            // is notified explicitly below.
            getObservable().notifyItemChanged(targetPos, "PictureSelectPresenterImpl");
        }
        ((SelectPictureActivityVersionTwo) activityRef.get()).getPresenter().notifyChanged(getObservable());
    }

    /**
     * Adds the item to the model only while getRemainingCount() is above zero; at zero it shows
     * the model's tip, clears the item's selected flag and returns false. It returns false without
     * a toast when there is no model.
     */
    private boolean trySelect(ImageViewVo item) {
        if (item == null) {
            return false;
        }
        if (getObservable() != null) {
            if (getRemainingCount() <= 0) {
                ToastUtil.makeText(ContextUtil.getContext(), getObservable().getTip(), ToastStyle.DANGER).show();
                item.setSelected(false);
                return false;
            }
            getObservable().addSelected(item, "PictureSelectPresenterImpl");
            ((SelectPictureActivityVersionTwo) activityRef.get()).getPresenter().notifyChanged(getObservable());
            return true;
        }
        return false;
    }

    @Override
    public boolean onImageUnselected(ImageViewVo item) {
        if (item == null) {
            return true;
        }

        item.setSelected(false);

        if (getObservable() != null) {
            getObservable().removeSelected(item, "PictureSelectPresenterImpl");
            ((SelectPictureActivityVersionTwo) activityRef.get()).getPresenter().notifyChanged(getObservable());
        }

        view.setConfirmText(getTopTip());
        return true;
    }

    @Override
    public void onTipChanged(String tip_source) {

        // Registering here lets onEventMainThread receive the camera result that the activity
        // started below will post.
        EventManager.register(this);

        // Example: maxCount 9 with 5 remaining starts the camera with a maximum of 9 and 4 already
        // taken. The source string passed here is the one onEventMainThread filters on.
        int remainingCount = getRemainingCount();
        if (remainingCount <= 0) {
            if (getObservable() != null && !StringUtils.isNullOrEmpty(getObservable().getTip())) {
                ToastUtil.makeText(ContextUtil.getContext(), getObservable().getTip(), ToastStyle.DANGER).show();
            } else {
                ToastUtil.makeText(String.format(ContextUtil.getContext().getString(R.string.kw), maxCount), ToastStyle.DANGER).show();
            }
        } else {
            ZZTakePictureActivity.startTakePicture(fragment, getActivity(), maxCount, maxCount - remainingCount, tip_source, "PictureSelectedShowPresenterImpl", 101);
        }
    }

    /**
     * Counts a present video as one slot. Example: maxCount 9, includeVideo true, video data set
     * and 3 items in total gives 9 - 1 - 3 = 5. The result can be negative when the model already
     * holds more than maxCount.
     */
    public int getRemainingCount() {
        if (includeVideo) {
            int hasVideo = 0;
            if (getObservable() != null && getObservable().getVideoData() != null) {
                hasVideo = 1;
            }
            return maxCount - hasVideo - (getObservable() != null ? getObservable().getTotalLength() : 0);
        } else {
            return maxCount - (getObservable() != null ? getObservable().getTotalLength() : 0);
        }
    }

    /**
     * A video limit of 0 or more gives the video slots left; a negative limit falls back to the
     * general remaining count.
     */
    public int getRemainingVideoCount() {
        if (getObservable() != null && getObservable().getVideoLimit() >= 0) {
            return getObservable().getVideoLimit() - getObservable().getAllSelectedVideoCount();
        } else {
            return getRemainingCount();
        }
    }

    public int getAllSelectedVideoCount() {
        if (getObservable() == null) {
            return 0;
        }
        return getObservable().getAllSelectedVideoCount();
    }

    /**
     * 编辑后的图片通知
     */
    public void onImageEdited(String editedPath, int editedPosition) {
        // Updates the shown item in place and clears its thumbnail, so a new one is generated from
        // the edited file.
        ZLog.verboseFormat("editedPath=%s editedPosition=%s", editedPath, editedPosition);
        // editedPosition is looked up in the list currently shown, the same list the preview was
        // opened with. When no item comes back, the edit is ignored.
        ImageViewVo imageViewVo = ListUtil.getItem(getCurrentImages(), editedPosition);
        if (imageViewVo != null) {
            String orignPath = imageViewVo.getActualPath();
            imageViewVo.setActualPath(editedPath);
            imageViewVo.setThumbnailPath("");//清空缩略图
            if (previewAdapterRef != null && previewAdapterRef.get() != null) {
                // Redraws only the edited page; the preview adapter is registered only when image
                // editing was enabled for that preview.
                previewAdapterRef.get().refreshItem(editedPosition);
            }
            // Uses the path read before the update, so model entries still holding the old path
            // are matched.
            replacePath(orignPath, editedPath);
        }
    }

    @Override
    public void previewImage(final ImageViewVo item, String previewSource) {

        // Nothing opens without a model, an item, a current list and a live activity, or when the
        // current list is empty.
        if (getObservable() == null || item == null || getCurrentImages() == null || getActivity() == null) {
            return;
        }

        if (getCurrentImages().size() <= 0) {
            return;
        }

        // Videos are not shown in the carousel; they go to an external viewer through a content
        // URI from FileProvider, with read permission granted.
        if ("video".equals(item.getType())) {
            Uri videoUri = FileProvider.getUriForFile(ContextUtil.getContext(), "com.ralsavex.yige.file-provider", new File(item.getActualPath()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(videoUri, "video/*");
            getActivity().startActivity(intent);
            return;
        }

        // When the exact object is not in the list, the item is matched by path (the last match
        // wins), and position 0 is used if nothing matches.
        int position = getCurrentImages().indexOf(item);

        if (position < 0) {
            int idx = -1;
            for (ImageViewVo tmpWrapper : getCurrentImages()) {
                idx++;
                if (tmpWrapper.getActualPath().equals(item.getActualPath())) {
                    position = idx;
                }
            }
            if (position < 0) {
                position = 0;
            }
        }

        // Snapshot of the selected paths taken before the preview opens; if the preview closes
        // without completing, syncPaths is given this snapshot.
        List<String> allVoPaths = getObservable().getAllVoPaths();
        CarouselClickListener carouselClickListener = null;
        if (enableImageEdit) {
            carouselClickListener = new CarouselClickListener() {
                @Override
                public void onItemClick(View view, int state, int position, Object item) {
                    // 1：点击图片进入编辑，2：回传预览列表的适配器
                    switch (state) {
                        case 1:
                            ImageViewVo imageWrapper = (ImageViewVo) item;
                            if (fragment != null) {
                                fragment.openPhotoEditor(imageWrapper, position);
                            }
                            break;
                        case 2:
                            PicPreviewAdapter adapter = (PicPreviewAdapter) item;
                            previewAdapterRef = new WeakReference<PicPreviewAdapter>(adapter);
                            break;
                    }
                }
            };
        }
        // The carousel shows the current folder's images against the model's selected items,
        // limited by getPreviewLimit().
        PreviewPopWindow.showPicPreviewDialog(getActivity().getSupportFragmentManager(), getObservable().getTip(), position, getPreviewLimit(), getObservable().getAllVos(), getCurrentImages(), new PopWindowCallback() {
            @Override
            public void callback(PopWindowResult result) {
                //完成点击回调
                if (result != null && (result.getPosition() == 1)) {
                    if (getActivity() != null && getObservable() != null && !AppUtils
                            .getDisplayProvider().isWifi()
                            && getObservable().isShowVideoList() && getObservable().getAllSelectedVideoCount() > 0) {
                        DialogManager.create()
                                .setDialogType("titleContentLeftAndRightTwoBtnType")
                                .setDataRequest(new DialogBuilder()
                                        .setTitle("当前未连接WiFi，将使用移动网络上传")
                                        .setButtons(new String[]{"取消", "确定"}))
                                .setLayoutParams(new DialogConfig().setOutsideCancelable(false).setCancelableOnBack(true).setPosition(0))
                                .setCallbackHandler(new DialogCallback() {
                                    @Override
                                    public void callback(DialogResult dialogResult) {
                                        switch (dialogResult.getPosition()) {
                                            case 1002: {
                                                commit();
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                })
                                .show(getActivity().getSupportFragmentManager());
                    } else {
                        commit();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else {
                    //其他点击回调
                    if (getObservable() != null) {
                        // Any other close syncs the model with the snapshot and notifies the
                        // activity presenter, since this presenter's own token would suppress the
                        // event.
                        getObservable().syncPaths(allVoPaths);
                        ((SelectPictureActivityVersionTwo) activityRef.get()).getPresenter().notifyChanged(getObservable());
                    }
                }
            }
                },
                showCamera, getObservable(), previewSource, carouselClickListener);
    }

    /**
     * Same slot rule as getRemainingCount, but without subtracting the items already selected.
     * Example: maxCount 9 with a video present gives 8.
     */
    private int getPreviewLimit() {
        if (includeVideo) {
            int hasVideo = 0;
            if (getObservable() != null && getObservable().getVideoData() != null) {
                hasVideo = 1;
            }
            return maxCount - hasVideo;
        } else {
            return maxCount;
        }
    }

    /**
     * Handles only camera results tagged with the source given in onTipChanged, with a non-empty
     * path to a file that exists. The new item is selected and added to the scanner's data even
     * when trySelect refuses it, in which case its flag is cleared.
     */
    public void onEventMainThread(TakePictureInfo info) {
        if (info == null || !"PictureSelectedShowPresenterImpl".equals(info.getSource()) || StringUtils.isNullOrEmpty(info.getPicturePath())) {
            return;
        }

        if (getObservable() == null) {
            return;
        }

        File file = new File(info.getPicturePath());
        if (!file.exists()) {
            return;
        }

        ImageViewVo imageWrapper = new ImageViewVo();
        imageWrapper.setSelected(true);
        imageWrapper.setLng(ContextUtil.getLng());
        imageWrapper.setLat(ContextUtil.getLat());
        imageWrapper.setActualPath(info.getPicturePath());
        trySelect(imageWrapper);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        if (manager != null) {
            //修改最新图片夹数据
            manager.addImage(imageWrapper);
        }
        // Shows the full list and clears the folder afterwards, so later getCurrentImages calls
        // return imageList again.
        showImages(imageList);
        // 清空当前显示文件夹
        currentFolderPath = null;
    }

    @Override
    public void onPictureListChanged(ArrayList<ImageViewVo> list) {
        if (ListUtil.isEmpty(list)) {
            return;
        }
        for (ImageViewVo imageWrapper : list) {
            if (imageWrapper == null || TextUtils.isEmpty(imageWrapper.getActualPath())) {
                return;
            }
            File file = new File(imageWrapper.getActualPath());
            if (!file.exists()) {
                return;
            }
            imageWrapper.setSelected(true);
            imageWrapper.setLng(ContextUtil.getLng());
            imageWrapper.setLat(ContextUtil.getLat());
            trySelect(imageWrapper);
            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            if (manager != null) {
                //修改最新图片夹数据
                manager.addImage(imageWrapper);
            }
            showImages(imageList);
        }
    }

    /**
     * Sets each scanned item's flag from model membership, so selections made elsewhere, such as
     * in the preview, show up in the grid. Does nothing before the first scan finishes or when
     * there is no model.
     */
    public void refreshSelection() {
        if (imageList == null || getObservable() == null) {
            return;
        }
        for (ImageViewVo imageWrapper : imageList) {
            if (getObservable().containsImage(imageWrapper)) {
                imageWrapper.setSelected(true);
            } else {
                imageWrapper.setSelected(false);
            }
        }
    }

    @Nullable
    public ArrayList<String> getSelectedPaths() {
        return manager.getFolderNames();
    }

    @Nullable
    public List<ImageViewVo> getVosByPaths(@Nullable List<String> paths) {
        if (paths == null || manager.getFolderMap() == null) {
            return null;
        }
        List<ImageViewVo> tmp = new ArrayList<>();
        for (String path : paths) {
            tmp.add((manager.getFolderMap().get(path) == null || manager.getFolderMap().get(path).size() == 0) ? null : manager.getFolderMap().get(path).get(0));
        }
        return tmp;
    }

    /**
     * 切换并显示指定文件夹的图片
     */
    public void loadFolder(String folderName) {
        // An unknown folder name is passed straight to the scanner; reopening all images relies on
        // currentFolderPath being reset to null.
        currentFolderPath = folderName;
        showImages(manager.getFolderImages(folderName));
    }

    @Override
    protected void onEventChanged(SelectPictureChangeEvent selectPictureChangeEvent) {
        // The first event triggers the scan, including videos only if the model asks for them;
        // later events only resync the flags and redraw the current list.
        if (imageList == null) {
            loadImages(getObservable() != null && getObservable().isShowVideoList());
        } else {
            refreshSelection();
            showImages(getCurrentImages());
        }
    }

    @Override
    protected boolean matchesEvent(SelectPictureChangeEvent selectPictureChangeEvent) {
        // True for a null event or for any token other than this presenter's own, so the changes
        // this presenter makes to the model are not handled twice here.
        return selectPictureChangeEvent == null || !"PictureSelectPresenterImpl".equals(selectPictureChangeEvent.getToken());
    }

    /**
     * 顶部提示文案
     */
    private String getTopTip() {
        // A non-empty tip from the model wins; otherwise one of two built-in texts is chosen by
        // whether any item is selected.
        if (getObservable() != null && !StringUtils.isNullOrEmpty(getObservable().getTopSelectPicTip())) {
            return getObservable().getTopSelectPicTip();
        }
        return (getObservable() == null || getObservable().getTotalLength() == 0) ? "宝贝全景做封面,人气更高哦~" : "多角度,多细节,宝贝卖更快~";
    }

    private List<ImageViewVo> getCurrentImages() {
        return currentFolderPath == null ? imageList : manager.getFolderImages(currentFolderPath);
    }

    @Override
    public void commit() {
        // Runs the base class commit first and then commits the selection model.
        super.commit();
        if (getObservable() != null) {
            getObservable().commit();
        }
    }

}
