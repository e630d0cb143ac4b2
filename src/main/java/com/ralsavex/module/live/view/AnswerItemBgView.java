/*
 * Draws a pill-shaped answer background behind the child views: an outer rounded rect in the
 * stroke color, an inner one inset by the stroke width, and a fill in the percent color that grows
 * from the left edge. setAnswerType sets colors and stroke width for a state and starts an
 * animator; each animator update writes percent and invalidates, so the fill grows from 0 to the
 * target over 800 ms. Children are drawn last, on top of the fill.
 */
package com.ralsavex.module.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.util.impl.AppUtils;

public class AnswerItemBgView extends ZZRelativeLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Inset in px between the outer and inner shapes, so the stroke color shows as a ring this
     * wide; setAnswerType resets it to 0.5 dp, or 2 dp for CHOOSE.
     */
    private int strokeWidth = AppUtils.getDisplayHelper().dp2px(0.5f);


    private Paint paint = new Paint();
    private RectF boundsRect=new RectF();
    private RectF innerRect=new RectF();
    private RectF percentRect=new RectF();

    /**
     * Fill fraction of the inner width, written only by the animator; 0 means no fill is drawn.
     */
    private float percent;
    private ValueAnimator animator;
    private int percentColor;
    private int innerColor;
    private int strokeColor;

    public AnswerItemBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerItemBgView(Context context) {
        super(context);
    }

    public AnswerItemBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boundsRect.set(0,0,getMeasuredWidth(),getMeasuredHeight());
        paint.setAntiAlias(true);
        //填充背景。
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        // A corner radius of half the height gives fully round ends whatever the width.
        canvas.drawRoundRect(boundsRect, getHeight()/2, getHeight()/2,paint);

        innerRect.set(strokeWidth,strokeWidth,getMeasuredWidth()- strokeWidth,getMeasuredHeight()- strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerColor);
        canvas.drawRoundRect(innerRect, getHeight()/2, getHeight()/2,paint);

        // save and restore wrap this block so the clip below cannot cut off the children that
        // super.dispatchDraw draws afterwards.
        if(percent!=0){
            canvas.save();
            // Above half, the rounded rect itself is shortened, so its right end stays round:
            // width 200, stroke 1, percent 0.75 gives a right edge at 149.25.
            if(percent>0.5f){
                percentRect.set(strokeWidth,strokeWidth, (getMeasuredWidth()- strokeWidth)*percent,getMeasuredHeight()- strokeWidth);
            }else{
                // At or below half, the full inner pill is drawn and then clipped, which keeps the
                // round left end and gives a straight right edge: width 200, stroke 1, percent 0.3
                // clips at x = 59.7.
                percentRect.set(strokeWidth,strokeWidth,getMeasuredWidth()- strokeWidth,getMeasuredHeight()- strokeWidth);
                canvas.clipRect(0,0,(getMeasuredWidth()- strokeWidth)*percent,getMeasuredHeight());
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(percentColor);
            canvas.drawRoundRect(percentRect, getHeight()/2, getHeight()/2,paint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    /**
     * While the animator is still running the call returns, so a new target is dropped and the
     * first animation keeps its own end value.
     */
    private void startAnimation(float per) {
        if(animator!=null&&animator.isRunning()){
            return;
        }
        animator = ValueAnimator.ofFloat(0, per);
        animator.setDuration(800);
        animator.start();
        animator.addUpdateListener(this);
    }


    /**
     * A null type returns before anything changes. CHOOSE sets no percentColor, so it keeps the
     * color left by an earlier call, or 0 if there was none.
     */
    public void setAnswerType(Type type,float percent){
        if(type==null){
            return;
        }
        startAnimation(percent);
        if(type==Type.NORMAL){
            percentColor = AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.live_chat_count_down_normal_percent_color);
            innerColor = 0xffffffff;
            strokeColor =AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.live_chat_count_down_stoke_color);
            strokeWidth =AppUtils.getDisplayHelper().dp2px(0.5f);
        }
        if(type==Type.CHOOSE){
            innerColor =0xffffffff;
            strokeColor =AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.live_chat_count_down_stroke_color);
            strokeWidth =AppUtils.getDisplayHelper().dp2px(2);
        }
        if(type==Type.RIGHT){
            percentColor = AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.answer_item_bg_right);
            innerColor = 0xffffffff;
            strokeColor =AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.live_chat_count_down_stoke_color);
            strokeWidth =AppUtils.getDisplayHelper().dp2px(0.5f);
        }
        if(type==Type.ERROR){
            percentColor = AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.answer_item_bg_fail);
            innerColor = 0xffffffff;
            strokeColor =AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.live_chat_count_down_stoke_color);
            strokeWidth =AppUtils.getDisplayHelper().dp2px(0.5f);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame stores the animated value, from 0 up to the target, and invalidate leads to a
        // redraw through dispatchDraw.
        percent = (float)animation.getAnimatedValue();
        invalidate();
    }

    public enum Type{
        NORMAL,
        CHOOSE,
        RIGHT,
        ERROR
    }
}
