/*
 * Hosts a WebviewFragment inside a rounded container whose height and corner radius come from
 * string params. initDialog sizes the container, passes the Bundle to the fragment with
 * webShowType set to 1, and registers this dialog as the fragment's page listener. Later, the page
 * can resize the container through a setWebLayoutParam route, pass any other scheme string on
 * through callbackWithMessage, or close the dialog.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralsavex.base.page.WebDialogHandler;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.dialog.state.PopupState;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.webview.WebviewFragment;
import com.ralsavex.yige.common.webview.view.ZZRoundFrameLayout;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.InvokeRoute;
import com.ralsavex.zzrouter.vo.RouteBus;

public class WebPageDialog extends DialogViewBase<WebPageDialog.WebPageDialogParams> implements WebviewFragment.OnWebPageListener {

    private ZZRoundFrameLayout roundFrameLayout;

    @Override
    protected void initViews(DialogViewBase<WebPageDialogParams> dialogViewBase, @NonNull View rootView) {
        roundFrameLayout = rootView.findViewById(R.id.web_dialog_container);
    }

    @Override
    protected void initDialog() {
        // Without params, nothing is sized or loaded, and the container stays empty.
        if (getDataRequest() == null || getDataRequest().getData() == null) {
            return;
        }
        WebPageDialogParams dialogParams = getDataRequest().getData();
        setLayoutSize(dialogParams.getHeight(), dialogParams.getRadius());
        WebviewFragment fragment = new WebviewFragment();
        // The params must carry a Bundle, because putInt is called on it directly and a null one
        // would throw.
        Bundle bundle = dialogParams.getBundle();
        bundle.putInt("webShowType", 1);
        fragment.setArguments(bundle);
        fragment.setWebPageListener(this);
        // commitAllowingStateLoss lets the transaction go through even after the host's state has
        // been saved.
        getFragment().getChildFragmentManager().beginTransaction().replace(R.id.web_dialog_container, fragment).commitAllowingStateLoss();
        // The fragment is registered as an interceptor only when the context implements
        // WebDialogHandler.
        if (getContext() instanceof WebDialogHandler) {
            ((WebDialogHandler) getContext()).registerInterceptor(fragment);
        }

    }

    /**
     * 设置布局高度
     *
     * @param height 布局高度，如果>0，按照px来设置高度，如果<0 按照百分比来设置高度，如果==0 按照0.65来计算
     * @param radius 布局圆角，8 表示 4dp
     */
    private void setLayoutSize(String height, String radius) {
        if (roundFrameLayout == null || roundFrameLayout.getLayoutParams() == null) {
            return;
        }

        // The division is done in float before dp2px, so a radius of "9" gives 4.5.
        int radiusInt = AppUtils.getDisplayHelper().dp2px(AppUtils.getNumberParser().parseInt(radius, 0) / 2f);
        roundFrameLayout.setCornerRadius(radiusInt, radiusInt, 0, 0);

        ViewGroup.LayoutParams params = roundFrameLayout.getLayoutParams();
        float heightInt = computeHeight(AppUtils.getNumberParser().parseInt(height, 0));

        // Truncates to whole pixels; computeHeight has already capped the value at the screen
        // height.
        params.height = (int) heightInt;
        roundFrameLayout.setLayoutParams(params);
    }

    /**
     * Zero gives 65% of screen[1], so a screen[1] of 2000 gives 1300px. Because of the cap at
     * screen[1], -150 also yields 2000px rather than 3000px.
     */
    private float computeHeight(int heightInt) {
        int[] screen = AppUtils.getDisplayProvider().getScreenSize();
        float height;
        // Positive values are half-dp, so 600 gives 300dp. Negative values are a percentage of
        // screen[1]: -50 with screen[1]=2000 gives 1000px.
        if (heightInt > 0) {
            height = AppUtils.getDisplayHelper().dp2px(heightInt / 2f);
        } else if (heightInt < 0) {
            height = -heightInt * screen[1] * 1.0f / 100;
        } else {
            height = screen[1] * 0.65f;
        }

        return height > screen[1] ? screen[1] : height;
    }

    @Override
    public void onWebPageClose() {
        // While PopupState.visible is set, the dismiss is posted on the container to run after 500
        // ms, so it happens only if the container exists. Otherwise the dialog dismisses at once.
        if (PopupState.visible) {
            if (roundFrameLayout != null) {
                roundFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void transferInfoByWebDialog(String schemeData) {
        if (TextUtils.isEmpty(schemeData)) {
            return;
        }
        // Any string that contains setWebLayoutParam anywhere takes this route branch, and every
        // other string is passed on with code 100.
        if (schemeData.contains("setWebLayoutParam")) {
            //根据字符串构建路由对象, 配置拦截器, 打开路由
            RouteBusFactory.parseString(schemeData)
                    .addInterceptor(new InvokeRoute("core", "setWebLayoutParam") {
                        @RouteParam
                        private String height;
                        @RouteParam
                        private String radius;

                        @Override
                        public void invoke(Context context, RouteBus bus) {
                            // height and radius are this interceptor's @RouteParam fields, so a
                            // resize from the page goes through the same parsing and capping as
                            // the initial params.
                            setLayoutSize(height, radius);
                        }
                    })
                    .jump(getContext());
        } else {
            callbackWithMessage(100, schemeData);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web_page;
    }

    /**
     * Holds the dialog payload; each setter returns this so that calls can chain. height and
     * radius are the strings that setLayoutSize parses.
     */
    public static class WebPageDialogParams {
        private String height;
        private String radius;
        private Bundle bundle;

        public String getHeight() {
            return height;
        }

        public WebPageDialogParams setHeight(String height) {
            this.height = height;
            return this;
        }

        public String getRadius() {
            return radius;
        }

        public WebPageDialogParams setRadius(String radius) {
            this.radius = radius;
            return this;
        }

        public WebPageDialogParams setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
