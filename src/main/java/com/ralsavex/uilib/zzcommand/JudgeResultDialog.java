/*
 * Dialog that shows a command-recognition result: initViews sizes the dialog and finds its views,
 * then initDialog fills title, content, optional icon and one or two action buttons from the
 * JudgeContentVo. A click maps to a button index, and handleButtonClick runs that button's
 * operation: nothing, route to an info page, open a web page, or submit a report through
 * ReportRequest. Each click is logged with the caller's token. initDialog needs the views that
 * initViews finds, so initViews must run first.
 */
package com.ralsavex.uilib.zzcommand;

import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZScrollView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;

/**
 * 展示口令识别结果的弹窗
 */
public class JudgeResultDialog extends DialogViewBase<JudgeContentVo> implements View.OnClickListener {

    private View mView;
    private int mWidth;
    /**
     * 图标
     */
    private ZZSimpleDraweeView iconView;
    /**
     * 标题
     */
    private ZZTextView titleView;
    /**
     * 内容
     */
    private ZZTextView contentView;
    /**
     * 内容的滚动布局
     */
    private ZZScrollView contentScrollView;
    /**
     * 上方按钮布局
     */
    private ZZLinearLayout buttonsLayout;
    /**
     * 左边按钮
     */
    private ZZTextView leftButton;
    /**
     * 右边按钮
     */
    private ZZTextView mRightBtn;
    /**
     * 唯一的按钮
     */
    private ZZTextView singleButton;
    /**
     * 识别结果信息
     */
    private JudgeContentVo judgeContent;
    /**
     * 记录调用来源
     */
    private String token;
    /**
     * 最大内容高度
     */
    private int maxContentHeight;

    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View parent) {
        DisplayMetrics displayMetrics = AppUtils.getApplicationProvider().getApplicationContext().
                getResources().getDisplayMetrics();
        // Dialog width is 64/75 of the screen width; on a 1080px screen that is 69120/75 = 921px.
        mWidth = displayMetrics.widthPixels * 64 / 75;
        // Content height cap is screen height minus 350dp; a 1920px screen at density 3 gives 1920
        // - 1050 = 870px.
        maxContentHeight = (int) (displayMetrics.heightPixels - displayMetrics.density * 350);
        mView = parent;
        mView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView = (ZZSimpleDraweeView) mView.findViewById(UiResources.id.dialog_judge_result_ico);
        titleView = (ZZTextView) mView.findViewById(UiResources.id.dialog_judge_result_title);
        contentScrollView = (ZZScrollView) mView.findViewById(UiResources.id.dialog_judge_content_container);
        contentView = (ZZTextView) mView.findViewById(UiResources.id.dialog_judge_content);
        buttonsLayout = (ZZLinearLayout) mView.findViewById(UiResources.id.dialog_judge_top_buttons);
        leftButton = (ZZTextView) mView.findViewById(UiResources.id.dialog_judge_left_button);
        mRightBtn = (ZZTextView) mView.findViewById(UiResources.id.dialog_judge_right_button);
        singleButton = (ZZTextView) mView.findViewById(UiResources.id.dialog_judge_single_button);
        leftButton.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        // After each layout pass, a content area taller than the cap is fixed to the cap height so
        // its text scrolls; the listener stays registered, and shorter content is left unchanged.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentScrollView.getMeasuredHeight() > maxContentHeight) {
                    ViewGroup.LayoutParams layoutParams = contentScrollView.getLayoutParams();
                    layoutParams.height = maxContentHeight;
                    contentScrollView.setLayoutParams(layoutParams);
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return UiResources.layout.dialog_judge;
    }

    @Override
    protected void initDialog() {
        DialogBuilder<JudgeContentVo> dly = getDataRequest();
        // Nothing is bound when no builder or no data is supplied.
        if (dly != null && dly.getData() != null) {
            this.token = dly.getToken();
            this.judgeContent = dly.getData();
            titleView.setText(judgeContent.getResultTitle());
            contentView.setText(judgeContent.getContent());
            if (!TextUtils.isEmpty(judgeContent.getIconUrl())) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageURI(Uri.parse(ImageUtils.getThumbUrl(judgeContent.getIconUrl())));
            } else {
                iconView.setVisibility(View.GONE);
            }
            List<ZZCmdButtonVo> buttons = judgeContent.getButtons();
            // One button uses the single full-width view and two use the left/right row; any other
            // count leaves visibility as the layout defines it.
            if (!AppUtils.getStringProvider().isEmpty(buttons)) {
                if (buttons.size() == 1) {
                    buttonsLayout.setVisibility(View.GONE);
                    singleButton.setVisibility(View.VISIBLE);
                    bindButton(singleButton, buttons.get(0));
                } else if (buttons.size() == 2) {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    singleButton.setVisibility(View.GONE);
                    bindButton(leftButton, buttons.get(0));
                    bindButton(mRightBtn, buttons.get(1));
                }
            }
        }
    }

    /**
     * 将按钮信息绑定到按钮上
     */
    private void bindButton(ZZTextView btn, ZZCmdButtonVo buttonVo) {
        if (btn == null || buttonVo == null) {
            return;
        }
        // Operation 0 means no action and gets plain text colour; every other operation is styled
        // as a link.
        if (buttonVo.getOperationId() == 0) {
            btn.setTextColor(ContextCompat.getColor(btn.getContext(),
                    UiResources.ColorRes2.zzBlackColorForText));
        } else {
            btn.setTextColor(ContextCompat.getColor(btn.getContext(),
                    UiResources.ColorRes2.zzBlueColorForLink));
        }
        btn.setText(buttonVo.getBtnText());
        // The listener is set again here, although initViews already set it on all three buttons.
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Left and single buttons both map to index 0, the right button to index 1.
        int id = view.getId();
        if (id == UiResources.id.dialog_judge_left_button) {
            handleButtonClick(0);
        } else if (id == UiResources.id.dialog_judge_right_button) {
            handleButtonClick(1);
        } else if (id == UiResources.id.dialog_judge_single_button) {
            handleButtonClick(0);
        }
    }

    /**
     * 点击按钮后的处理逻辑
     *
     * @param index 点击按钮的索引
     */
    private void handleButtonClick(int index) {
        // Guards against missing data and indexes past the button list, such as a tap before data
        // is bound.
        if (judgeContent == null || AppUtils.getStringProvider().
                isEmpty(judgeContent.getButtons()) || judgeContent.getButtons().size() <= index) {
            return;
        }
        ZZCmdButtonVo buttonVo = judgeContent.getButtons().get(index);
        switch (buttonVo.getOperationId()) {
            case 0://无操作
                break;
            case 1://跳转详情页
                // FROM is fixed at "34", and a missing metric is sent as an empty string.
                RouteBusFactory.createJumpBus().setModule("core").setPage("infoDetail").setAction("jump").
                        putParam("infoId", buttonVo.getInfoId()).putParam("FROM", "34").
                        putParam("metric", TextUtils.isEmpty(buttonVo.getMetric()) ? "" : buttonVo.getMetric()).
                        navigate(getContext());
                break;
            case 2://跳转网页
                RouteBusFactory.createJumpBus().setModule("core").setPage("web").setAction("jump").
                        putParam("url", buttonVo.getUrl()).navigate(getContext());
                break;
            case 3://举报
                // Report first signals code 1, then sends the request; the outcome callbacks come
                // from reportJudge.
                callBack(1);
                reportJudge(buttonVo.getUrl(), judgeContent.getTouid());
                break;
        }
        // Every operation except report signals -1 immediately; for report, reportJudge signals -1
        // only after a successful submission.
        if (buttonVo.getOperationId() != 3) {
            callBack(-1);
        }
        // The token is passed through String.valueOf, so a null token is logged as "null".
        CommandWindow.logEvent("zzCmdResultDialogClick", "from",
                String.valueOf(token), "result", judgeContent.getResultTitle(),
                "operation", String.valueOf(buttonVo.getOperationId()));
    }

    /**
     * 提交网址类的举报内容
     *
     * @param reportContent 网址内容
     * @param touid         举报对象的uid
     */
    private void reportJudge(String reportContent, String touid) {
        // Report type is always "3"; the request is bound to this dialog's cancellable.
        RequestBuilder.create().createHandler(ReportRequest.class).
                setReportContent(reportContent).setReportType("3").
                setTouid(touid).submit(cancellable, new JudgeCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Code 2 is signalled on both success and failure, before the toast.
                callBack(2);
                ToastUtil.makeText(AppUtils.getApplicationProvider().getCurrentContext(),
                        UiResources.string.dialog_zzcommand_report_success, ToastStyle.SUCCESS).show();
                callBack(-1);
            }

            @Override
            public void onFail(String message) {
                // On failure no -1 is signalled, unlike success.
                callBack(2);
                // A non-empty message is shown as an error toast; an empty one falls back to a
                // generic retry alert.
                if (!AppUtils.getCommonHelper().isEmpty(message, false)) {
                    ToastUtil.makeText(AppUtils.getApplicationProvider().getCurrentContext(), message, ToastStyle.DANGER).show();
                } else {
                    ToastUtil.makeText(AppUtils.getApplicationProvider().getCurrentContext(),
                            UiResources.string.network_error_please_retry, ToastStyle.ALERT).show();
                }
            }
        });
    }
}
