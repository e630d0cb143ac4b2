package com.ralsavex.yige.common.webview;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.page.WebDialogHandler;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.yige.business.realpersonauth.vo.PictureResultConfig;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;
import com.ralsavex.yige.common.webview.vo.CalendarResultConfig;
import com.ralsavex.yige.common.webview.vo.PlatformShareVo;
import com.ralsavex.yige.common.webview.vo.PopWindowItemVo;
import com.ralsavex.yige.common.webview.vo.ShareBaseVo;
import com.ralsavex.yige.common.webview.vo.VideoResultConfig;
import com.ralsavex.yige.common.webview.vo.WebViewNotifyResult;

import java.util.List;

/**
 * What the JS bridge ({@link WebviewAPI}) may ask of the page hosting the H5: title bar, buttons,
 * back intercept, login gate, share, media results and closing. {@link WebviewFragment} implements it.
 */
public abstract class IWebviewFramgent extends BaseFragment {

    public abstract String getLoadUrl();

    public abstract void disableSlideBack();

    public abstract boolean setHeadBarVisible(boolean isVisible);

    public abstract void closeLoadingDialog();

    public abstract void setTitle(String title);

    public abstract void showSearchBtn();

    public abstract void showReportMomentButton(Object[] params);

    public abstract void setBackInterceptPop(BackInterceptPopVo vo);

    public abstract void cancelBackInterceptPop();

    public abstract void checkLoginBeforeDoSomething(String methodName, Object[] params);

    public abstract void checkLoginBeforeDoSomething(String methodName, Object[] params, boolean isForceLogin);

    public abstract void hideSkeletonIcon();

    public abstract void specialShare(ShareBaseVo baseVo);

    public abstract void shareToPlatform(PlatformShareVo vo);

    public abstract void shareDealPoster(ShareInfoProxy shareProxy);

    /**
     * Calls the JS function {@code callback} with a result code and a JSON string.
     */
    protected abstract void callJS(String callback, String code, String data);

    public abstract void resetLeftButton();

    public abstract void resetRightButton();

    public abstract void clearButtonContainer();

    public abstract void setRightButtonStyle(String color);

    public abstract long getWebViewInitializeStartTime();

    public abstract boolean isStatusBarSupportTransparent();

    public abstract void closePage();

    public abstract void startTakeIDCard(boolean isFront, String note, int quality);

    public abstract void setPictureResultConfig(PictureResultConfig picturResultConfig);

    public abstract void setVideoResultConfig(VideoResultConfig resultConfig);

    public abstract void setActivityResult(@NonNull WebViewNotifyResult vo);

    public abstract void hideLeftTopInnerBackLayout();

    public abstract void saveCalendarRemind(CalendarResultConfig config, int permissionResult, String extra);

    public abstract void addCommonButton(String iconUrl, String text, String textColor, String jumpUri, String tag, String callback,
                                         List<PopWindowItemVo> bubbleDataVos);

    /**
     * Hands data from a web dialog on to the hosting page when it takes such data.
     */
    public void transferInfoByWebDialog(String data) {
        // Null when the fragment is detached. The instanceof test is then false and nothing is
        // sent.
        Activity activity = getActivity();
        // A WebviewActivity host never receives the data here, even if it implements
        // WebDialogHandler.
        if (activity instanceof WebDialogHandler && !(activity instanceof WebviewActivity)) {
            ((WebDialogHandler) activity).transferInfoByWebDialog(data);
        }
    }
}
