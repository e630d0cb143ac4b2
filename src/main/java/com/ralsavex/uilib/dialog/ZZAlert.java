/*
 * Builds and shows an alert dialog from a fixed layout with a title, a message, an optional input
 * field and up to three buttons, and can run a per-button countdown that keeps a button disabled
 * until it ends. The Builder holds every option, inflates the layout in create() and wires the
 * click handlers, then hands its countdown map and listener to the dialog. On the first show() the
 * framework runs onCreate, which finds the content root, loads the entry animation and creates the
 * subscription map. show() then looks up the buttons and starts one RxJava interval per configured
 * button. dismiss() unsubscribes every countdown so no ticks reach a dismissed dialog.
 */
package com.ralsavex.uilib.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavex.uilib.R;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Deprecated
public class ZZAlert extends Dialog {

    /**
     * The animation is loaded once in onCreate and replayed on the content root at every onStart.
     */
    private Animation inAnimation;
    private View contentView;

    /**
     * Countdown subscriptions keyed by button type (0 negative, 1 positive, 2 neutral), so
     * dismiss() can cancel them all.
     */
    private SparseArray<Subscription> subscriptions;
    /**
     * Seconds per button type, copied by reference from the Builder; types other than 0 to 2 and
     * values of 0 or less are skipped in show().
     */
    private SparseArray<Integer> buttonCounts;
    /**
     * The first %s is the button's original label and the second is the remaining seconds, e.g.
     * "OK" with 3 gives "OK (3s)".
     */
    private String countdownFormat = "%s (%ss)";
    private CountdownListener buttonListener;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    public ZZAlert(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This runs inside the first super.show(), after the Builder has already called
     * setContentView, so android.R.id.content already holds the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取对应的根布局
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_dialog_in);
        subscriptions = new SparseArray<Subscription>();
    }

    /**
     * Runs on every show, so the entry animation replays each time the dialog becomes visible
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (contentView != null) {
            contentView.startAnimation(inAnimation);
        }
    }

    /**
     * The buttons are looked up only after super.show(), because contentView is assigned in
     * onCreate, which first runs during that call.
     */
    @Override
    public void show() {
        super.show();

        positiveButton = (Button) contentView.findViewById(R.id.zz_alert_positive);
        neutralButton = (Button) contentView.findViewById(R.id.zz_alert_neutral);
        negativeButton = (Button) contentView.findViewById(R.id.zz_alert_negative);

        if (buttonCounts != null) {
            for (int i = 0; i < buttonCounts.size(); i++) {
                // SparseArray keys are button types: 0 maps to the negative button, 1 to the
                // positive and 2 to the neutral.
                Integer buttonType = buttonCounts.keyAt(i);
                Integer second = buttonCounts.get(buttonType);
                Button targetView;

                // For example, an entry {1 → 5} disables the positive button and counts 5 down to
                // 0 on it; a type of 3 or a value of 0 starts nothing.
                if ((buttonType == 0 || buttonType == 1 || buttonType == 2) && second != null && second > 0) {
                    targetView = null;
                    if (buttonType == 0) {
                        targetView = negativeButton;
                    } else if (buttonType == 1) {
                        targetView = positiveButton;
                    } else if (buttonType == 2) {
                        targetView = neutralButton;
                    }

                    if (targetView != null) {
                        startCountdown(buttonType, targetView, second);
                    }
                }
            }
        }
    }

    // 按钮倒计时：计时期间不可点击，结束后恢复
    private void startCountdown(final int position, final Button button, final Integer seconds) {
        // The guard repeats show()'s check, so zero or negative seconds and a missing button start
        // no timer.
        if (seconds <= 0 || button == null) {
            return;
        }

        // The label is captured before any tick rewrites it, so each tick can build its text from
        // it and the last tick restores it.
        final String displayDesc = button.getText().toString();
        // interval(0, 1s) emits 0, 1, 2, … immediately and then once a second, and take(seconds +
        // 1) stops it after seconds + 1 items; for seconds = 3 the items 0..3 become 3, 2, 1, 0
        // after the map.
        Subscription s = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Func1<Object, Long>() {
                    @Override
                    public Long call(Object aLong) {
                        // Turns the elapsed count into the remaining count; the cast relies on
                        // interval emitting Long values.
                        return Long.valueOf(seconds - (Long) aLong);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below the mainThread subscribeOn, so in RxJava this
                        // action runs on the Android main thread, which a view call needs.
                        button.setEnabled(false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Completion comes after the 0 tick has restored the label; only then is
                        // the button clickable again and the finish callback gets 0.
                        button.setEnabled(true);
                        if (buttonListener != null) {
                            buttonListener.onCountdownFinish(button, position, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Long s) {
                        updateText(s);
                    }

                    void updateText(Long s) {
                        // A remaining count above zero shows the formatted text, and the final 0
                        // shows the plain original label.
                        String descTemp = s > 0 ? String.format(countdownFormat, displayDesc, s) : displayDesc;
                        if (buttonListener != null) {
                            // The tick callback runs before setText, so a listener sees the button
                            // still showing the previous text.
                            buttonListener.onCountdownTick(button, position, s.intValue());
                        }
                        button.setText(descTemp);
                    }
                });
        // Called right after subscribe() returns, with the full second count.
        if (buttonListener != null) {
            buttonListener.onCountdownStart(button, position, seconds);
        }
        // Stored under the button type so dismiss() can find it.
        subscriptions.append(position, s);
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first, and then every live countdown is cancelled, so no onNext
        // or onCompleted reaches the detached buttons or the listener.
        super.dismiss();

        for (int i = 0; i < subscriptions.size(); i++) {
            int key = subscriptions.keyAt(i);
            Subscription s = subscriptions.get(key);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    /**
     * The view passed is the whole inflated alert layout, not the clicked button; which is one of
     * the DialogInterface BUTTON_ constants.
     */
    public interface ClickListener {
        public void onClick(View view, int which);
    }

    /**
     * position is the button type key (0, 1 or 2) and second is the remaining seconds; finish
     * always reports 0.
     */
    public interface CountdownListener {
        void onCountdownStart(View view, int position, int second);
        void onCountdownTick(View view, int position, int second);
        void onCountdownFinish(View view, int position, int second);
    }

    /**
     * Collects options and turns them into a ZZAlert in create(); settings changed after create()
     * do not affect an alert already built.
     */
    public static class Builder {

        /**
         * Null leaves the negative button as create() set it; any other value overrides its
         * visibility and restyles the positive button as a single button.
         */
        private Integer negativeVisibility;
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mContentView;
        private int mIcon;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        /**
         * Only values above 0 add a length filter to the input field.
         */
        private int maxInputLength;
        private boolean cancelable;
        private boolean editable;
        private String inputHint;
        private ClickListener positiveClickListener;
        private ClickListener negativeClickListener;
        private ClickListener neutralClickListener;
        private View layout;
        private int titleGravity;
        private int messageGravity;
        private int titleAppearance;
        private int messageAppearance;
        /**
         * When true, button clicks no longer dismiss the dialog, and the caller's listener must do
         * so.
         */
        private boolean keepOnClick;
        private boolean showClose = false;
        private int positiveTextColor;
        private int negativeTextColor;
        private int positiveTextSize;
        private int negativeTextSize;
        /**
         * 0 or less means the library default style R.style.alert_style.
         */
        private int alertStyle = 0;
        /**
         * A drawable resource id applied to every shown button; 0 keeps the layout's own
         * background.
         */
        private int buttonStyle;
        /**
         * Starts empty, so without entries show() starts no countdown.
         */
        private SparseArray<Integer> buttonCounts;
        private CountdownListener buttonListener;

        public Builder(Context context) {
            this.mContext = context;
            this.buttonCounts = new SparseArray<>();
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setKeepOnClick(boolean keepOnClick) {
            this.keepOnClick = keepOnClick;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }
        /**
         * The Boolean is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public Builder setEditable(Boolean editable) {
            this.editable = editable;
            return this;
        }
        /**
         * Without this call the field stays false, so back presses and outside touches do not
         * cancel the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * A null text hides the positive button and its divider in create(); a null listener keeps
         * the default dismiss-only click.
         */
        public Builder setPositiveButton(String text, ClickListener listener) {
            this.positiveText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, ClickListener listener) {
            this.negativeText = text;
            this.negativeClickListener = listener;
            return this;
        }
        public Builder setNeutralButton(String text, ClickListener listener) {
            this.neutralText = text;
            this.neutralClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a new layout and a new dialog from the current settings, applying in
         * order the close button, icon, title, the three buttons, message, input field and window
         * width.
         */
        @SuppressLint("InflateParams")
        public ZZAlert create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The fallback is written back into the field, so later create() calls on the same
            // Builder reuse the resolved style.
            if(alertStyle <= 0){
                alertStyle = R.style.alert_style;
            }
            // Declared final so the click handlers below can capture it and dismiss it.
            final ZZAlert dialog = new ZZAlert(mContext, alertStyle);
            // Inflated with a null parent because the dialog window provides the parent through
            // setContentView later.
            layout = inflater.inflate(R.layout.uilib_alert_view, null);

            if (showClose) {
                layout.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the close button's space in the header.
                layout.findViewById(R.id.close_btn).setVisibility(View.INVISIBLE);
            }

            // An icon id of 0 hides the icon instead of loading a resource.
            if (mIcon == 0) {
                ((ImageView) layout.findViewById(R.id.zz_alert_icon)).setVisibility(View.GONE);
            } else {
                ((ImageView) layout.findViewById(R.id.zz_alert_icon)).setImageResource(mIcon);
            }

            // A title that is null, empty or only whitespace hides the title view.
            if (mTitle == null || mTitle.toString().trim().length() == 0) {
                ((TextView) layout.findViewById(R.id.zz_alert_title)).setVisibility(View.GONE);
            } else {
                TextView textView = ((TextView) layout.findViewById(R.id.zz_alert_title));
                // The appearance is applied before gravity, so a custom gravity still wins over
                // anything the style sets.
                if (titleAppearance > 0) {
                    textView.setTextAppearance(mContext, titleAppearance);
                }
                textView.setText(mTitle);
                if (titleGravity != 0) {
                    textView.setGravity(titleGravity);
                }
            }

            Button opButton = (Button) layout.findViewById(R.id.zz_alert_positive);
            Button neButton = (Button) layout.findViewById(R.id.zz_alert_neutral);
            Button neegButton = (Button) layout.findViewById(R.id.zz_alert_negative);

            // Without neutral text both the neutral button and its divider are hidden.
            if (neutralText != null) {
                if (buttonStyle > 0) {
                    neButton.setBackgroundResource(buttonStyle);
                }
                neButton.setText(this.neutralText);

                if (neutralClickListener != null) {
                    neButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the listener runs, so a listener that
                            // needs the dialog open must rely on keepOnClick.
                            if (!keepOnClick) {
                                dialog.dismiss();
                            }
                            neutralClickListener.onClick(layout, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                } else {
                    neButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!keepOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                neButton.setVisibility(View.GONE);
                layout.findViewById(R.id.zz_alert_second_line).setVisibility(View.GONE);
            }

            // Positive colour and size are applied only when non-zero, with size taken in dp.
            if (positiveText != null) {
                if (buttonStyle > 0) {
                    opButton.setBackgroundResource(buttonStyle);
                }

                if (this.positiveTextColor != 0) {
                    opButton.setTextColor(this.positiveTextColor);
                }
                if (this.positiveTextSize != 0) {
                    opButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.positiveTextSize);
                }

                opButton.setText(this.positiveText);
                if (positiveClickListener != null) {
                    opButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!keepOnClick) {
                                dialog.dismiss();
                            }
                            positiveClickListener.onClick(layout, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                } else {
                    opButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!keepOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                // With no positive text the negative button is the only one left in its row, so it
                // gets the single-button background and the divider is hidden.
                opButton.setVisibility(View.GONE);
                layout.findViewById(R.id.zz_alert_single_line).setVisibility(View.GONE);
                neegButton.setBackgroundResource(R.drawable.alert_single_button_background);
            }

            // This background is set after the single-button one in the positive branch, so a
            // custom buttonStyle wins when both apply.
            if (negativeText != null) {
                if (buttonStyle > 0) {
                    neegButton.setBackgroundResource(buttonStyle);
                }

                if (this.negativeTextColor != 0) {
                    neegButton.setTextColor(this.negativeTextColor);
                }
                if (this.negativeTextSize != 0) {
                    neegButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.negativeTextSize);
                }

                neegButton.setText(this.negativeText);
                if (negativeClickListener != null) {
                    neegButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!keepOnClick) {
                                dialog.dismiss();
                            }
                            negativeClickListener.onClick(layout, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });

                } else {
                    neegButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!keepOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                // A negative button is always shown: without text it gets the label 取消 and only
                // dismisses the dialog, even if a listener was set.
                neegButton.setText("取消");
                neegButton.setBackgroundResource(R.drawable.alert_single_button_background);
                neegButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!keepOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            // This runs after both button branches, so it overrides the visibility and backgrounds
            // chosen above.
            if (negativeVisibility != null){
                layout.findViewById(R.id.zz_alert_negative).setVisibility(negativeVisibility);
                layout.findViewById(R.id.zz_alert_positive).setBackgroundResource(R.drawable.alert_single_button_background);
                layout.findViewById(R.id.zz_alert_single_line).setVisibility(View.GONE);
            }

            // A null message hides the message view, but an empty string still shows it.
            if (mMessage != null) {
                TextView textView = ((TextView) layout.findViewById(R.id.zz_alert_message));
                if (messageAppearance > 0) {
                    textView.setTextAppearance(mContext, messageAppearance);
                }
                ((TextView) layout.findViewById(R.id.zz_alert_message)).setText(mMessage);
                // A non-zero gravity is used as given; otherwise the choice waits for layout.
                if (messageGravity != 0) {
                    ((TextView) layout.findViewById(R.id.zz_alert_message)).setGravity(messageGravity);
                } else {
                    ((TextView) layout.findViewById(R.id.zz_alert_message)).post(new Runnable() {
                        @Override
                        public void run() {

                            // getLineCount() is only meaningful after layout, hence the post();
                            // multi-line text goes left-aligned and single-line text centred.
                            if (((TextView) layout.findViewById(R.id.zz_alert_message)).getLineCount() > 1) {
                                ((TextView) layout.findViewById(R.id.zz_alert_message)).setGravity(Gravity.LEFT);
                            } else {
                                ((TextView) layout.findViewById(R.id.zz_alert_message)).setGravity(Gravity.CENTER_HORIZONTAL);
                            }
                        }
                    });
                }
            } else {
                ((TextView) layout.findViewById(R.id.zz_alert_message)).setVisibility(View.GONE);
            }

            // The input field replaces any content view, so mContentView holds the EditText when
            // editable is set.
            if (editable == true) {
                EditText editText = (EditText) inflater.inflate(R.layout.uilib_alert_edit_text, null);
                mContentView = editText;
                if (inputHint != null) {
                    editText.setHint(inputHint);
                }
                if (maxInputLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
                }
            }

            // The message is made full-width, and the extra view is appended below it in the
            // content layout at full width.
            if (mContentView != null) {
                ((TextView) layout.findViewById(R.id.zz_alert_message)).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((LinearLayout) layout.findViewById(R.id.zz_alert_content_layout)).addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The content must be set before the window attributes are changed, and before the
            // first show() runs onCreate.
            dialog.setContentView(layout);

            WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow().getAttributes();
            // The width comes from a dimension resource in pixels, overriding the theme's width.
            dialogLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.alert_dialog_content_width);
            dialog.getWindow().setAttributes(dialogLayoutParams);
            // Forwarded to Dialog, which then controls back-press and outside-touch cancellation.
            dialog.setCancelable(cancelable);

            // The same SparseArray instance is handed over, not a copy.
            dialog.buttonCounts = this.buttonCounts;
            dialog.buttonListener = this.buttonListener;

            return dialog;
        }
    }
}
