/*
 * A LinearLayout that inflates the busy-progress layout into itself and keeps a handle on its text
 * view. The two shorter constructors pass down to the three-argument one, so views made from XML
 * and from code get the same setup.
 */
package com.ralsavex.module.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class LiveProgressView extends LinearLayout {

    public LiveProgressView(Context context) {
        this(context, null);
    }

    public LiveProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's views directly to this
        // LinearLayout.
        inflate(getContext(), R.layout.live_busy_progress_dialog, this);
        progressText = findViewById(R.id.progress_text_view);
    }

    private TextView progressText;
}
