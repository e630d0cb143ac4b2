/*
 * Shows a seconds countdown on a TextView, built on Android's CountDownTimer. The constructor
 * creates the timer, and start() disables the view and runs it. Each tick rewrites the text with a
 * rounded seconds count. On finish the timer sets the final text and calls the listener, if one is
 * set.
 */
package com.ralsavex.login.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dortefen.lego.log.Logger;

/**
 * 倒计时按钮
 **/
public class CountDownButtonHelper {
    private CountDownTimer countDownTimer;
    private OnFinishListener onFinishListener;
    private TextView textView;
    /**
     * Milliseconds taken off each tick interval, so a 1-second interval ticks every 990 ms.
     */
    private final static long INTERNAL = 10;

    /**
     * @param totalCount 倒计时总数
     * @param countDownInterval 下一次计数点
     */
    public  CountDownButtonHelper(TextView textView, String countingText, String countFinishText, int totalCount, int countDownInterval) {
        this.textView = textView;
        countDownTimer = new CountDownTimer(totalCount * 1000, countDownInterval * 1000 - INTERNAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 15 ms before integer division so a tick that comes slightly early still
                // shows the full second; for example, 59990 ms left gives (15+59990)/1000 = 60,
                // not 59.
                long text = (15 + millisUntilFinished) / 1000;
                textView.setText(countingText + text + "S");
                Logger.d("CountDownButtonHelper", "time = " + millisUntilFinished + " text = " + text);
            }

            @Override
            public void onFinish() {
                textView.setText(countFinishText);
                if (onFinishListener != null) {
                    onFinishListener.finish();
                }
            }
        };
    }

    public void start() {
        textView.setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }


    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public interface OnFinishListener {
        void finish();
    }

}
