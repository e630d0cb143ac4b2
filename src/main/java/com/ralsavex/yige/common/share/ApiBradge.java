/*
 * Opens the share dialog for a router call and answers through the same request. commonShare reads
 * the share fields from the request's Bundle and builds a share info from them. It wraps that
 * info, the dialog title and a listener into a ShareParamsVo and shows the dialog on the activity
 * in front. The request is answered later by the listener, or at once with -1 when sharing cannot
 * start.
 */
package com.ralsavex.yige.common.share;

import android.app.Activity;
import android.os.Bundle;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.core.ShareEventListener;
import com.ralsavex.base.share.menu.ShareMenuModule;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.vo.ShareParamsVo;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.util.impl.AppUtils;

/**
 * The app's side of "main/ApiBradge" for its modules: apiBradgeCommonShare opens the app's share
 * dialog on the page in front with the title, content, url, image and dialog title sent, and
 * answers the share's result: 0 shared, -1 failed or cancelled (the codes the web bridge's share
 * gives).
 */
@ApiModule(getGroup = "main", getName = "ApiBradge")
public class ApiBradge {

    @ApiMethod(isMainThread = false, action = "apiBradgeCommonShare")
    public void commonShare(final ApiReq req) {
        Bundle params = req.getParams();
        Activity top = AppUtils.getApplicationProvider().getTopActivity();
        // With no params there is nothing to share, and without a BaseActivity on top there is no
        // fragment manager to show the dialog on. In both cases the caller gets -1 at once and no
        // dialog opens.
        if (params == null || !(top instanceof BaseActivity)) {
            req.callback(-1);
            return;
        }
        BaseActivity activity = (BaseActivity) top;
        // The factory takes the image url before the page url, the reverse of the Bundle reads'
        // order of meaning, so keep the key-to-argument pairing when editing. The two trailing
        // nulls leave its last two arguments empty.
        ShareInfoProxy shareInfo = ShareInfoFactory.createShareInfo(activity,
                params.getString("apiBradgeCommonShareTitle"), params.getString("apiBradgeCommonShareContent"),
                params.getString("apiBradgeCommonShareImageUrl"), params.getString("apiBradgeCommonShareUrl"), null, null);
        // The listener captures req, so each answer after this point comes from the share flow
        // once the dialog is in use, not from this method's return.
        ShareParamsVo shareParams = new ShareParamsVo()
                .setShareContent(new ShareMenuModule().setTitle(params.getString("apiBradgeCommonShareDialogTitle")))
                .setShareInfoProxy(shareInfo)
                .setShareCallback(new ShareEventListener() {
                    @Override
                    public void onComplete(ShareInfoProxy info) {
                        req.callback(0);
                    }

                    @Override
                    public void onError(ShareInfoProxy info, String errMsg) {
                        // An error and a cancel both answer -1, so the caller cannot tell them
                        // apart.
                        req.callback(-1);
                    }

                    @Override
                    public void onCancel(ShareInfoProxy info) {
                        req.callback(-1);
                    }
                });
        // The dialog can be closed by the back key or by a tap outside it.
        DialogManager.create()
                .setDialogType("BasePageBaseShareDialog")
                .setLayoutParams(new DialogConfig().setPosition(1).setCancelableOnBack(true).setOutsideCancelable(true))
                .setDataRequest(new DialogBuilder().setData(shareParams))
                .show(activity.getSupportFragmentManager());
    }
}
