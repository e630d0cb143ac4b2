/*
 * A PtrFrameLayout that installs a LottieHeaderView as its header from every constructor and
 * exposes that header object through getDefault.
 */
package com.ralsavex.yige.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.yige.common.ui.pulltorefresh.header.LottieHeaderView;

public class PtrLottieAnimationFrameLayout extends PtrFrameLayout {

    private LottieHeaderView lottieHeader;

    public PtrLottieAnimationFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrLottieAnimationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrLottieAnimationFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * createHeaderView caches its view and returns the same instance each time, so the identity
     * check detects a header that is already installed and keeps a repeat call from registering
     * the handler twice.
     */
    public void initViews() {
        if (lottieHeader == null) {
            lottieHeader = new LottieHeaderView();
        }
        if (getHeaderView() == lottieHeader.createHeaderView(this)) {
            return;
        }
        setHeaderView(lottieHeader.createHeaderView(this));
        addPtrHandler(lottieHeader);
    }

    public LottieHeaderView getDefault() {
        return lottieHeader;
    }
}
