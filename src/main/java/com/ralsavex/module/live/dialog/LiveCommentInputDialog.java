/*
 * A full-window dialog for typing a live-room comment. The text goes to a caller-set listener when
 * the send button, the IME "done" action or the Enter key fires. Input is capped at 50 characters
 * by trimming in the text watcher. A layout listener compares the visible window frame with the
 * screen height on each layout pass and closes the dialog once the soft keyboard goes from shown
 * to hidden. `dismiss` resets the stored keyboard height so the next show starts from zero.
 */
package com.ralsavex.module.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.crouton.CroutonToast;
import com.ralsavex.util.impl.AppUtils;

/**
 * 评论输入框dialog
 */
public class LiveCommentInputDialog extends Dialog {

    private Context mContext;

    private View rootView;

    private EditText inputEdit;

    private TextView sendButton;

    private CommentSendListener listener;

    private InputMethodManager inputMethodManager;

    /**
     * Last measured keyboard height in pixels; zero means no keyboard was seen on the previous
     * layout pass.
     */
    private int keyboardHeight = 0;

    /**
     * Passed to the listener with every comment, and nothing in this dialog sets it to true.
     */
    private boolean anonymous = false;

    public interface CommentSendListener {
        void onSend(String comment, boolean anonymous);
    }

    public LiveCommentInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(LiveResources.LayoutRes.dialog_live_room_comment_input);

        // The input box swallows clicks so tapping inside it does not reach the outer view, whose
        // click closes the dialog.
        findViewById(LiveResources.IdRes.dialog_live_room_comment_input_box).setOnClickListener(v -> {
            // 消费点击事件
        });

        rootView = findViewById(LiveResources.IdRes.dialog_live_room_comment_input_dialog);
        rootView.setOnClickListener(v -> LiveCommentInputDialog.this.dismiss());
        inputEdit = findViewById(LiveResources.IdRes.dialog_live_room_comment_input_edit);
        sendButton = findViewById(LiveResources.IdRes.dialog_live_room_comment_input_send);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 发送评论
        sendButton.setOnClickListener(v -> {
            sendComment();
        });
        // 字数监听 最多50
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 53 characters gives length 53, so characters 50 to 52 are deleted and
                // the cursor moves to 50. The delete triggers this watcher again, but the length
                // is then 50 and nothing more happens.
                if (s != null && s.length() > 50) {
                    CroutonToast.makeToast(mContext, "最多输入50个字", 3).show();
                    s = s.delete(50, s.length());
                    inputEdit.setSelection(50);
                }
            }
        });
        // 键盘事件监听
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendComment();
                return true;
            }
            // Any other null event (an IME action with no key event) is not handled here.
            if (event == null) {
                return false;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    sendComment();
                    return true;
                // Back closes the dialog but still returns false, so the key event is not reported
                // as consumed.
                case KeyEvent.KEYCODE_BACK:
                    LiveCommentInputDialog.this.dismiss();
            }
            return false;
        });
        // 软键盘状态监听 键盘隐藏时隐藏dialog
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = AppUtils.getDisplayProvider().getScreenHeight();
            // Keyboard height is the screen height minus the bottom of the visible frame; for
            // example, a 2000 px screen with the visible bottom at 1200 gives 800.
            int currentHeight = screenHeight - rect.bottom;
            // Closes only on the transition from a keyboard being shown to none. A first pass with
            // no keyboard (stored height 0) does not close the dialog.
            if (currentHeight <= 0 && keyboardHeight > 0) {
                dismiss();
            }
            keyboardHeight = currentHeight;
        });
        // 点击空白处收起键盘并关闭
        rootView.setOnClickListener(v -> {
            // This listener replaces the one set earlier on the same view, so a tap outside the
            // box hides the keyboard before closing.
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            dismiss();
        });
    }

    public void setListener(CommentSendListener listener) {
        this.listener = listener;
    }

    private void sendComment() {
        // Trimming means input made only of spaces counts as empty and shows the empty-content
        // toast instead of being sent.
        String commentText = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(commentText)) {
            listener.onSend(commentText, anonymous);
            // 隐藏输入法并清空输入框
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            inputEdit.setText("");
            dismiss();
        } else {
            CroutonToast.makeToast(mContext, "此处空空如也", 3).show();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard height is reset so a later show does not read a stale positive height and
        // close on its first layout pass.
        super.dismiss();
        // 恢复初始状态
        keyboardHeight = 0;
    }
}
