/*
 * Inflates a layout holding a progress bar and a text view into this FrameLayout and forwards
 * setProgress and setText to those two children.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.R;

public class ProgressTextView extends FrameLayout {

    private ZZProgressBar progressBar;
    private ZZTextView textView;

    public ProgressTextView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ProgressTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProgressTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below can find them.
        View.inflate(context, R.layout.progress_textview, this);
        progressBar = findViewById(R.id.progress_bar);
        textView = findViewById(R.id.tv_watch_origin);
    }

    /**
     * Both setters rely on initView having found the views; every constructor calls it.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
