/*
 * Reserves a fixed-size box in a line of text and draws a Fresco image into it. attach builds one
 * DraweeHolder on first use, sizes its top-level drawable and points its invalidation callback at
 * the host view; detach releases the holder and drops that callback. getSize grows the line's font
 * metrics so the image fits, and draw centres the drawable between the line's top and bottom.
 */
package com.ralsavex.module.live.liveroom.view.drawee;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;

/**
 * An image in text, loaded by Fresco from a URL, drawn at a fixed size with margins and centred on
 * the line. It loads while attached to a {@link DraweeTextView}.
 */
public class DraweeSpan extends ReplacementSpan {
    private final String url;
    private final boolean animated;
    private final int width;
    private final int height;
    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    /**
     * Null until the first attach, and draw skips the span until then.
     */
    private DraweeHolder<GenericDraweeHierarchy> holder;

    private DraweeSpan(Builder builder) {
        url = builder.url;
        animated = builder.animated;
        width = builder.width;
        height = builder.height;
        marginLeft = builder.marginLeft;
        marginTop = builder.marginTop;
        marginRight = builder.marginRight;
    }

    /** Starts loading the image into the view's text; without Fresco the space stays empty. */
    void attach(View view) {
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        // Built once; a later attach after detach reuses the same holder and controller.
        if (holder == null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getResources())
                    .setPlaceholderImage(new ColorDrawable(0x00000000)).build();
            holder = DraweeHolder.create(hierarchy, view.getContext());
            holder.setController(Fresco.newDraweeControllerBuilder().setUri(url)
                    .setAutoPlayAnimations(animated).build());
        }
        Drawable drawable = holder.getTopLevelDrawable();
        drawable.setBounds(0, 0, width, height);
        // Bounds are reset on each attach; the callback lets the drawable make the view redraw as
        // the image loads.
        drawable.setCallback(view);
        holder.onAttach();
    }

    void detach() {
        if (holder != null) {
            holder.onDetach();
            // Without the callback a detached span can no longer invalidate the view.
            holder.getTopLevelDrawable().setCallback(null);
        }
    }

    /** True when the drawable belongs to this span, so the view can redraw for it. */
    boolean owns(Drawable who) {
        return holder != null && holder.getTopLevelDrawable() == who;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The line grows by how much the image plus top margin exceeds the text height, split
        // between ascent and descent with any odd pixel below. Example: text height 40, image 60,
        // marginTop 5 gives extra 25, so ascent rises by 12 and descent drops by 13.
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            int extra = Math.max(0, height + marginTop - textHeight);
            fm.ascent = pfm.ascent - extra / 2;
            fm.descent = pfm.descent + (extra - extra / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // Horizontal space taken is the image width plus both side margins.
        return marginLeft + width + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (holder == null) {
            return;
        }
        Drawable drawable = holder.getTopLevelDrawable();
        canvas.save();
        // Centres the box in the line, then shifts it down by marginTop: top 0, bottom 80, height
        // 60 gives 10 plus the margin.
        float offsetY = top + (bottom - top - height) / 2f + marginTop;
        canvas.translate(x + marginLeft, offsetY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Builds a span for an image URL. */
    public static class Builder {
        private final String url;
        private boolean animated;
        private int width = 100;
        private int height = 100;
        private int marginLeft;
        private int marginTop;
        private int marginRight;

        public Builder(String url, boolean animated) {
            this.url = url;
            this.animated = animated;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Space left of, above and right of the image, in pixels. */
        public Builder setMargins(int left, int top, int right) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            return this;
        }

        public DraweeSpan build() {
            return new DraweeSpan(this);
        }
    }
}
