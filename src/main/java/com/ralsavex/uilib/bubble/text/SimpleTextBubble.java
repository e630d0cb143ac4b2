/*
 * Shows one piece of text in a bubble: setText stores it as a SpannedString, and bindView later
 * puts it into the tv_text view of the inflated layout, so setText must come before inflation to
 * be shown.
 */
package com.ralsavex.uilib.bubble.text;

import android.text.Spanned;
import android.text.SpannedString;
import android.widget.TextView;

import com.ralsavex.uilib.R;

/**
 * <p>只显示一段文字的气泡</p>
 */
public class SimpleTextBubble extends BaseBubble {
    private Spanned spannedText;
    private TextView textView;

    public void setText(String text) {
        spannedText = new SpannedString(text);
    }

    @Override
    protected void bindView(android.view.View contentView) {
        textView = contentView.findViewById(R.id.tv_text);
        textView.setText(spannedText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bubble_simple_text;
    }
}
