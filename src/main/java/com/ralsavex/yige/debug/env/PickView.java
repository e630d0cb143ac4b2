/*
 * Draws a vertical wheel of strings. The row on the centre line is full size, and rows fade,
 * shrink and shift right as they move away from it. A pixel offset, scrollOffset, drives
 * everything: drags change it, onDraw clamps it and derives the centred row, and on release a
 * settle animation steps it 10 px per frame to a row boundary. The chosen row is reported to
 * OnSelectListener when settling starts and from setSelect.
 */
package com.ralsavex.yige.debug.env;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.ui.custompopwindow.callback.impl.EnvSwitchView;

import java.util.ArrayList;

public class PickView extends View{
    /**
     * Pixels scrolled; offset divided by itemHeight gives the centred row. It is clamped only
     * inside onDraw.
     */
    int scrollOffset = 0;
    int currentIndex;
    int itemHeight = AppUtils.getDisplayHelper().dp2px(30.0f);
    int lineStart = AppUtils.getDisplayHelper().dp2px(70.0f);

    private int selectIndex;
    private OnSelectListener listener;

    public interface OnSelectListener{
        void onSelect(int selectIndex);
    }

    private ArrayList<String> data;
    public PickView(Context context) {
        super(context);
    }

    public PickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextPaint textPaint = new TextPaint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // data must be set before drawing. With an empty list the second clamp sets the offset to
        // -itemHeight and no rows are drawn.
        if (scrollOffset<0) {
            scrollOffset = 0;
        }

        if (scrollOffset>itemHeight*(data.size()-1)) {
            scrollOffset = itemHeight*(data.size()-1);
        }

        // Example: with itemHeight 90 px and offset 135, currentIndex is 1 and the fraction is
        // 0.5. Row 1's baseline then sits 45 px above originY and row 2's 45 px below it.
        float originY = getMeasuredHeight()/2f + itemHeight/2f;
        currentIndex = scrollOffset/itemHeight;
        float currentY = scrollOffset%itemHeight/(float)itemHeight;
        float currentTextY;
        for (int i = 0; i < data.size(); i++) {
            currentTextY=originY-itemHeight*currentY-(-i+currentIndex)*itemHeight;
            float textHeight=itemHeight;
            float fontSize;
            float translateX= (float) (lineStart* Math.sqrt(Math.abs(originY-currentTextY)/originY));
            int alpha = (int) (255*(1-Math.abs(originY-currentTextY)/originY));

            //设置一些边界部分的透明度的渐变
            if (currentIndex!=i) {
                // Rows other than the centred one lose 0+10+20+30+40 = 100 in total. A negative
                // result becomes 10 and stops the loop, so 150 becomes 50 and 80 becomes 10 at the
                // last step.
                for (int j = 0; j < 5; j++) {
                    alpha = alpha-j*10;
                    if (alpha<0) {
                        alpha = 10;
                        break;
                    }
                }
            }


            fontSize = textHeight*3f/5f;
            textPaint.setTextSize(fontSize);
            textPaint.setAlpha(alpha);
            textPaint.setAntiAlias(true);


            canvas.save();
            if (i<=currentIndex) {
                // Every row, above or below, is scaled by one minus its distance fraction around
                // its own baseline, so rows shrink toward the edges.
                canvas.scale(1-Math.abs(originY-currentTextY)/originY,1-Math.abs(originY-currentTextY)/originY,getMeasuredWidth()/2,currentTextY);
            }
            if(i>currentIndex){
                canvas.scale(1-Math.abs(originY-currentTextY)/originY,1-Math.abs(originY-currentTextY)/originY,getMeasuredWidth()/2,currentTextY);
            }
            canvas.translate(translateX + getPaddingLeft(), 0);
            canvas.drawText(data.get(i),0,currentTextY,textPaint);
            canvas.restore();
        }

        textPaint.setAlpha(1*30);
        textPaint.setStrokeWidth(AppUtils.getDisplayHelper().dp2px(1.0f));
        canvas.drawLine(0,originY,getMeasuredWidth(),originY,textPaint);
        // The second guide line sits one font height (itemHeight*3/5 in integer maths) above
        // originY, framing the centred text.
        canvas.drawLine(0,originY-itemHeight*3/5,getMeasuredWidth(),originY-itemHeight*3/5,textPaint);


        // stepSettle invalidates again, so frames repeat until the target is reached.
        if (settling) {
            stepSettle();
        }

    }

    long mStartTime;
    float lastTouchX;
    float lastTouchY;
    boolean autoScrollUp;
    boolean settling;
    int targetOffset;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                settling = false;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                float dy = event.getY() - lastTouchY;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Dragging up gives a negative dy, which raises the offset toward later rows. The
                // compound subtraction narrows to int, so 100 - 2.7 stores 97.
                if(Math.abs(dy) > Math.abs(dx / 2.0f)) { //只接受滚动范围内的事件
                    scrollOffset -= dy;
                    invalidate();
                }

                break;

            case MotionEvent.ACTION_UP:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                onRelease();
                break;

            default:
                break;
        }

        return true;
    }

    private void onRelease() {
        startSettle();
    }

    private void startSettle() {
        settling = true;
        mStartTime = System.currentTimeMillis();
        /*
        当 scrollOffset 过了一半就自动向上滚动
         */
        float offset = scrollOffset % (float) itemHeight / itemHeight;
        // Relies on currentIndex from the latest draw. Example: itemHeight 90, offset 250 and
        // index 2 give 70/90 ≈ 0.78, so row 3 is selected and the target is 270. A fraction of
        // exactly one half stays on the current row.
        autoScrollUp = offset > 0.5;
        if(autoScrollUp) {
            selectIndex = currentIndex + 1;
            targetOffset = itemHeight * (currentIndex + 1);
        } else {
            selectIndex = currentIndex;
            targetOffset = itemHeight * currentIndex;
        }

        if(listener != null) {
            listener.onSelect(selectIndex);
        }

        stepSettle();
    }

    private void stepSettle() {
        // Stepping 10 px per call and clamping at the target, the move from 250 to 270 takes two
        // frames.
        if (scrollOffset == targetOffset) {
            return;
        } else {
            if (autoScrollUp) {
                scrollOffset += 10;
                if(scrollOffset > targetOffset) {
                    scrollOffset = targetOffset;
                }
            } else {
                scrollOffset -= 10;
                if(scrollOffset < targetOffset) {
                    scrollOffset = targetOffset;
                }
            }

        }

        invalidate();
    }

    public ArrayList<String> getmData() {
        return data;
    }

    public void setmData(ArrayList<String> mData) {
        this.data = mData;
    }

    public void setData(ArrayList<EnvSwitchView.OptionItem> mData) {
        // Null items are skipped, which shifts later positions relative to the source list. A null
        // list gives an empty wheel.
        data = new ArrayList<>();
        if (mData != null) {
            for (EnvSwitchView.OptionItem str : mData) {
                if (str != null) {
                    data.add(str.url);
                }
            }
        }
    }

    public void setSelect(int index) {
        selectIndex = index;
        // Jumps straight to the row without animation, so the change shows on the next draw.
        // onDraw later clamps an out-of-range offset.
        scrollOffset = itemHeight * index;

        if (listener != null) {
            listener.onSelect(index);
        }
    }

    public int getSelect() {
        return selectIndex;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
