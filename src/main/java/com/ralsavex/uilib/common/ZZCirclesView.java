/*
 * Draws a horizontally centred row of circles, one of which can be highlighted. setNumbers resets
 * every circle to the unselected size and colour; setChosePosition reverts the previous choice and
 * marks the new one with radius half the height and the highlight colour. Each circle's inset from
 * half the height and its colour are stored in two vectors when these methods run, so
 * setDefaultColor and setOutstandingColor affect only circles updated afterwards. With showSingle
 * false a single circle is not drawn.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavex.uilib.R;
import com.ralsavex.util.impl.AppUtils;

import java.util.Vector;

public class ZZCirclesView extends View {

    private int defaultColor = 0xFFFFFFFF;
    private int outstandingColor = AppUtils.getApplicationProvider().getColor(R.color.colorMain);
    private int number;
    private int chosenIndex;
    /**
     * In edit mode fixed pixel values are used in place of the display helper's dp conversion.
     */
    private int minRadius = isInEditMode() ? 6 : AppUtils.getDisplayHelper().dp2px(2.0F);
    private int spacing = isInEditMode() ? 30 : AppUtils.getDisplayHelper().dp2px(10.0F);
    private Vector<Integer> colors = new Vector<>();
    private Vector<Integer> sizes = new Vector<>();
    private boolean showSingle = false;
    Paint paint = new Paint();

    public ZZCirclesView(Context context) {
        super(context);
    }

    public ZZCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZCirclesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showSingle && number == 1) {
            return;
        }
        int baseOffset = 0;
        for (int i = 0; i < number; i++) {
            int radius = getRadius(i);
            // Each centre is the running offset plus its radius, and the offset then moves by one
            // diameter plus spacing.
            drawCircle(canvas, baseOffset + radius, getHeight() / 2, colors.get(i), radius);
            baseOffset += (2 * radius + spacing);
        }
    }

    private int getRadius(int i) {
        // sizes holds an inset, so unselected circles get half the height minus minRadius and the
        // chosen one the full half height, e.g. height 20 with minRadius 4 gives radii 6 and 10.
        return getHeight() / 2 - sizes.get(i);
    }

    private void drawCircle(Canvas canvas, int x, int y, int color, int radius) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawCircle(getOffset() + x, (float) y, (float) radius, paint);
    }

    public void setNumbers(int number) {
        this.number = number;
        sizes.clear();
        colors.clear();
        for (int i = 0; i < this.number; i++) {
            sizes.add(getFractionRadius(0));
            colors.add(getBlendedColor(0));
        }
        invalidate();
    }

    public void setChosePosition(int position) {
        if (colors == null || sizes == null || colors.size() <= position || sizes.size() <= position) {
            return;
        }
        // Reverts the previous choice first; chosenIndex starts at 0, so the first call resets
        // index 0, which is already unselected.
        if (chosenIndex < colors.size()) {
            colors.set(chosenIndex, getBlendedColor(0));
            sizes.set(chosenIndex, getFractionRadius(0));
        }
        chosenIndex = position;
        if (chosenIndex < colors.size()) {
            colors.set(chosenIndex, getBlendedColor(1));
            sizes.set(chosenIndex, getFractionRadius(1));
        }
        invalidate();
    }

    /**
     * Interpolates each channel linearly from defaultColor to outstandingColor; this class only
     * passes 0 or 1, giving exactly one of the two colours.
     */
    private int getBlendedColor(float fraction) {
        int startA = (defaultColor >> 24 ) & 0xff;
        int startR = (defaultColor >> 16) & 0xff;
        int startG = (defaultColor >> 8) & 0xff;
        int startB = defaultColor & 0xff;

        int endA = (outstandingColor >> 24 ) & 0xff;
        int endR = (outstandingColor >> 16) & 0xff;
        int endG = (outstandingColor >> 8) & 0xff;
        int endB = outstandingColor & 0xff;
        // int >> int 的优先级高于 int | int
        return (startA + (int) (((endA - startA) * fraction)) << 24)
                | (startR + (int) ((endR - startR) * fraction)) << 16
                | (startG + (int) ((endG - startG) * fraction)) << 8
                | (startB + (int) ((endB - startB) * fraction));
    }

    private int getFractionRadius(float fraction) {
        // Adding 0.5 rounds, so fraction 0 gives minRadius and fraction 1 gives 0.
        return (int) (minRadius * (1 - fraction) + 0.5f);
    }

    private float getOffset() {
        if (sizes == null || sizes.size() == 0) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < sizes.size(); i++) {
            total += getRadius(i);
        }
        // Centres the row: width 100 with radii 6, 10 and 6 and spacing 10 gives (100 - 44 - 20) /
        // 2 = 18, plus 0.5 = 18.5. The integer division happens before the 0.5 is added.
        return (getWidth() - total * 2 - spacing * (sizes.size() - 1)) / 2 + 0.5f;
    }

    public void setOutstandingColor(int outstandingColor) {
        this.outstandingColor = outstandingColor;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

}
