/*
 * Holds the picture-selection activity's route parameters, builds one SelectPictureModel from them
 * and shares it with every ModelBindable fragment. onStart creates the model once and pushes it to
 * the fragments; notifyChanged and onModelChanged replace the model and push it again.
 * handleFinish decides what the activity returns: the selected data with RESULT_OK after a commit,
 * a confirmation dialog when a changed video would be lost, or only the request id with
 * RESULT_CANCELED. The getters expose the parameters that are not copied into the model.
 */
package com.ralsavex.yige.common.media.selectpicture.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.yige.common.dnka.ForceSave;
import com.ralsavex.yige.common.dnka.SkipSave;
import com.ralsavex.yige.common.media.selectpicture.contract.ActivityProvider;
import com.ralsavex.yige.common.media.selectpicture.contract.ModelBindable;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.ArrayList;

@RouteParam
public class SelectPictureActivityVersionTwoPresenter {
    /**
     * Null until initModel, setModel or notifyChanged supplies one; the exit checks treat null as
     * nothing to keep.
     */
    @ForceSave
    private SelectPictureModel model;


    /**
     * The initial selection, given to the SelectPictureModel constructor; changes after that live
     * in the model.
     */
    @RouteParam(name = "key_for_pic_paths")
    @Keep
    private ArrayList<String> selectedPicturePaths;

    /**
     * Copied into the model, and returned in both the OK result and the cancelled result.
     */
    @RouteParam(name = "key_for_request_id")
    @Keep
    private String requestId;

    /**
     * The video to start with; it is copied into the model, and the model's video then drives the
     * exit confirmation.
     */
    @RouteParam(name = "videoData")
    @Keep
    private VideoVo videoVo;

    /**
     * Default 12; exposed only through getMaxSize and not copied into the model.
     */
    @RouteParam(name = "SIZE")
    @Keep
    private int maxSize = 12;

    @RouteParam(name = "key_max_pic_tip")
    @Keep
    private String tip;

    @RouteParam(name = "key_top_select_pic_tip")
    @Keep
    private String topSelectPicTip;

    @RouteParam(name = "key_can_click_btn_when_no_pic")
    @Keep
    private boolean canClickBtnWhenNoPic = true;

    @RouteParam(name = "key_perform_take_picture")
    @Keep
    private boolean performTakePicture = false;

    @RouteParam(name = "fromSource")
    @Keep
    private String fromSource = "";

    @RouteParam(name = "can_take_photo")
    @Keep
    private boolean canTakePhoto = true;

    @RouteParam(name = "can_take_video")
    @Keep
    private boolean canTakeVideo = false;
    @RouteParam(name = "key_max_count_include_video")
    @Keep
    private boolean isMaxCountIncludeVideo = false;
    @RouteParam(name = "key_take_video_tip")
    @Keep
    private String takeVideoTip;
    @RouteParam(name = "key_for_show_video_list")
    @Keep
    private boolean showVideoList= false;
    /**
     * The defaults of -1, -1 and 30 go into the model unchanged when the route leaves these keys
     * out.
     */
    @RouteParam(name = "key_for_image_limit")
    @Keep
    private int imageLimit = -1;
    @RouteParam(name = "key_for_video_limit")
    @Keep
    private int videoLimit = -1;
    @RouteParam(name = "key_for_video_length")
    @Keep
    private int videoMaxLength = 30;
    @RouteParam(name = "key_for_lack_tip")
    @Keep
    private String lackTip;
    /**
     * Uses the same key as the fragment argument; here it is only exposed through isShowFirstPage.
     */
    @RouteParam(name = "KEY_FOR_SHOULD_SHOW_FIRST_PAGE")
    @Keep
    private boolean showFirstPage = true;

    @RouteParam(name = "key_for_image_edit")
    @Keep
    private boolean enableImageEidt = false;

    @RouteParam(name = "key_for_edit_business_type")
    @Keep
    private String editBusinessType = "";

    /**
     * 持有界面
     */
    @SkipSave
    private ActivityProvider activityProvider;


    public SelectPictureActivityVersionTwoPresenter(ActivityProvider activityProvider) {
        setActivityProvider(activityProvider);
    }

    public void onDestroy() {
    }

    /**
     * Hands the saved bundle to RouteBusFactory.injectParams to fill this object. Calling it
     * before onStart lets initModel use what it fills.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        RouteBusFactory.injectParams(this, savedInstanceState);
    }

    public void setActivityProvider(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * The model must exist before it is bound. Since initModel keeps an existing model, repeated
     * starts re-bind the same instance.
     */
    public void onStart() {
        initModel();
        bindModelToFragments();
    }

    /**
     * With no activity, nothing is bound. It walks the fragments added to the activity's support
     * manager and calls bindModel on each ModelBindable; for example, with the selected-list
     * fragment and one plain fragment, only the first is bound. The list is read again on every
     * step, and a null list counts as zero.
     */
    private void bindModelToFragments() {
        BaseActivity activity = activityProvider.getActivity();
        if (activity == null) {
            return;
        }
        for (int i = 0; i < (activity.getSupportFragmentManager().getFragments() == null ? 0 : activity.getSupportFragmentManager().getFragments().size()); i++) {
            if (activity.getSupportFragmentManager().getFragments().get(i) instanceof ModelBindable) {
                ((ModelBindable) activity.getSupportFragmentManager().getFragments().get(i)).bindModel(model);
            }
        }
    }

    /**
     * Runs only when no model exists yet, so a model set earlier keeps its state and is not
     * rebuilt from the route fields.
     */
    private void initModel() {
        if (model == null) {
            model = new SelectPictureModel(selectedPicturePaths);
            model.setTip(tip);
            model.setTopSelectPicTip(topSelectPicTip);
            model.setShowVideoList(showVideoList);
            model.setImageLimit(imageLimit);
            model.setVideoLimit(videoLimit);
            model.setVideoMaxLength(videoMaxLength);
            model.setRequestId(requestId);
            model.setVideoData(videoVo);
        }
    }

    /**
     * True unless a model exists, is not committed, holds a video and that video has changed; this
     * is the same case in which handleFinish shows the dialog. Example: committed false, video
     * present and changed true gives false; without the video it gives true.
     */
    public boolean canExitWithoutConfirm() {
        return model == null || model.isCommitted() || model.getVideoData() == null || !model.isVideoHasChanged();
    }

    /**
     * The return value says whether the activity may finish now: true after a result is set, false
     * while the dialog is up. With no activity or no model, it returns true without setting any
     * result.
     */
    public boolean handleFinish() {
        BaseActivity activity = activityProvider.getActivity();

        if (activity == null || model == null) {
            return true;
        }

        // 已提交，选图完成，设置数据
        if (model.isCommitted()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", model == null ? null : model.getAllVoPaths());
            bundle.putParcelableArrayList("dataListWithData", model.getImageViewVos());
            bundle.putString("key_for_request_id", model.getRequestId());
            bundle.putBoolean("isAllOriginal", model.isSupportOriginal());
            bundle.putParcelable("videoData", model.getVideoData());
            // The activity's own starting intent is reused when there is one, so its existing
            // extras go back together with these keys.
            Intent intent = activity.getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            return true;
        }
        // 拍摄的视频未上传，提示放弃编辑
        if (model.getVideoData() != null && model.isVideoHasChanged()) {
            DialogManager.create()
                         .setDialogType("titleContentLeftAndRightTwoBtnType").setDataRequest(
                        new DialogBuilder()
                                .setContent("刚刚拍好的视频，真的确认不上传么~")
                                .setButtons(new String[]{"确认放弃", "我再想想"})
                )
                         .setLayoutParams(new DialogConfig()
                                 .setOutsideCancelable(true)
                                 .setPosition(0)
                         )
                         .setCallbackHandler(new DialogCallback() {
                             @Override
                             public void callback(DialogResult dialogResult) {
                                 // Only position 1001 drops the video and finishes the activity
                                 // itself; any other position keeps the page open.
                                 switch (dialogResult.getPosition()) {
                                     case 1001:
                                         model.setVideoData(null);
                                         activity.finish();
                                         break;
                                     default:
                                         break;
                                 }
                             }
                         })
                         .show(activity.getSupportFragmentManager());
            return false;
        }

        // 未提交，仅回传请求 id
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("key_for_request_id", model.getRequestId());
        activity.setResult(Activity.RESULT_CANCELED, intent);
        return true;
    }

    public SelectPictureModel getModel() {
        return model;
    }

    /**
     * Replaces the model without pushing it to the fragments; notifyChanged does both.
     */
    public void setModel(SelectPictureModel model) {
        this.model = model;
    }

    /** Takes the changed model as the shared one and hands it to every ModelBindable fragment again. */
    public void notifyChanged(SelectPictureModel model) {
        this.model = model;
        bindModelToFragments();
    }

    /** Same job as {@link #notifyChanged(SelectPictureModel)}, under the name the selected-list presenter uses. */
    public void onModelChanged(SelectPictureModel model) {
        notifyChanged(model);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isCanClickBtnWhenNoPic() {
        return canClickBtnWhenNoPic;
    }

    public boolean isPerformTakePicture() {
        return performTakePicture;
    }

    public String getFromSource() {
        return fromSource;
    }

    public boolean isShowFirstPage() {
        return showFirstPage;
    }

    public boolean isCanTakePhoto() {
        return canTakePhoto;
    }

    public boolean isCanTakeVideo() {
        return canTakeVideo;
    }

    public boolean isMaxCountIncludeVideo() {
        return isMaxCountIncludeVideo;
    }

    public String getTakeVideoTip() {
        return takeVideoTip;
    }

    public String getLackTip() {
        return lackTip;
    }

    /**
     * Returns the field spelled enableImageEidt, which is filled from key_for_image_edit.
     */
    public boolean isEnableImageEdit() {
        return enableImageEidt;
    }

    public String getEditBusinessType() {
        return editBusinessType;
    }
}
