/*
 * Thin subclass of HackyViewPager that only forwards the two standard view constructors and adds
 * no behaviour.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.uilib.common.HackyViewPager;

public class LiveInfoViewPager extends HackyViewPager {
    public LiveInfoViewPager(Context context) {
        super(context);
    }

    public LiveInfoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
