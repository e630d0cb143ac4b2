/*
 * Supplies the layout and the behaviour of the live-room share sheet, which can switch to a
 * generated poster. bindView receives the inflated view, wires the buttons and fills the poster
 * view from LivePosterInfo, so setPosterInfo and setCallback must be called before the dialog
 * binds. The share-poster button loads the three images through LivePosterShareHelper and then
 * swaps the normal share group for the poster share group. The poster buttons render the poster
 * view to a PNG at a path from ZZLiveShareUtil.createPosterFile and then share it to WeChat or
 * Moments, or save it to the gallery.
 */
package com.ralsavex.module.live.util.share;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.core.ShareDialogConfig;
import com.ralsavex.base.share.dialog.ShareDialog;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.model.ShareCallback;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.view.LivePosterView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;

public class LiveSharePosterDialog  implements View.OnClickListener , ShareDialogConfig{

    private View shareGroup;
    private View sharePosterGroup;
    private View bottomLayout;
    private LivePosterView posterView;
    private ShareDialog shareDialog;
    private LivePosterInfo posterInfo;
    private LiveShareCallback callback;
    /**
     * Passed as the source tag on both poster shares, the WeChat one and the Moments one.
     */
    private final String shareSource = "live_room";

    /**
     * shareDialog is set only in bindView, so before binding this does nothing.
     */
    private void dismissDialog() {
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_share;
    }

    @Override
    public void bindView(ShareDialog shareDialog , View view) {
        // Kept so the poster buttons can dismiss the sheet after sharing or saving.
        this.shareDialog = shareDialog;
        // Any failure while binding is caught and printed, and every step after the failing one is
        // skipped.
        try{
            posterView = view.findViewById(R.id.live_poster);
            if (posterInfo != null) {
                posterView.setData(posterInfo);
            }
            bottomLayout = view.findViewById(R.id.bottom_layout);

            shareGroup = view.findViewById(R.id.share_group);

            View sharePoster = view.findViewById(R.id.share_poster);
            sharePoster.setOnClickListener(this);
            // Without a QR code URL the poster entry is hidden and the copy-link margins are
            // zeroed. The cast assumes copy_link sits inside a LinearLayout.
            if (posterInfo != null && !TextUtils.isEmpty(posterInfo.getQrCodeImgUrl())) {
                sharePoster.setVisibility(View.VISIBLE);
            } else {
                sharePoster.setVisibility(View.GONE);
                View copyLink = view.findViewById(R.id.copy_link);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) copyLink.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                copyLink.setLayoutParams(layoutParams);
            }

            sharePosterGroup = view.findViewById(R.id.share_poster_group);
            view.findViewById(R.id.poster_friend_circle).setOnClickListener(this);
            view.findViewById(R.id.poster_wechat_friend).setOnClickListener(this);
            view.findViewById(R.id.poster_save_to_gallery).setOnClickListener(this);

            // Center the poster vertically in the space left above the bottom layout
            posterView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout. A bottomLayout height of 0 means it is not measured yet,
                    // so the margin is left alone.
                    if (posterView == null || posterView.getLayoutParams() == null || bottomLayout == null || bottomLayout.getHeight() <= 0) {
                        return;
                    }
                    int displayHeight = AppUtils.getDisplayProvider().getDisplayHeight();
                    int noticeLayoutHeight = bottomLayout.getHeight();
                    int posterHeight = AppUtils.getDisplayHelper().dp2px(379f);
                    // Example: a display of 2000px, a bottom layout of 600px and 379dp at 3x
                    // density (1137px) give a space of 263 and a top margin of 131. If the space
                    // is zero or less, the margin stays unchanged.
                    int space = displayHeight - noticeLayoutHeight - posterHeight;
                    if (space <= 0) {
                        return;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)posterView.getLayoutParams();
                    layoutParams.topMargin = (int) (space  / 2f);
                    posterView.requestLayout();
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Must be called before bindView, which reads posterInfo once to fill the poster view and to
     * decide whether the poster entry is shown.
     */
    public LiveSharePosterDialog setPosterInfo(LivePosterInfo posterInfo) {
        this.posterInfo = posterInfo;
        return this;
    }

    /**
     * The callback receives a ShareType for each poster button and onComplete for poster shares.
     */
    public ShareDialogConfig setCallback(LiveShareCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Shows or clears the busy indicator only when the current activity is a BaseActivity;
     * otherwise it does nothing.
     */
    private void setBusy(boolean busy, String busyContent) {
        FragmentActivity cr = BaseActivity.getCurrentFragmentActivity();
        if (cr instanceof BaseActivity) {
            ((BaseActivity) cr).setOnBusyWithString(busy, busyContent);
        }
    }

    @Override
    public int getWeixinViewId() {
        return R.id.wechat_friend;
    }

    @Override
    public int getWeixinZoneViewId() {
        return R.id.friend_circle;
    }

    /**
     * No view id is given for QQ, Qzone or Sina; each of these three getters returns 0.
     */
    @Override
    public int getQqViewId() {
        return 0;
    }

    @Override
    public int getQzoneViewId() {
        return 0;
    }

    @Override
    public int getSinaViewId() {
        return 0;
    }

    @Override
    public int getCopyLinkViewId() {
        return R.id.copy_link;
    }

    @Override
    public int getCloseViewId() {
        return R.id.close;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // onShareType fires before loading starts, so the poster type is reported even when
        // loading later fails.
        if (id == R.id.share_poster) {

            if (callback != null) {
                callback.onShareType(ZZLiveShareUtil.ShareType.poster);
            }

            LivePosterShareHelper posterShareHelper = new LivePosterShareHelper();

            // The portrait is resized to 36dp, and the cover and QR code use the default resize.
            // posterInfo is dereferenced here without a check; the button is visible only when
            // posterInfo has a QR code URL.
            posterShareHelper.loadPosterImages(ImageUtils.resizeUrl(posterInfo.getPortrait(), AppUtils.getDisplayHelper().dp2px(36f)), ImageUtils.resizeUrlDefault(posterInfo.getLiveCover(), 0), ImageUtils.resizeUrlDefault(posterInfo.getQrCodeImgUrl(), 0), new LivePosterShareHelper.PosterImageCallback() {
                @Override
                public void onLoadingStarted() {
                    setBusy(true, "生成海报中");
                }

                @Override
                public void onLoadingFailed() {
                    // A timeout clears the busy state and shows a failure toast, and the normal
                    // share group stays in view.
                    setBusy(false, null);
                    ToastUtil.makeText("海报生成失败", ToastStyle.DANGER).show();
                }

                @Override
                public void onLoadingComplete() {
                    setBusy(false, null);
                    // Loading finishes asynchronously, so the fields are checked first. Only once
                    // every image has loaded does the poster group replace the share group.
                    if (shareGroup == null || sharePosterGroup == null || posterView == null) {
                        return;
                    }
                    shareGroup.setVisibility(View.GONE);
                    sharePosterGroup.setVisibility(View.VISIBLE);
                    posterView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onImageLoaded(int key, Bitmap bitmap) {
                    if (posterView == null) {
                        return;
                    }
                    // The keys match those set in LivePosterShareHelper; any other key is ignored.
                    if (key == 1) {
                        posterView.setPortraitBitmap(bitmap);
                    } else if (key == 2) {
                        posterView.setLiveCoverBitmap(bitmap);
                    } else if (key == 3) {
                        posterView.setLiveQRCodeBitmap(bitmap);
                    }
                }
            });


        } else if (id == R.id.poster_friend_circle) {

            if (callback != null) {
                callback.onShareType(ZZLiveShareUtil.ShareType.poster_wechatZone);
            }

            // A null path, from storage that is not mounted or a directory that cannot be made,
            // leaves result false. Then nothing is shared and the sheet stays open with no
            // message.
            String imagePath = ZZLiveShareUtil.createPosterFile();
            boolean result = false;
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap bitmap = posterView.createPosterBitmap();
                result = AppUtils.getNetProvider().saveBitmapToFile(bitmap, new File(imagePath), null);
            }

            if (result) {
                ShareInfoProxy shareInfoProxy = new ShareInfoProxy();
                shareInfoProxy.setPlatform(SharePlatform.WEIXIN_ZONE);
                shareInfoProxy.setImagePath(imagePath);
                // This cast assumes the clicked view's context is a BaseActivity.
                shareInfoProxy.setActivity((BaseActivity) v.getContext());
                shareInfoProxy.setSourceTag(shareSource);
                // The sheet is dismissed right after the share is handed off, and completion comes
                // back through createShareListener.
                ShareManager.share(shareInfoProxy, createShareListener());
                dismissDialog();
            }



        } else if (id == R.id.poster_wechat_friend) {

            if (callback != null) {
                callback.onShareType(ZZLiveShareUtil.ShareType.poster_wechat);
            }
            String imagePath = ZZLiveShareUtil.createPosterFile();

            boolean result = false;
            if (!TextUtils.isEmpty(imagePath)) {
                Bitmap bitmap = posterView.createPosterBitmap();
                result = AppUtils.getNetProvider().saveBitmapToFile(bitmap, new File(imagePath), null);
            }

            if (result) {
                ShareInfoProxy shareInfoProxy = new ShareInfoProxy();
                // Of the two poster shares, only the WeChat-friend share sets a share id.
                shareInfoProxy.setShareId("1");
                shareInfoProxy.setPlatform(SharePlatform.WEIXIN);
                shareInfoProxy.setImagePath(imagePath);
                shareInfoProxy.setActivity((BaseActivity) v.getContext());
                shareInfoProxy.setSourceTag(shareSource);
                ShareManager.share(shareInfoProxy, createShareListener());
                dismissDialog();
            }

        } else if (id == R.id.poster_save_to_gallery) {
            if (callback != null) {
                callback.onShareType(ZZLiveShareUtil.ShareType.poster_saveToGallery);
            }

            String imagePath = ZZLiveShareUtil.createPosterFile();

            boolean result = false;
            if (!TextUtils.isEmpty( imagePath )) {
                Bitmap bitmap = posterView.createPosterBitmap();
                result = AppUtils.getNetProvider().saveBitmapToFile(bitmap, new File(imagePath), null);
            }

            if (result){
                // The media scan broadcast is sent, the sheet closed and the success toast shown
                // only when the bitmap was actually written.
                ZZLiveShareUtil.scanFile(imagePath);
                dismissDialog();
                ToastUtil.makeText("保存成功", ToastStyle.SUCCESS).show();
            }



        }
    }


    /**
     * Only onComplete is forwarded to the LiveShareCallback; cancel, error, pre-share and
     * post-share events are ignored.
     */
    private ShareCallback createShareListener() {
        return new ShareCallback() {
            @Override
            public void beforeShareCancel(ShareInfoProxy shareInfoProxy) {

            }

            @Override
            public void onComplete(ShareInfoProxy shareInfoProxy) {
                if (callback != null) {
                    callback.onComplete(shareInfoProxy);
                }
            }

            @Override
            public void onCancel(ShareInfoProxy shareInfoProxy) {

            }

            @Override
            public void onError(ShareInfoProxy shareInfoProxy, String s) {

            }

            @Override
            public void onPreShare(ShareInfoProxy shareInfoProxy) {

            }

            @Override
            public void onPostShare(ShareInfoProxy shareInfoProxy) {

            }
        };
    }
}
