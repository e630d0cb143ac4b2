/*
 * Keeps the DraweeSpan array of the current text in step with window attachment. setText detaches
 * the old spans before replacing the text and collects spans from Spanned text; they attach right
 * away only if the view already is attached, otherwise onAttachedToWindow does it. verifyDrawable
 * recognises span drawables so their invalidations redraw the view.
 */
package com.ralsavex.module.live.liveroom.view.drawee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text may hold {@link DraweeSpan} images: the spans load while the view is
 * attached to a window and the view redraws as their images arrive.
 */
public class DraweeTextView extends AppCompatTextView {
    private DraweeSpan[] spans = new DraweeSpan[0];
    private boolean attached;

    public DraweeTextView(Context context) {
        super(context);
    }

    public DraweeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // spans is still null when the TextView constructor calls setText, before this class's
        // field initializers run.
        if (spans != null) {
            for (DraweeSpan span : spans) {
                span.detach();
            }
        }
        super.setText(text, type);
        // Text that is not Spanned holds no images, so the array becomes empty.
        spans = text instanceof Spanned
                ? ((Spanned) text).getSpans(0, text.length(), DraweeSpan.class) : new DraweeSpan[0];
        if (attached) {
            attachSpans();
        }
    }

    private void attachSpans() {
        for (DraweeSpan span : spans) {
            span.attach(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        attachSpans();
    }

    @Override
    protected void onDetachedFromWindow() {
        // From here setText only collects spans without starting their loads.
        attached = false;
        for (DraweeSpan span : spans) {
            span.detach();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        if (spans != null) {
            for (DraweeSpan span : spans) {
                if (span.owns(who)) {
                    return true;
                }
            }
        }
        return super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // Span drawables are drawn as part of the text, so an invalidation from one redraws the
        // whole view; other drawables take the TextView's own path.
        if (verifyDrawable(drawable)) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }
}
