/*
 * A ViewPager that swallows IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
 * while intercepting touches and any exception thrown while measuring, and discards saved state
 * when restoring.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.util.impl.AppUtils;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(@NonNull Context context) {
        super(context);
    }

    public HackyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // If the pager throws either exception, the stack trace is printed and false is
            // returned, so this event is not intercepted.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state != null) {
            // Any saved pager state is replaced with null before it is passed to ViewPager.
            state = null;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // When measuring fails, the exception is logged as an event with the adapter's class,
            // or an empty string if there is no adapter, and the class of the hosting context.
            final Context applicationContext = AppUtils.getApplicationProvider()
                    .getApplicationContext();
            ActionLogger.logPairs(applicationContext, "hackview", "exp", "adapter = ",
                    getAdapter() == null ? "" : getAdapter().getClass().toString(), "activity",
                    getContext().getClass().getName());
        }
    }
}
