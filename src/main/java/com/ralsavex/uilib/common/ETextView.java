/*
 * Adds setCustomText, which sets text carrying a FixedLineHeightSpan sized to the current text
 * size in pixels over the whole text.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * <p>在{@link AppCompatTextView}基础上增加了自定义设置高度模块</p>
 */
public class ETextView extends AppCompatTextView {
    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomText(CharSequence text) {
        // Null text is ignored, and the old text stays shown.
        if (text == null) {
            return;
        }
        SpannableStringBuilder style;
        // The height is taken at call time, so a later text size change does not update spans
        // already set.
        int textHeight = (int) getTextSize();
        if (text instanceof SpannableStringBuilder) {
            // A SpannableStringBuilder is changed in place, so the caller's object also gains the
            // span; any other text is copied into a new builder.
            style = (SpannableStringBuilder) text;
            // SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at either end of the span is not
            // covered by it.
            style.setSpan(new FixedLineHeightSpan(textHeight), 0,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style = new SpannableStringBuilder(text);
            style.setSpan(new FixedLineHeightSpan(textHeight), 0,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(style);
    }
}
