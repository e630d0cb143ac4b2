/*
 * Renders one live quiz question with its tappable answer options and a countdown. Data comes from
 * the dialog's request as a `QuestionDialogInfo` holding both the question and the
 * `IQuestionLogic` that submits answers. `initViews` binds the views and registers this dialog as
 * the countdown listener. `initDialog` fills the text and builds the option rows. A click submits
 * the tagged `AnswerInfo`, and the asynchronous result recolors the row or shows the out tip. When
 * the countdown ends, `end` blocks further answers, shows the timeout state and closes the dialog
 * one second later.
 */
package com.ralsavex.module.live.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.legacy.widget.Space;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.interfaces.AnswerResultListener;
import com.ralsavex.module.live.interfaces.CountdownListener;
import com.ralsavex.module.live.interfaces.IQuestionLogic;
import com.ralsavex.module.live.model.AnswerInfo;
import com.ralsavex.module.live.model.QuestionDialogInfo;
import com.ralsavex.module.live.model.QuestionInfo;
import com.ralsavex.module.live.model.RoomInfo;
import com.ralsavex.module.live.util.FeedbackUtil;
import com.ralsavex.module.live.view.AnswerItemBgView;
import com.ralsavex.module.live.view.CountDownView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

public class QuestionDialog extends DialogViewBase<QuestionDialogInfo> implements View.OnClickListener, CountdownListener {

    private TextView descView;
    private LinearLayout optionsContainer;
    private CountDownView countDownView;
    private TextView questionTitle;
    private TextView outTip;

    private View clockIcon; // 倒计时结束时显示的时钟
    /**
     * The option row chosen by the last accepted click, used to refuse switching to a different
     * row.
     */
    private View selectedView; // 标记当前点击前已经选择了的答案
    /**
     * Set to false by `end`, after which option clicks are ignored.
     */
    private boolean answerable = true; // 标记是否可选答

    @Override
    protected void initViews(DialogViewBase self, @NonNull View rootView) {
        countDownView = rootView.findViewById(LiveResources.IdRes.live_chat_count_down_tv);
        countDownView.setListener(this);
        clockIcon = rootView.findViewById(LiveResources.IdRes.live_chat_clock);
        descView = rootView.findViewById(LiveResources.IdRes.live_chat_answer_desc);
        optionsContainer = rootView.findViewById(LiveResources.IdRes.live_chat_question_answer_lv);
        questionTitle = rootView.findViewById(LiveResources.IdRes.live_chat_question_title);
        outTip = rootView.findViewById(LiveResources.IdRes.live_chat_user_out_tip);

        // Vibrates once as the question appears; the same call repeats on each of the last
        // countdown ticks.
        FeedbackUtil.vibrate(-1L);
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.module_live_question_dialog;
    }

    @Override
    protected void initDialog() {
        QuestionInfo questionInfo = getQuestionInfo();
        if (questionInfo == null) {
            ZLog.debug("liveChat_init dialog but params is null");
            return;
        }
        RoomInfo info = questionInfo.getRoomInfo();
        // The maximum countdown time comes from the question itself; a missing room info only
        // blanks the description.
        countDownView.setMaxCountDownTime(questionInfo.getCountDownTime());
        descView.setText(info == null ? "" : info.getRoomDesc());
        questionTitle.setText(questionInfo.getQuestion());
        renderOptions();
    }

    /**
     * 渲染可选答案
     */
    private void renderOptions() {
        QuestionInfo questionInfo = getQuestionInfo();
        if (questionInfo == null || questionInfo.getOptions() == null) {
            ZLog.debug("liveChat_init dialog but params is null");
            return;
        }
        List<AnswerInfo> options = questionInfo.getOptions();
        optionsContainer.removeAllViews();
        // Each row carries its `AnswerInfo` as its tag, which `onClick` reads back to know which
        // answer was tapped.
        for (AnswerInfo info : options) {
            View item = createOptionView(info, optionsContainer);
            if (item == null) {
                continue;
            }
            optionsContainer.addView(item);
            item.setTag(info);
            item.setOnClickListener(this);
            // A 10 dp spacer goes between rows but not after the last one; three options give row,
            // space, row, space, row.
            if (options.indexOf(info) != options.size() - 1) {
                Space space = new Space(optionsContainer.getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.getDisplayHelper().dp2px(10.0F)));
                optionsContainer.addView(space);
            }
        }
    }

    /**
     * 创建单个item的view
     */
    private View createOptionView(AnswerInfo info, ViewGroup parent) {
        if (getRootView() == null || info == null) {
            return null;
        }
        Context context = getRootView().getContext();
        // Inflated with attachToRoot false so the caller adds it; the cast requires the item
        // layout's root to be an `AnswerItemBgView`.
        AnswerItemBgView view = (AnswerItemBgView) LayoutInflater.from(context).inflate(LiveResources.LayoutRes.live_chat_question_item, parent, false);
        TextView descView = view.findViewById(LiveResources.IdRes.live_chat_question_answer_item);
        descView.setText(info.getOption());
        view.setAnswerType(AnswerItemBgView.Type.NORMAL, 0);
        return view;
    }

    @Override
    public void onClick(View v) {
        IQuestionLogic questionLogic = getQuestionLogic();
        // Clicks count only while answering is open and only on views tagged as option rows, so
        // spacers and other views are ignored.
        if (answerable && v.getTag() instanceof AnswerInfo) {
            // Switching to a different row is refused only while the logic still reports it can
            // take an answer. Clicking the same row again, or any row when no logic is present,
            // falls through and submits again.
            if (selectedView != null && selectedView != v && questionLogic != null && questionLogic.canAnswer()) {
                ToastUtil.makeText(AppUtils.getApplicationProvider().getApplicationContext(), "不可以修改答案!", ToastStyle.DANGER).show();
                return;
            }
            // The row is recorded as selected before the result arrives, so it stays selected even
            // if the submission fails.
            selectedView = v;
            submitAnswer((AnswerInfo) v.getTag(), (AnswerItemBgView) v);
        }
    }

    private void submitAnswer(AnswerInfo info, AnswerItemBgView itemView) {
        IQuestionLogic questionLogic = getQuestionLogic();
        if (questionLogic == null) {
            return;
        }
        // The result comes back through the listener. FAIL resets the row to normal, OK marks it
        // chosen, and OUT resets it and shows the out tip.
        questionLogic.submitAnswer(getQuestionInfo(), info, new AnswerResultListener() {
            @Override
            public void onAnswerResult(IQuestionLogic.AnswerResultType resultType) {
                ZLog.debugFormat("liveChat_question answer:%s", resultType + "");
                if (resultType == IQuestionLogic.AnswerResultType.FAIL) {
                    if (itemView != null) {
                        itemView.setAnswerType(AnswerItemBgView.Type.NORMAL, 0);
                        itemView.invalidate();
                    }
                } else if (resultType == IQuestionLogic.AnswerResultType.OK) {
                    if (itemView != null) {
                        itemView.setAnswerType(AnswerItemBgView.Type.CHOOSE, 0);
                        itemView.invalidate();
                    }
                } else if (resultType == IQuestionLogic.AnswerResultType.OUT) {
                    // The OUT branch also shows the has-out message in the same tip view that
                    // `end` later reuses for the timeout text.
                    if (outTip != null) {
                        itemView.setAnswerType(AnswerItemBgView.Type.NORMAL, 0);
                        outTip.setVisibility(View.VISIBLE);
                        outTip.setText(AppUtils.getApplicationProvider().getString(LiveResources.StringRes.has_out));
                    }
                }
            }
        });
    }

    private IQuestionLogic getQuestionLogic() {
        // Both data getters return null when no request or no data has been set, which the callers
        // check before use.
        QuestionDialogInfo questionDialogInfo = getDataRequest() == null ? null : getDataRequest().getData();
        return questionDialogInfo == null ? null : questionDialogInfo.getQuestionLogic();
    }

    private QuestionInfo getQuestionInfo() {
        QuestionDialogInfo questionDialogInfo = getDataRequest() == null ? null : getDataRequest().getData();
        return questionDialogInfo == null ? null : questionDialogInfo.getQuestionInfo();
    }

    @Override
    public void end() {
        // Runs when the countdown finishes; closing answering first makes clicks during the
        // one-second closing delay do nothing.
        answerable = false;
        if (outTip != null) {
            outTip.setVisibility(View.VISIBLE);
            outTip.setText("时间到");
            outTip.setBackgroundResource(LiveResources.DrawableRes.live_ico_timeout_bg);
        }
        if (countDownView != null) {
            countDownView.setVisibility(View.INVISIBLE);
        }
        if (clockIcon != null) {
            clockIcon.setVisibility(View.VISIBLE);
        }
        FeedbackUtil.playSound(LiveResources.RawRes.live_chat_question_last_beep);
        if (countDownView != null) {
            // The delayed close is posted on the countdown view, so it is skipped when that view
            // was never bound.
            countDownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        }
    }

    @Override
    public void onTick(long leftSeconds) {
        // 最后三秒提示
        if (leftSeconds <= 3) {
            // Ticks with three or fewer seconds left each vibrate and play the common beep, giving
            // a cue on each of the final seconds.
            FeedbackUtil.vibrate(-1L);
            FeedbackUtil.playSound(LiveResources.RawRes.live_chat_question_common_beep);
        }
    }

}
