/*
 * Shows the pictures already chosen in the picture selector and handles preview, editing and
 * completion for them. Data comes from the observable selection model held by
 * BaseSelectPicturePresenter. Each change event redraws the list through SelectPictureView,
 * updates the count text and scrolls to the changed item. Preview opens a PreviewPopWindow over a
 * snapshot of the selection: confirming leads to a commit, and closing restores the snapshot's
 * paths. Committing may first ask whether to upload over mobile data, then commits the model and
 * finishes the activity; edited images come back through onImageEdited.
 */
package com.ralsavex.yige.common.media.selectpicture.presenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.module.zzwebresource.common.util.CollectionUtils;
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
import com.ralsavex.yige.common.media.selectpicture.SelectPictureActivityVersionTwo;
import com.ralsavex.yige.common.media.selectpicture.adapter.PicPreviewAdapter;
import com.ralsavex.yige.common.media.selectpicture.contract.SelectPictureView;
import com.ralsavex.yige.common.media.selectpicture.contract.PictureSelectedShowPresenter;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureChangeEvent;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;
import com.ralsavex.yige.common.ui.carousel.CarouselClickListener;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult;
import com.ralsavex.yige.common.ui.custompopwindow.PreviewPopWindow;
import com.ralsavex.yige.common.util.ContextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectedShowPresenterImpl extends BaseSelectPicturePresenter<SelectPictureModel, SelectPictureChangeEvent> implements PictureSelectedShowPresenter {
    private SelectPictureView pictureView;
    /**
     * Held weakly so the presenter does not keep the activity alive; every use goes through
     * getActivity(), which returns null once the activity has been collected.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Only displayed in the confirm text and passed to the preview here; this class does not
     * enforce it when items are added.
     */
    private int maxCount;
    private boolean showSelectCheckbox = true;
    /**
     * When false, commit refuses to finish with zero items and shows lackTip, or a default string
     * if lackTip is empty.
     */
    private boolean canClickBtnWhenNoPic = true;
    //缺图提示
    private String lackTip;
    /**
     * When true, an attached video counts as one extra item in getPicCount.
     */
    private boolean includeVideo = false;
    private boolean enableImageEdit = false;
    /**
     * Captured from the preview's event type 2 so onImageEdited can refresh the edited page. It is
     * held weakly so a closed preview's adapter is not retained.
     */
    private WeakReference<PicPreviewAdapter> previewAdapterRef;

    /**
     * Factory in place of a public constructor: it assigns every setting, and pictureView is
     * expected to be non-null.
     */
    public static PictureSelectedShowPresenterImpl create(@NonNull SelectPictureView pictureView, BaseActivity activity, int maxCount, boolean showSelectCheckbox, boolean canClickBtnWhenNoPic, boolean includeVideo, String lackTip, boolean enableImageEdit) {
        PictureSelectedShowPresenterImpl presenter = new PictureSelectedShowPresenterImpl();
        presenter.pictureView = pictureView;
        presenter.activityRef = new WeakReference<>(activity);
        presenter.maxCount = maxCount;
        presenter.showSelectCheckbox = showSelectCheckbox;
        presenter.canClickBtnWhenNoPic = canClickBtnWhenNoPic;
        presenter.includeVideo = includeVideo;
        presenter.lackTip = lackTip;
        presenter.enableImageEdit = enableImageEdit;
        return presenter;
    }

    @Override
    protected void onEventChanged(@Nullable SelectPictureChangeEvent type) {
        if (null == getObservable()) {
            return;
        }
        int modifyPosition = null == type ? -1 : type.getModifyPosition();
        showImageList(getObservable().getAllVos());
        scrollToPosition(modifyPosition);
    }
    private void scrollToPosition(int modifyPosition) {
        if (null != pictureView) {
            pictureView.scrollToPosition(modifyPosition);
        }
    }

    /**
     * Passes this presenter to the view as the handler for unselect and preview actions. The
     * confirm text is a format string filled with the current count and maxCount.
     */
    protected void showImageList(List<ImageViewVo> imageItems) {
        if (null != pictureView) {
            pictureView.showSelectedPictures(imageItems, this);
            pictureView.setConfirmText(String.format(AppUtils.getApplicationProvider().getString(R.string.jb), getPicCount(), getMaxCount()));
        }
    }

    private int getMaxCount() {
        return maxCount;
    }

    /**
     * Counts list items, plus one when includeVideo is set and video data exists. For example,
     * three images and a video give 4, and no model gives 0.
     */
    public int getPicCount() {
        if (includeVideo) {
            int pic = 0;
            if(null != getObservable() && (null != getObservable().getVideoData())){
                pic = 1;
            }
            if (null != getObservable() && null != getObservable().getAllVos()) {
                return getObservable().getAllVos().size() + pic;
            }
            return pic;
        } else {
            if (null != getObservable() && null != getObservable().getAllVos()) {
                return getObservable().getAllVos().size();
            }
            return 0;
        }
    }

    @Override
    public boolean onImageUnselected(ImageViewVo imageItem) {
        if (null == imageItem) {
            return false;
        }
        imageItem.setSelected(false);
        if (null != getObservable()) {
            getObservable().removeImage(imageItem, "PictureSelectedShowPresenterImpl");
        }
        return true;
    }

    @Override
    public void onTipChanged(String tip) {
    }

    @Override
    public void onPictureListChanged(ArrayList<ImageViewVo> obtainPathSelectList) {
    }


    /**
     * May return null. Callers check it, except where a dialog is shown right after a null check.
     */
    private BaseActivity getActivity() {
        return activityRef.get();
    }

    /**
     * 预览图片
     */
    @Override
    public void previewImage(ImageViewVo imageItem, String tag) {
        // Nothing is previewed without an activity or with an empty selection.
        if (null == getActivity() || null == getObservable() || null == getObservable().getAllVos() || getObservable().getAllVos().size() <= 0) {
            return;
        }
        // A video item is opened in an external player instead of the carousel. It is shared
        // through the app's FileProvider with read permission granted, so the player can open the
        // content URI.
        if ("video".equals(imageItem.getType())) {
            Uri photoURI = FileProvider.getUriForFile(ContextUtils.getContext(), "com.ralsavex.yige.file-provider",new File(imageItem.getActualPath()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(photoURI, "video/*");
            this.getActivity().startActivity(intent);
            return;
        }



        // Snapshot taken before the preview opens, so closing the preview can restore the paths as
        // they were. The list copy below is shallow: it holds the same item objects.
        final List<String> allVoPaths = getObservable().getAllVoPaths();
        final List<ImageViewVo> lastImageItems = new ArrayList<>();
        if (null != getObservable().getAllVos()) {
            for (ImageViewVo item : getObservable().getAllVos()) {
                lastImageItems.add(item);
            }
        }
        //选中的图片
        int selectPosition = getObservable().getAllVos().indexOf(imageItem);
        // An item not in the list gives -1 from indexOf, so the preview starts at the first page.
        selectPosition = selectPosition < 0 ? 0 : selectPosition;
        CarouselClickListener clickListener = null;
        // Without image editing the listener stays null, so the preview gets no edit callbacks.
        if (enableImageEdit) {
            clickListener = new CarouselClickListener() {
                @Override
                public void onItemClick(View v, int eventType, int position, Object objectData) {
                    // Event type 1 carries the tapped item and its page position, which the view
                    // uses to open the editor. onImageEdited later receives that same position.
                    if (1 == eventType) {
                        ImageViewVo imageViewVo = (ImageViewVo) objectData;
                        if (pictureView != null) {
                            pictureView.openPhotoEditor(imageViewVo, position);
                        }
                    } else if (2 == eventType) {
                        PicPreviewAdapter previewAdapter = (PicPreviewAdapter) objectData;
                        previewAdapterRef = new WeakReference<>(previewAdapter);
                    }
                }
            };
        }

        PreviewPopWindow.showPicPreviewDialog(
                getActivity().getSupportFragmentManager(),
                getObservable().getTip(),
                selectPosition,
                maxCount,
                getObservable().getAllVos(),
                lastImageItems,
                new PopWindowCallback() {
                    @Override
                    public void callback(PopWindowResult result) {
                        // Result position 1 is the preview's confirm action; any other result, or
                        // null, is handled as a close.
                        if (null != result && result.getPosition() == 1) {
                            // Without WiFi, with the video list shown and at least one video
                            // selected, the user must confirm uploading over mobile data. The
                            // dialog's Chinese title says this, with cancel and confirm buttons.
                            if (null != getActivity() && null != getObservable() && !AppUtils.getDisplayProvider().isWifiConnected() && getObservable().isShowVideoList() && getObservable().getAllSelectedVideoCount() > 0) {
                                DialogManager.create()
                                        .setDialogType("titleContentLeftAndRightTwoBtnType")
                                        .setDataRequest(new DialogBuilder()
                                                .setTitle("当前未连接WiFi，将使用移动网络上传")
                                                .setButtons(new String[]{"取消","确定"}))
                                        .setLayoutParams(new DialogConfig()
                                                .setOutsideCancelable(false)
                                                .setCancelableOnBack(true)
                                                .setPosition(0))
                                        .setCallbackHandler(new DialogCallback() {
                                            @Override
                                            public void callback(DialogResult dialogResult) {
                                                switch (dialogResult.getPosition()){
                                                    // Only dialog position 1002 proceeds. It calls the
                                                    // base commit directly, skipping this class's
                                                    // lack-of-pictures check, then commits the model and
                                                    // finishes; any other position leaves the activity
                                                    // open.
                                                    case 1002:
                                                        PictureSelectedShowPresenterImpl.super.commit();
                                                        if (null != getObservable()) {
                                                            getObservable().commit();
                                                        }
                                                        if(null != getActivity()){
                                                            getActivity().finish();
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        })
                                        .show(getActivity().getSupportFragmentManager());
                            } else {
                                //完成
                                commit();
                                if(null != getActivity()){
                                    getActivity().finish();
                                }
                            }

                        } else {
                            //关闭
                            if (null != getObservable()) {
                                // Restores the snapshot paths taken before preview, then tells the
                                // hosting activity's presenter about the model, so changes made in
                                // the preview are rolled back there as well.
                                getObservable().syncPaths(allVoPaths);
                                if (getActivity() instanceof SelectPictureActivityVersionTwo) {
                                    SelectPictureActivityVersionTwo activity = (SelectPictureActivityVersionTwo) getActivity();
                                    activity.getPresenter().onModelChanged(getObservable());
                                }
                            }
                        }
                    }
                },
                showSelectCheckbox,
                getObservable(),
                tag,
                clickListener
        );
    }


    @Override
    public boolean canSelectItem(ImageViewVo imageItem) {
        return false;
    }

    @Override
    protected boolean matchesEvent(SelectPictureChangeEvent type) {
        return true;
    }

    /**
     * 完成操作
     */
    @Override
    public void commit() {
        super.commit();

        if (!canClickBtnWhenNoPic && getPicCount() <= 0) {
            String lackTipInner = AppUtils.getApplicationProvider().getString(R.string.ml);
            // A non-empty custom tip replaces the default string resource.
            lackTipInner = StringUtils.isNotEmpty(lackTip) ? lackTip : lackTipInner;
            ToastUtil.show5(getActivity(), lackTipInner, ToastStyle.DANGER);
        } else {
            // Same mobile-data confirmation as in the preview callback, for when completion is
            // started outside the preview.
            if (null != getActivity() && null != getObservable() && !AppUtils.getDisplayProvider().isWifiConnected() && getObservable().isShowVideoList() && getObservable().getAllSelectedVideoCount() > 0) {
                DialogManager.create()
                        .setDialogType("titleContentLeftAndRightTwoBtnType")
                        .setDataRequest(new DialogBuilder()
                                .setTitle("当前未连接WiFi，将使用移动网络上传")
                                .setButtons(new String[]{"取消","确定"}))
                        .setLayoutParams(new DialogConfig()
                                .setOutsideCancelable(false)
                                .setCancelableOnBack(true)
                                .setPosition(0))
                        .setCallbackHandler(new DialogCallback() {
                            @Override
                            public void callback(DialogResult dialogResult) {
                                switch (dialogResult.getPosition()){
                                    // Dialog position 1002 commits the model and finishes. Cancel
                                    // or back leaves everything unchanged.
                                    case 1002:
                                        if (null != getObservable()) {
                                            getObservable().commit();
                                        }
                                        if(null != getActivity()){
                                            getActivity().finish();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show(getActivity().getSupportFragmentManager());
            } else {
                //完成
                if (null != getObservable()) {
                    // With no network warning needed, the model is committed right away and the
                    // activity finishes.
                    getObservable().commit();
                }
                getActivity().finish();
            }
        }
    }

    //更新图片地址
    public void onImageEdited(String editedPath, int editedPosition) {
        ZLog.verboseFormat("editedPath=%s editedPosition=%s", editedPath, editedPosition);
        if (getObservable() == null) {
            return;
        }
        ImageViewVo vo = CollectionUtils.getItem(getObservable().getAllVos(), editedPosition);
        if (vo != null) {
            String oldPath = vo.getActualPath();
            vo.setActualPath(editedPath);
            vo.setThumbnailPath("");
            // Refreshes only the edited page of a still-open preview; an adapter that has been
            // collected is skipped.
            if (previewAdapterRef != null && previewAdapterRef.get() != null) {
                previewAdapterRef.get().refreshItem(editedPosition);
            }

            //最终输出地址并替换图片地址
            replaceImagePath(oldPath, editedPath);
        }
    }

    /**
     * Rewrites every other item whose path still equals oldPath, then records the last index whose
     * path equals newPath. For example, for paths a,b,a with item 0 edited to e, item 2 is
     * rewritten too, and newIndex becomes 2; with no match it stays -1.
     */
    private void replaceImagePath(String oldPath, String newPath) {
        if (null != getObservable() && null != getObservable().getAllVos()) {
            int newIndex = -1;
            List<ImageViewVo> allVos = getObservable().getAllVos();
            for (int index = 0; index < allVos.size(); index++) {
                ImageViewVo vo = getObservable().getAllVos().get(index);
                if (vo != null) {
                    if (AppUtils.getCommonHelper().isEqual(vo.getActualPath(), oldPath)) {
                        vo.setActualPath(newPath);
                        vo.setThumbnailPath("");
                    }
                    if (AppUtils.getCommonHelper().isEqual(vo.getActualPath(), newPath)) {
                        newIndex = index;
                    }
                }
            }
            // The model is notified with the found index, or -1 when no item carries the new path.
            getObservable().notifyImageAdded(newIndex, "PictureSelectedShowPresenterImpl");
        }
        // The selector activity's own presenter is also notified, so its grid shows the edited
        // paths.
        if (getActivity() instanceof SelectPictureActivityVersionTwo) {
            SelectPictureActivityVersionTwo activity = (SelectPictureActivityVersionTwo) getActivity();
            activity.getPresenter().onModelChanged(getObservable());
        }
    }
}
