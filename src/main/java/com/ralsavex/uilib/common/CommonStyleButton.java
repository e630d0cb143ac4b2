/*
 * Styles a text view as a button from the XML style attribute. Value 1, the default, loads the
 * strong background and text colors, 2 the second set and 3 the weak set. Any other value leaves
 * the background and colors that the superclass applied. Styling runs once in the constructor,
 * after the superclass has handled attrs, so it overrides any background or text color given there
 * for values 1 to 3.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralsavex.uilib.R;

public class CommonStyleButton extends AppCompatTextView {
    public CommonStyleButton(Context context) {
        this(context, null);
    }

    public CommonStyleButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonStyleButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context, attrs, defStyleAttr);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonStyleButton);

        // With no attrs or no style attribute, the default 1 selects the strong style.
        int type = typedArray.getInt(R.styleable.CommonStyleButton_style, 1);
        switch (type) {
            case 1:
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_strong_style));
                // A color state list lets the text color follow view states such as pressed or
                // disabled, as defined in the resource.
                setTextColor(context.getResources().getColorStateList(R.color.btn_strong_color));
                break;
            case 2:
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_second_style));
                setTextColor(context.getResources().getColorStateList(R.color.btn_second_color));
                break;
            case 3:
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_weak_style));
                setTextColor(context.getResources().getColorStateList(R.color.btn_weak_color));
                break;

            default:
                break;
        }

        // Recycling hands the TypedArray back once the style has been read.
        typedArray.recycle();
    }
}
