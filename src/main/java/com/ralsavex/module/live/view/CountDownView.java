/*
 * Shows a circular countdown: a white disk, and a stroke arc that shrinks as time passes around
 * text giving the remaining whole seconds. The first onDraw starts a linear animator from 0 to
 * maxCountDownTime ms that lasts that many ms. Each update stores elapsedTime, changes the text
 * and calls listener.onTick only when the shown second changes, then invalidates. When the
 * animation ends, listener.end is called. setMaxCountDownTime only changes the animation if it is
 * called before the first draw.
 */
package com.ralsavex.module.live.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.interfaces.CountdownListener;
import com.ralsavex.util.impl.AppUtils;

public class CountDownView extends TextView implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    ValueAnimator animator ;
    /**
     * Elapsed and total time are both in milliseconds; the total defaults to 5000.
     */
    float elapsedTime=0;
    float maxCountDownTime=5000;
    Paint paint = new Paint();
    RectF arcRect=new RectF();
    /**
     * Makes the first onDraw the only one that starts the countdown.
     */
    boolean animationStarted=false;
    private CountdownListener listener;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getMeasuredWidth()/2,getMeasuredHeight()/2,getMeasuredWidth()/2,paint);
        //设置绘制参数
        paint.setStyle(Paint.Style.STROKE);
        //设置线宽
        paint.setStrokeWidth(getStroke());
        paint.setColor(AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.live_chat_count_down_stroke_color));
        // Insetting by half the stroke keeps the whole stroke inside the view.
        arcRect.set(getStroke()/2,getStroke()/2,getMeasuredWidth()-getStroke()/2,getMeasuredHeight()-getStroke()/2);
        // The sweep starts at the top (270°) and is negative, so it runs counterclockwise: elapsed
        // 2500 of 5000 gives -180, which covers the left half.
        canvas.drawArc(arcRect,270f,-(1-(elapsedTime/maxCountDownTime))*360,false,paint);

        if(!animationStarted){
            ZLog.debugFormat("liveChat_countDownView:%s","start animation");
            animationStarted = true;
            startCountDown();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator!=null){
            // ValueAnimator.cancel also calls onAnimationEnd, so listener.end still runs when the
            // view is detached mid-countdown.
            animator.cancel();
        }
    }

    public void setMaxCountDownTime(int i) {
        maxCountDownTime=i;
    }

    private void startCountDown(){
        if(animator!=null&&animator.isRunning()){
            return;
        }
        animator = ValueAnimator.ofFloat(0, maxCountDownTime);
        animator.setDuration((long) maxCountDownTime);
        animator.addUpdateListener(this);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(this);
        animator.start();

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(listener !=null){
            listener.end();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        // The seconds value is read before elapsedTime changes so it can be compared with the
        // value after.
        long currentShowTime = getCurrentShowTime();
        if(animatedValue == null){
            elapsedTime = 0;
        }else{
            elapsedTime = (float) animation.getAnimatedValue();
        }
        if(getCurrentShowTime()!=currentShowTime){

            setText(getCurrentShowTime()+"");
            if(listener !=null){
                listener.onTick(this.getCurrentShowTime());
            }
        }
        ZLog.debugFormat("liveChat_countDownView:%s",elapsedTime+"");
        invalidate();
    }

    private long getCurrentShowTime(){
        // Remaining seconds are truncated and then 1 is added: with max 5000 and elapsed 1200,
        // 3800 ms gives 3 + 1 = 4. With elapsed 5000 it gives 1, and with elapsed 0 it gives 6.
        return (long) ((maxCountDownTime-elapsedTime)/1000f)+1;
    }

    public void setListener(CountdownListener listener){
        this.listener=listener;
    }

    public int getStroke(){
        return AppUtils.getDisplayHelper().dp2px(3);
    }
}
