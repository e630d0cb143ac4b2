/*
 * Counts down on one of CommonContentDialog's two operate buttons. initDialog reads the seconds
 * and the button index from the data request. It disables that button when the timer subscribes,
 * rewrites its label on every tick and enables it again on completion. onCancel stops the timer
 * kept in countDownSubscription.
 */
package com.ralsavex.uilib.dialog;

import com.ralsavex.uilib.dialog.module.CommonContentDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscription;

public class CountDownDialog extends CommonContentDialog {
    /**
     * Stays null when no countdown starts, which onCancel checks before unsubscribing.
     */
    private Subscription countDownSubscription;
    /**
     * 倒计时的秒数
     */
    private int countDownSeconds = 0;
    /**
     * 需要倒计时的按钮序号
     */
    private int buttonIndex = 0;
    /**
     * 倒计时的样式
     */
    private String countDownFormat = "%s (%s秒)";

    @Override
    protected void initDialog() {
        super.initDialog();
        if (getDataRequest() != null) {
            countDownSeconds = getDataRequest().getCountDownTime();
            buttonIndex = getDataRequest().getCountDownButtonIndex();
        }
        // A missing data request leaves countDownSeconds at 0, so no countdown runs; button
        // indexes other than 0 and 1 are ignored too.
        if (countDownSeconds > 0 && (buttonIndex == 0 || buttonIndex == 1)) {
            // interval emits 0, 1, 2, … starting at once; take(countDownSeconds + 1) keeps ticks 0
            // to countDownSeconds, so 3 seconds gives labels for 3, 2, 1 and then 0.
            countDownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(countDownSeconds + 1)
                    .map(new Func1<Object, Long>() {
                        @Override
                        public Long call(Object aLong) {
                            // Elapsed ticks become remaining seconds, ending at 0, which
                            // showCountdown turns back into the plain label.
                            return countDownSeconds - (Long) aLong;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (buttonIndex == 0) {
                                operateOneButton.setEnabled(false);
                            } else if (buttonIndex == 1) {
                                operateTwoButton.setEnabled(false);
                            }
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onNext(Object aLong) {
                            showCountdown((Long) aLong);
                        }

                        @Override
                        public void onCompleted() {
                            // Runs only after the 0 tick; unsubscribing in onCancel skips it.
                            if (buttonIndex == 0) {
                                operateOneButton.setEnabled(true);
                            } else if (buttonIndex == 1) {
                                operateTwoButton.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After onError, onCompleted does not run, so the button stays
                            // disabled.
                            if (e != null) {
                                e.printStackTrace();
                            }
                        }

                        // Above zero the format gives, for example, "OK (3秒)". At zero the plain
                        // text is restored. getButtons() must hold at least buttonIndex + 1
                        // entries.
                        public void showCountdown(Long aLong) {
                            if (buttonIndex == 0) {
                                String result = aLong > 0 ? String.format(countDownFormat, getDataRequest().getButtons()[0], aLong) : getDataRequest().getButtons()[0];
                                operateOneButton.setText(result);
                            } else if (buttonIndex == 1) {
                                String result = aLong > 0 ? String.format(countDownFormat, getDataRequest().getButtons()[1], aLong) : getDataRequest().getButtons()[1];
                                operateTwoButton.setText(result);
                            }
                        }
                    });
        }
    }

    @Override
    public void onCancel(int defaultInt) {
        super.onCancel(defaultInt);
        // Stops further ticks, so the button is no longer touched after cancel.
        if (countDownSubscription != null && !countDownSubscription.isUnsubscribed()) {
            countDownSubscription.unsubscribe();
        }

    }
}
