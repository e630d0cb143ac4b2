/*
 * Edit text that hands the back key to a keyboard-dismiss listener before the input method acts on
 * it.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.ralsavex.uilib.common.ZZEditText;

public class LiveRoomEditText extends ZZEditText {

    public LiveRoomEditText(Context context) {
        super(context);
    }

    public LiveRoomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private KeyboardDismissListener dismissListener;



    @Override
    public void setOnKeyboardDismissListener(KeyboardDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is claimed only when the parent did not consume the event and a listener is set;
        // then the listener runs and true stops further handling. Otherwise the parent's result is
        // returned unchanged.
        boolean finished = super.onKeyPreIme(keyCode, event);
        if (!finished) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (dismissListener != null) {
                    dismissListener.onKeyboardDismiss();
                    return true;
                }
            }
        }
        return finished;
    }
}
