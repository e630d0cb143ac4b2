/*
 * A TextView that can hold its vertical scroll offset through one pre-draw pass, and that reports
 * visibility changes to a listener along with a string supplied by the caller. setNoChangeScrollY
 * arms a one-shot flag that onPreDraw consumes. setExtString sets the string that each later
 * visibility callback carries.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ZZTextView extends TextView {
    private TextVisibilityListener visibilityListener;
    /**
     * Passed unchanged to the visibility listener; it is null until setExtString is called.
     */
    private String extString = null;
    public ZZTextView(Context context) {
        super(context);
    }

    public ZZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
    }

    private boolean keepScrollY;

    @Override
    public boolean onPreDraw() {
        // scrollY is read before super.onPreDraw, which can move the scroll, and written back
        // afterwards. The flag then clears, so the hold lasts one pass; arm it before the change
        // whose scroll should be held.
        int scrollY = getScrollY();
        boolean onPreDraw = super.onPreDraw();
        if (keepScrollY) {
            scrollTo(getScrollX(), scrollY);
            keepScrollY = false;
        }
        return onPreDraw;
    }

    public void setNoChangeScrollY(boolean keepScrollY) {
        this.keepScrollY = keepScrollY;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility callbacks can arrive during construction, before any listener is set. They
        // also arrive for ancestors, in which case changedView is the ancestor.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged2(changedView, visibility, extString);
        }
    }

    public void setOnVisibilityChangedListener(@Nullable TextVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setExtString(String extString){
        this.extString = extString;
    }

    public String getExtString(){
        return extString;
    }

    public interface TextVisibilityListener{
        void onVisibilityChanged2(View changedView, int visibility, String extString);
    }
}
