/*
 * A LottieAnimationView subclass that adds no behavior; its three constructors forward to the
 * matching superclass ones, so it can be built in code or inflated from layout XML with attributes
 * and a default style.
 */
package com.ralsavex.yige.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class ZZLottieAnimationView extends LottieAnimationView {
    public ZZLottieAnimationView(Context context) {
        super(context);
    }

    public ZZLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
