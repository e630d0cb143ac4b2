/*
 * Counts remaining time down as mm:ss on the main thread. start posts a runnable through a
 * main-looper Handler; each run shows the current time, takes 1000 ms off and posts itself again a
 * second later. Once the remaining time is zero or less, it calls listener.end and hides the view.
 * setCountDownTime must be called before start, because the runnable reads remainingMillis as it
 * runs.
 */
package com.ralsavex.module.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralsavex.module.live.interfaces.CountdownListener;

/**
 * 计时器
 */
public class StopwatchTextView extends TextView{
    private CountdownListener listener;
    private long remainingMillis;
    private Runnable tickRunnable;
    private Handler handler=new Handler(Looper.getMainLooper());

    public StopwatchTextView(Context context) {
        super(context);
    }

    public StopwatchTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StopwatchTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(long initialDelay){
        // Removing the pending runnable keeps a repeated start from running two tick chains at
        // once.
        if(tickRunnable!=null){
            handler.removeCallbacks(tickRunnable);
        }
        handler.postDelayed(tickRunnable =new Runnable() {
            @Override
            public void run() {
                // The time is formatted before the check, but at zero it is never shown, because
                // end hides the view instead.
                String currentTime=getCurrentMinute()+":"+getCurrentSecond();
                if(remainingMillis <=0){
                    end();
                }else{
                    setText(currentTime);
                    remainingMillis -=1000;
                    // Each tick posts the next one 1000 ms later, so the chain goes on until
                    // remainingMillis is zero or less.
                    start(1000);
                }
            }
        },initialDelay);
    }

    private void end(){
        if(listener!=null){
            listener.end();
        }
        setVisibility(GONE);
    }

    public String getCurrentMinute() {
        // 125000 ms gives 2 minutes and 5 seconds, shown as 02:05; minute values over 99 print
        // with more than two digits.
        int min = (int) ((remainingMillis / 1000) / 60);
        if (min < 10) {
            return "0" + min;
        } else {
            return "" + min;
        }
    }

    public String getCurrentSecond() {
        int sec = (int) (((remainingMillis / 1000)) % 60);
        if (sec < 10) {
            return "0" + sec;
        } else {
            return "" + sec;
        }
    }

    public void setCountDownTime(long time){
        this.remainingMillis =time;
    }

    public void setListener(CountdownListener listener){
        this.listener=listener;
    }
}
