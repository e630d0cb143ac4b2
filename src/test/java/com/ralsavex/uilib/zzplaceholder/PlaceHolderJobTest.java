/*
 * Puts a TextView as content inside a FrameLayout and attaches a LottiePlaceHolderLayout to it
 * through PlaceHolderUtil, with a retry listener that records states. The test then steps the
 * placeholder through loading, empty, error and success. After each step it checks the one text
 * view and which view sits at index 0 of the parent. Retries are fired by clicking that text view.
 */
package com.ralsavex.uilib.zzplaceholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiTestActivities;
import com.ralsavex.uilib.UiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading/empty/error placeholder as the home page attaches it: it takes the content's place,
 * shows each state's text, only the error state retries, and success puts the content back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceHolderJobTest {

    @Test
    public void placeholderCyclesStatesAndRetriesOnError() {
        FragmentActivity activity = UiTestActivities.foreground(UiTestSupport.init("https://127.0.0.1:1/zz/"));
        FrameLayout parent = new FrameLayout(activity);
        View content = new TextView(activity);
        parent.addView(content);
        activity.setContentView(parent);

        LottiePlaceHolderLayout placeHolder = new LottiePlaceHolderLayout(activity);
        final List<IPlaceHolderLayout.State> retries = new ArrayList<>();
        // The listener only collects the states it is called with, so the test can count retries
        // and see their state.
        PlaceHolderUtil.attach(content, placeHolder, new RetryListener() {
            @Override
            public void onRetry(IPlaceHolderLayout.State state) {
                retries.add(state);
            }
        });
        placeHolder.showLoading();
        // The test resource package carries no assets, so the loading animation cannot load here.
        ((LottieAnimationView) placeHolder.findViewById(R.id.animation)).setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
            }
        });
        TextView text = placeHolder.findViewById(R.id.text);
        // Runs pending main-looper work so the placeholder's swap into the parent and the
        // animation load have happened before the checks. The no-op failure listener set just
        // above must already be in place by then.
        shadowOf(Looper.getMainLooper()).idle();
        // The placeholder has taken the content's slot, index 0.
        assertSame(placeHolder, parent.getChildAt(0));
        assertEquals(PlaceHolderDefaults.defaultLoadingText, text.getText().toString());
        // A click while loading must not call the retry listener.
        text.performClick();
        assertTrue(retries.isEmpty());

        placeHolder.showEmpty();
        assertEquals(PlaceHolderDefaults.defaultEmptyDataText, text.getText().toString());

        placeHolder.showError();
        assertEquals(PlaceHolderDefaults.defaultErrorDataText, text.getText().toString());
        // Only this click, in the error state, adds a retry: one entry, holding ERROR.
        text.performClick();
        assertEquals(1, retries.size());
        assertEquals(IPlaceHolderLayout.State.ERROR, retries.get(0));

        placeHolder.showSuccess();
        // Success puts the original content view back at index 0 and makes it visible.
        assertSame(content, parent.getChildAt(0));
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
