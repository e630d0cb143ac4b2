/*
 * Runs the live room's comment bar: a text input with a send button, a keyboard/panel switch and a
 * row of quick-comment chips taken from the presenter. init must be called once with the layout
 * and host activity before the other methods. It binds the views, wires the kpswitch helpers that
 * coordinate the soft keyboard with the panel, and sets up the length limit and send handling.
 * showReply rebuilds the chips when the presenter's list has changed, reveals the bar and raises
 * the keyboard. hidePanel closes the panel and keyboard and clears the presenter's reply target.
 * Sending goes through presenter.submitNotice, whose callback clears the input only on success.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.ralsavex.module.live.R;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.view.LiveRoomEditText;
import com.ralsavex.module.live.liveroom.vo.LiveQuickCommentInfo;
import com.ralsavex.uilib.common.ZZEditText;
import com.ralsavex.uilib.common.ZZImageButton;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;

import java.util.ArrayList;

/**
 * Quick comment input panel.
 */
public class QuickCommentPanel extends BaseRoomController {
    /**
     * Character cap, enforced by the LengthFilter and announced by a toast from the custom filter
     * in init.
     */
    private final int maxLength = 35;

    //--------------------------------------------------------------------------------------------------
    // Widgets
    //--------------------------------------------------------------------------------------------------

    /**
     * Reply container.
     */
    private View replyContainer;
    /**
     * Quick comment panel.
     */
    private KPSwitchFSPanelFrameLayout panelLayout;
    /**
     * Switches between keyboard and panel.
     */
    private ZZImageButton switchIcon;
    /**
     * Quick comment list container.
     */
    private View quickCommentsContainer;
    /**
     * Quick comment text container.
     */
    private LinearLayout quickCommentsLayout;
    /**
     * Comment edit text.
     */
    private LiveRoomEditText inputText;
    /**
     * Send button.
     */
    private TextView sendButton;

    /**
     * Created in init and passed to each submitNotice call.
     */
    private DataCallback<Boolean> sendCallback;

    /**
     * The list the chips were last built from; refreshQuickComments compares it with the
     * presenter's current list to skip rebuilding.
     */
    private ArrayList<LiveQuickCommentInfo.QuickCommentItem> lastQuickComments;

    public QuickCommentPanel(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        super(presenter, roomCallback);
    }


    /**
     * Does nothing until init has bound the input.
     */
    public void clearInput() {
        if (inputText != null) {
            inputText.setText("");
        }
    }

    public void init(View view, Activity activity) {
        sendCallback = new DataCallback<Boolean>() {

            @Override
            public void onComplete(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            /**
             * 结果回调
             *
             * @param aBoolean 是否成功
             */
            public void handleResult(Boolean aBoolean) {
                // Only an explicit success clears the text; null or false keeps what was typed.
                if (aBoolean != null && aBoolean) {
                    clearInput();
                }
            }
        };
        // Bind views
        replyContainer = view.findViewById(R.id.live_room_reply);
        panelLayout = view.findViewById(R.id.quick_comment_style1);
        switchIcon = view.findViewById(R.id.live_room_reply_quick_icon);
        quickCommentsContainer = view.findViewById(R.id.quick_comment_style2);
        quickCommentsLayout = view.findViewById(R.id.reply_quick_list_style2);
        inputText = view.findViewById(R.id.live_room_reply_input);
        sendButton = view.findViewById(R.id.live_room_reply_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputText.getText().toString();
                // Whitespace-only input counts as empty: a toast is shown and the bar closes
                // without sending.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtil.makeText("评论内容不能为空", ToastStyle.DANGER).showImmediately();
                    hidePanel();
                    return;
                }
                // hidePanel runs right after submitting, before the callback, so the bar closes
                // whether or not the send succeeds.
                presenter.submitNotice(content, sendCallback);
                hidePanel();
            }
        });

        // Any ACTION_DOWN on the reply container closes the bar; returning false leaves the event
        // unconsumed.
        view.findViewById(R.id.live_room_reply).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hidePanel();
                }
                return false;
            }
        });

        KeyboardUtil.attach(activity, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // When the keyboard goes away and the panel is not showing, the whole container
                // hides so no empty bar remains.
                if (!isShowing && panelLayout != null && panelLayout.getVisibility() == View.GONE) {
                    // 键盘未显示，面板未显示直接用隐藏布局
                    replyContainer.setVisibility(View.GONE);
                }

                if (isShowing) {
                    switchIcon.setImageResource(R.drawable.live_icon_room_reply_keyboard_line);
                }
            }
        });

        KPSwitchConflictUtil.attach(panelLayout, switchIcon, inputText, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean isShowing) {
                // isShowing true means the panel is now shown, so focus is dropped to keep the
                // keyboard down; false brings the keyboard back by focusing the input.
                if (isShowing) {
                    // Show panel, so hide keyboard
                    inputText.clearFocus();
                } else {
                    inputText.requestFocus();
                }

                if (isShowing) {
                    switchIcon.setImageResource(R.drawable.live_icon_room_reply_keyboard);
                } else {
                    switchIcon.setImageResource(R.drawable.live_icon_room_reply_keyboard_line);
                }
            }
        });

        // Edit length limit to 35
        InputFilter lengthFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only warns: if existing plus incoming text exceeds 35, a toast appears, and
                // returning null accepts the input unchanged so the LengthFilter after it does the
                // cutting. Example: 30 chars plus a 10-char paste shows the toast and only 5 chars
                // are kept.
                int length = source.length();
                int destLength = dest.length();
                if (length + destLength > maxLength) {
                    ToastUtil.makeText("评论不能超过" + maxLength + "字哦", ToastStyle.DANGER).show();
                }
                return null;
            }
        };
        // The custom filter comes first so it sees the full incoming text; after the LengthFilter
        // the total would never exceed 35 and no warning would show.
        inputText.setFilters(new InputFilter[] {lengthFilter, new InputFilter.LengthFilter(maxLength)});

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                 // Any non-empty text enables send, including whitespace, which the click handler
                 // then rejects.
                 if (s.length() > 0) {
                     sendButton.setEnabled(true);
                 } else {
                     sendButton.setEnabled(false);
                 }
            }
        };
        inputText.addTextChangedListener(watcher);
        inputText.setOnKeyboardDismissListener(new ZZEditText.KeyboardDismissListener() {
            @Override
            public void onKeyboardDismiss() {
                hidePanel();
            }
        });

        switchIcon.setVisibility(View.GONE);
    }

    public void hidePanel() {
        // Needs both views bound; before init only the reply target is cleared.
        if (replyContainer != null && panelLayout != null) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(replyContainer);
        }

        if (presenter != null) {
            presenter.setReplyTarget(null);
        }
    }

    public void showReply(CharSequence hint) {
        // Does nothing before init binds the container.
        if (replyContainer == null) {
            return;
        }
        // Chips are refreshed before the bar appears so they match the presenter's current info.
        refreshQuickComments();
        replyContainer.setVisibility(View.VISIBLE);
        inputText.setHint(hint);
        KPSwitchConflictUtil.showKeyboard(panelLayout, inputText);
    }

    // Refresh with latest quick comment info
    @Nullable private LiveQuickCommentInfo getQuickCommentInfo() {
        return presenter.getQuickCommentInfo();
    }

    private void refreshQuickComments() {
        LiveQuickCommentInfo info = getQuickCommentInfo();
        // Missing info or an empty list hides the chip row.
        if (info == null) {
            quickCommentsContainer.setVisibility(View.GONE);
            return;
        }
        ArrayList<LiveQuickCommentInfo.QuickCommentItem> quickComments = info.quickComments;
        int quickSize = AppUtils.getStringProvider().getSize(quickComments);
        if (quickSize == 0) {
            quickCommentsContainer.setVisibility(View.GONE);
        } else {
            quickCommentsContainer.setVisibility(View.VISIBLE);
            // Avoid reinitialize views
            if (!AppUtils.getStringProvider().isEqual(lastQuickComments, quickComments)) {
                lastQuickComments = quickComments;
                QuickCommentClickListener clickListener = new QuickCommentClickListener();
                int textColor = AppUtils.getApplicationProvider().getColor(R.color.colorTextFirst);
                int colorZZRed = AppUtils.getApplicationProvider().getColor(R.color.zzRedColorForZZ);
                // Chips get 12dp side and 8dp top/bottom padding; 8dp is also each chip's left
                // margin, and only the last chip gets an 8dp right margin, so three chips have
                // margins 8/0, 8/0, 8/8.
                int sides = AppUtils.getDisplayHelper().dp2px(12);
                int ud = AppUtils.getDisplayHelper().dp2px(8);
                quickCommentsLayout.removeAllViews();
                for (int i = 0; i < quickSize; i++) {
                    LiveQuickCommentInfo.QuickCommentItem item = lastQuickComments.get(i);
                    if (item != null) {
                        TextView textView = new TextView(quickCommentsLayout.getContext());
                        // The tag carries the item so the shared click listener can recover it.
                        textView.setTag(item);
                        textView.setText(item.text);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        // Chips with a url are drawn red and log a show event each time the row is
                        // rebuilt.
                        if (AppUtils.getCommonHelper().isEmpty(item.url)) {
                            textView.setTextColor(textColor);
                        } else {
                            textView.setTextColor(colorZZRed);
                            presenter.trackEvent("quickCommentUrlItemShow", "text", item.text);
                        }
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setSingleLine();
                        textView.setGravity(Gravity.CENTER);
                        textView.setOnClickListener(clickListener);
                        textView.setPadding(sides, ud, sides, ud);
                        textView.setBackground(AppUtils.getApplicationProvider().getDrawable(R.drawable.live_quick_comment_bg));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = ud;
                        params.rightMargin = (quickSize - 1 == i) ? ud : 0;
                        quickCommentsLayout.addView(textView, params);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing on destroy also clears the presenter's reply target.
        hidePanel();
    }

    /**
     * Click listener for the quick comment items.
     */
    class QuickCommentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LiveQuickCommentInfo.QuickCommentItem tag = (LiveQuickCommentInfo.QuickCommentItem) v.getTag();
            // Every click logs the chip text, or null without a tag; chips with a url log a second
            // event, then the presenter handles the item and the bar closes.
            presenter.trackEvent("quickCommentItemClick", "clickText", tag == null ? null : tag.text);
            if(tag != null && tag.url != null){
                presenter.trackEvent("quickCommentUrlItemClick", "id", tag.text);
            }
            presenter.handleQuickComment(tag);
            hidePanel();
        }
    }
}
