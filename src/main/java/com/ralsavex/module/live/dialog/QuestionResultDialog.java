/*
 * Shows the result of one quiz question in a dialog that closes itself after ten seconds unless
 * dismissed first. The data request supplies a view object holding the question result and a logic
 * host. initDialog asks the host which of four outcomes applies (alive, alive by revive card,
 * failed, out) and picks the icon, tip text, share button, sound and bottom text from it.
 * addAnswerViews then inflates one row per option, each shaded by its share of all answers and
 * typed by whether it is the right option or the user's own wrong pick. The auto-close runnable
 * and the main-thread handler are shared with dismiss, which removes the pending callback.
 */
package com.ralsavex.module.live.dialog;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.legacy.widget.Space;

import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.R;
import com.ralsavex.module.live.interfaces.IQuestionLogic;
import com.ralsavex.module.live.model.AnswerInfo;
import com.ralsavex.module.live.model.QuestionResultDialogVo;
import com.ralsavex.module.live.model.ResultAnswerInfo;
import com.ralsavex.module.live.model.ResultQuestionInfo;
import com.ralsavex.module.live.model.RoomInfo;
import com.ralsavex.module.live.util.FeedbackUtil;
import com.ralsavex.module.live.view.AnswerItemBgView;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 答题结果弹窗：答对，复活，失败，退出
 */
public class QuestionResultDialog extends DialogViewBase<QuestionResultDialogVo> implements View.OnClickListener {
    /**
     * Auto-close task created in initViews and kept so dismiss can cancel it.
     */
    private Runnable runnable;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView titleImage;
    private TextView tipWithBgText, tipText, questionText, shareButton, descText;
    private ViewGroup answerContainer;
    private View rightBgView;


    @Override
    protected int getLayoutId() {
        return R.layout.live_chat_question_result_dialog;
    }

    @Override
    public void dismiss() {
        // Removing the callback stops a pending auto-close from firing on a dialog the user
        // already closed; when the runnable itself triggers dismiss, the removal is harmless.
        super.dismiss();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void initViews(DialogViewBase<QuestionResultDialogVo> dialogViewBase, @NonNull View view) {
        titleImage = view.findViewById(R.id.live_chat_image_title);
        tipText = view.findViewById(R.id.live_chat_user_out_tip);
        tipWithBgText = view.findViewById(R.id.live_chat_user_out_tip_with_bg);
        questionText = view.findViewById(R.id.live_chat_question_title);
        answerContainer = view.findViewById(R.id.live_chat_question_answer_lv);
        shareButton = view.findViewById(R.id.live_chat_answer_share);
        rightBgView = view.findViewById(R.id.live_chat_answer_right_bg);

        //分享按钮
        shareButton.setOnClickListener(this);

        //底部说明
        descText = view.findViewById(R.id.live_chat_answer_desc);

        // 10秒后自动关闭
        runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        // 10 * 1000L gives 10000 ms; the long literal keeps the product a long.
        handler.postDelayed(runnable, 10 * 1000L);
    }

    @Override
    protected void initDialog() {
        // Without a root view, or without both the host and the result info, nothing is bound and
        // the layout keeps its default state.
        View view = getRootView();
        if (view == null) {
            return;
        }

        ResultQuestionInfo item = getResultQuestionInfo();
        IQuestionLogic host = getQuestionLogic();

        if (host == null || item == null) {
            return;
        }

        // The host decides the outcome from the result. A value outside the four handled branches
        // leaves the title and tip untouched, but the question and options are still bound.
        IQuestionLogic.AnswerAliveType answerAliveType = host.getAnswerAliveType(item);

        if (answerAliveType == IQuestionLogic.AnswerAliveType.ALIVE) {
            //答对了
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "YESPOP");
            rightBgView.setVisibility(View.VISIBLE);
            Drawable drawable = AppUtils.getApplicationProvider().getDrawable(R.drawable.live_ico_answer_right);
            titleImage.setBackground(drawable);
            // getWrongCountText sums the votes of every incorrect option, so 30 votes on the right
            // option and 50 + 20 on wrong ones give the tip 击败70人.
            String tip = "恭喜答对啦，本场击败" + getWrongCountText() + "人";
            tipText.setText(tip);
            tipText.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.question_answer_right));
        } else if (answerAliveType == IQuestionLogic.AnswerAliveType.ALIVE_USE_CARD) {
            //答错了，已使用复活币
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "YESCHANCEPOP");
            Drawable drawable = AppUtils.getApplicationProvider().getDrawable(R.drawable.live_ico_answer_error);
            titleImage.setBackground(drawable);
            tipText.setText("答错了，已使用复活币再接再厉");
        } else if (answerAliveType == IQuestionLogic.AnswerAliveType.FAIL) {
            //答错了
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "NOCHANCEPOP");
            Drawable drawable = AppUtils.getApplicationProvider().getDrawable(R.drawable.live_ico_answer_error);
            titleImage.setBackground(drawable);
            String tip = "很遗憾你败在第" + getQuestionIndexText() + "题";
            tipText.setText(tip);
        } else if (answerAliveType == IQuestionLogic.AnswerAliveType.OUT) {
            //已出局
            Drawable drawable = AppUtils.getApplicationProvider().getDrawable(R.drawable.live_ico_answer_error);
            titleImage.setBackground(drawable);
            // INVISIBLE rather than GONE keeps the plain tip's space in the layout while the tip
            // with background is shown instead.
            tipWithBgText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.INVISIBLE);
        }

        questionText.setText(getQuestionText());
        addAnswerViews();
        // Only the FAIL outcome shows the share button and turns the bottom text into a dismiss
        // link; every other outcome hides sharing and shows the room description.
        boolean fail = answerAliveType == IQuestionLogic.AnswerAliveType.FAIL;
        int visibility = fail ? View.VISIBLE : View.GONE;
        shareButton.setVisibility(visibility);

        // The OUT outcome plays no sound; FAIL plays the failure sound, and ALIVE or
        // ALIVE_USE_CARD plays the right-answer sound.
        if (answerAliveType != IQuestionLogic.AnswerAliveType.OUT) {
            playResultSound(fail);
        }

        descText.setText(fail ? "继续观看" : getRoomDesc());
        if (fail) {
            // The listener is set only on failure, so in other outcomes tapping the description
            // does nothing here.
            descText.setOnClickListener(this);
        }
    }

    private void playResultSound(boolean lose) {
        if (lose) {
            FeedbackUtil.playSound(R.raw.live_chat_question_answer_fail);
        } else {
            FeedbackUtil.playSound(R.raw.live_chat_question_answer_right);
        }
    }

    /**
     * Null, empty or non-numeric vote counts become 0, so they add nothing to the total and shade
     * a row as empty.
     */
    private static long parseNumber(String number) {
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rebuilds the option rows. The total of all options is needed for every row's ratio; a number
     * that does not parse as a long counts as 0.
     */
    private void addAnswerViews() {
        ResultQuestionInfo item = getResultQuestionInfo();
        if (item == null || item.getOptions() == null) {
            ZLog.debug("liveChat_init dialog but params is null");
            return;
        }
        List<ResultAnswerInfo> options = item.getOptions();
        // Clearing first lets this method run again without duplicating rows.
        answerContainer.removeAllViews();
        // The total is summed in a separate pass because every row's ratio needs it before any row
        // is built; for example, counts "30", "abc" and "70" give a total of 100 and ratios of
        // 0.3, 0 and 0.7.
        long total = 0;
        for (ResultAnswerInfo info : options) {
            total = total + parseNumber(info.getNumber());
        }

        for (ResultAnswerInfo info : options) {
            View child = createAnswerView(info, answerContainer, total);
            // A null row (no root view or a null option) is skipped along with its spacer.
            if (child == null) {
                continue;
            }
            answerContainer.addView(child);
            child.setTag(info);

            // A 10dp Space follows every row except the one whose first index is the last
            // position, so no gap trails the list.
            if (options.indexOf(info) != options.size() - 1) {
                Space space = new Space(answerContainer.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getDisplayHelper().dp2px(10f));
                space.setLayoutParams(layoutParams);
                answerContainer.addView(space);
            }
        }
    }

    private View createAnswerView(ResultAnswerInfo item, ViewGroup group, long total) {
        if (getRootView() == null) {
            return null;
        }

        if (item == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(getRootView().getContext());
        // The row is inflated against the container but not attached, so the container's layout
        // params apply while addAnswerViews decides when to add it.
        AnswerItemBgView answerItem = (AnswerItemBgView) inflater.inflate(R.layout.live_chat_question_result_item, group, false);
        TextView answerTitle = answerItem.findViewById(R.id.live_chat_question_answer_item);
        answerTitle.setText(item.getOption());
        TextView numbers2 = answerItem.findViewById(R.id.live_chat_question_answer_numbers);
        // The raw number string is shown as it is, while the parsed value only feeds the ratio, so
        // a non-numeric count still displays but shades as 0.
        String numberText = item.getNumber() + "人";
        long num = parseNumber(item.getNumber());
        numbers2.setText(numberText);

        // 是否为用户自己选的选项
        boolean correct = false;

        IQuestionLogic host = getQuestionLogic();
        ResultQuestionInfo info = getResultQuestionInfo();
        if (host != null && info != null) {
            AnswerInfo myAnswer = host.findAnswer(info.getQuestionId());
            if (myAnswer != null && myAnswer.getOptionId() != null) {
                correct = myAnswer.getOptionId().equals(item.getOptionId());
            }
        }

        // The right option is always RIGHT; a wrong option is ERROR only if the user picked it,
        // otherwise NORMAL. The ratio is num / total as a float, for example 25 of 100 gives 0.25,
        // or 0 when the total is 0 to avoid dividing by zero.
        if (item.correct()) {
            answerItem.setAnswerType(AnswerItemBgView.Type.RIGHT, total == 0 ? 0 : num * 1f / total);
        } else {
            if (correct) {
                answerItem.setAnswerType(AnswerItemBgView.Type.ERROR, total == 0 ? 0 : num * 1f / total);
            } else {
                answerItem.setAnswerType(AnswerItemBgView.Type.NORMAL, total == 0 ? 0 : num * 1f / total);
            }
        }

        return answerItem;
    }

    private IQuestionLogic getQuestionLogic() {
        // Both getters read the view object from the data request and return null if the request
        // or its data is absent, so every caller null-checks.
        QuestionResultDialogVo vo = getDataRequest() == null ? null : getDataRequest().getData();
        if (vo == null) {
            return null;
        }
        return vo.getQuestionLogic();
    }

    private ResultQuestionInfo getResultQuestionInfo() {
        QuestionResultDialogVo vo = getDataRequest() == null ? null : getDataRequest().getData();
        if (vo == null) {
            return null;
        }
        return vo.getQuestionInfo();
    }

    /**
     * 获取答错的人数
     */
    private String getWrongCountText() {
        ResultQuestionInfo item = getResultQuestionInfo();
        if (item == null) {
            return "0";
        }
        List<ResultAnswerInfo> option = item.getOptions();

        if (option == null) {
            return "0";
        }

        // Null options are skipped and parse failures are swallowed per option; no options, or a
        // missing result, gives "0".
        long count = 0;
        for (ResultAnswerInfo info : option) {
            if (info != null && !info.correct()) {
                try {
                    count += Long.parseLong(info.getNumber());
                } catch (Throwable e) {

                }
            }
        }
        return "" + count;
    }

    private String getQuestionIndexText() {
        ResultQuestionInfo item = getResultQuestionInfo();
        if (item == null) {
            return "0";
        }
        return "" + item.getQuestionIndex();
    }

    private String getQuestionText() {
        ResultQuestionInfo item = getResultQuestionInfo();
        if (item == null) {
            return "";
        }
        return item.getQuesiton();
    }

    private String getRoomDesc() {
        ResultQuestionInfo item = getResultQuestionInfo();
        if (item == null) {
            return "";
        }
        RoomInfo info = item.getRoomInfo();
        if (info == null) {
            return "";
        }
        // Returns an empty string when either the result or its room info is absent.
        return info.getRoomDesc();
    }

    @Override
    public void onClick(View v) {
        //分享
        if (v.getId() == R.id.live_chat_answer_share) {
            callBack(1);
            dismiss();
        }

        //继续观看
        if (v.getId() == R.id.live_chat_answer_desc) {
            dismiss();
        }
    }
}
