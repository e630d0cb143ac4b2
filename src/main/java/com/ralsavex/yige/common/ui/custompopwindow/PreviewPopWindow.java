/*
 * Static entry points that wrap a content object (ImagePopupContent, FolderListPopup,
 * SelectedPicPreviewModule or ShareView) in a DialogFragment and show it, or hand share parameters
 * to DialogManager. Each method checks its inputs first. When a required argument is missing, it
 * shows nothing and returns null, or simply returns for the void method. A null from
 * DialogFragment.newInstance is passed back the same way. The web and ShareView dialogs also
 * refuse to open while the static PopupDialog.isShow flag is set, and so does the DialogManager
 * share sheet. The folder and preview dialogs do not check that flag.
 */
package com.ralsavex.yige.common.ui.custompopwindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ralsavex.base.share.menu.ShareMenuModule;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.vo.ShareParamsVo;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;
import com.ralsavex.yige.common.media.selectpicture.dialog.FolderListPopup;
import com.ralsavex.yige.common.media.selectpicture.dialog.SelectedPicPreviewModule;
import com.ralsavex.yige.common.share.ShareListenerProxy;
import com.ralsavex.yige.common.ui.carousel.CarouselClickListener;
import com.ralsavex.yige.common.ui.custompopwindow.animation.PopupDialog;
import com.ralsavex.yige.common.ui.custompopwindow.callback.impl.ShareView;
import com.ralsavex.yige.common.ui.custompopwindow.container.DialogFragment;
import com.ralsavex.yige.common.webview.dialog.ImagePopupContent;

import java.util.List;

@Deprecated
public class PreviewPopWindow {


    /**
     * Returns null without showing anything when fm, content or url is null, or while
     * PopupDialog.isShow is set. callback is passed on unchecked.
     */
    public static DialogFragment showWebDialog(FragmentManager fm, String content, String url, PopWindowCallback callback) {
        if(fm == null || content == null || url == null || PopupDialog.isShow){
            return null;
        }

        DialogFragment dialogFragment = DialogFragment.newInstance(
                new ImagePopupContent(content, url, callback),
                0
                );
        if(dialogFragment == null) {
            return null;
        }
        // Unlike the other dialogs here, this one is shown unanimated through showWithTag rather
        // than showInRootContent.
        dialogFragment.setAnimated(false);
        dialogFragment.showWithTag(fm);

        return dialogFragment;
    }

    public static DialogFragment showImageDialog(FragmentManager fm, boolean topOrNot, @Nullable List<String> floderList,
                                                 @Nullable List<ImageViewVo> selectedList, PopWindowCallback popWindowCallback) {
        // Only a null folder list is rejected; an empty one still opens the dialog.
        if(floderList == null){
            return null;
        }

        if(fm == null){
            return null;
        }

        //如果没有图片

        if(selectedList == null || selectedList.size() == 0){
            return null;
        }

        // topOrNot, the folder list, the selection and the callback all go unchanged to
        // FolderListPopup.
        DialogFragment dialogFragment = DialogFragment.newInstance(
                new FolderListPopup(topOrNot, floderList, selectedList, popWindowCallback),
                5
        );
        if(dialogFragment == null) {
            return null;
        }
        dialogFragment.showInRootContent(fm);
        return dialogFragment;
    }

    /**
     * Returns null when fm is null or nothing is selected; originList is not checked. Every
     * argument except listener goes to SelectedPicPreviewModule.
     */
    public static DialogFragment showPicPreviewDialog(FragmentManager fm, String titleText, int currentPosition, int maxSelectCount,
                                                      List<ImageViewVo> originList, List<ImageViewVo> selectedList, PopWindowCallback popWindowCallback, boolean preview, SelectPictureModel model, String type, CarouselClickListener listener) {
        if(fm == null){
            return null;
        }
        //如果还没选择图片
        if(selectedList == null || selectedList.size() == 0){
            return null;
        }
        SelectedPicPreviewModule module = new SelectedPicPreviewModule(titleText, currentPosition, maxSelectCount, originList, selectedList, popWindowCallback, preview, model, type);
        // The click listener is attached to the module before it is wrapped in the fragment.
        module.setItemClickListener(listener);
        DialogFragment fragment = DialogFragment.newInstance(module, 0);
        if(fragment == null) {
            return null;
        }
        fragment.showInRootContent(fm);
        return fragment;
    }

    /**
     * Only fm and shareParams are required; shareModel may be null and is passed as is to
     * ShareView.
     */
    public static DialogFragment showShareDialog(FragmentManager fm, ShareCallback shareModel, ShareInfoProxy shareParams){
        if(fm == null || shareParams == null || PopupDialog.isShow ){
            return null;
        }
        DialogFragment fragment = DialogFragment.newInstance(new ShareView(shareModel, shareParams), 1);
        if(fragment == null) {
            return null;
        }
        fragment.showInRootContent(fm);
        return fragment;
    }

    /**
     * Same guards as showShareDialog, but the sheet is built through DialogManager, so the caller
     * gets no handle to dismiss it.
     */
    public static void showBaseShareDialog(FragmentManager fm, ShareCallback shareModel, ShareInfoProxy shareParams){
        if(fm == null || shareParams == null || PopupDialog.isShow ){
            return;
        }
        // The menu module shows the link icon, and shareModel is reached only through a
        // ShareListenerProxy wrapper.
        ShareParamsVo shareParamsVo = new ShareParamsVo()
                .setShareContent(
                        new ShareMenuModule().setShowLinkIcon(true)
                )
                .setShareInfoProxy(shareParams)
                .setShareCallback(new ShareListenerProxy(shareModel));
        // Both the back key and a tap outside cancel this dialog.
        DialogManager.create()
                .setDialogType("BasePageBaseShareDialog")
                .setLayoutParams(new DialogConfig()
                        .setPosition(1)
                        .setCancelableOnBack(true)
                        .setOutsideCancelable(true))
                .setDataRequest((new DialogBuilder())
                        .setData(shareParamsVo))
                .setCallbackHandler(new DialogCallback() {
                    // Adds no behaviour; results get only the base DialogCallback handling.
                    @Override
                    public void callback(DialogResult result) {
                        super.callback(result);
                    }
                })
                .show(fm);
    }

}
