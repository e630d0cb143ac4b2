/*
 * Shows two top banners in turn over a started activity and checks TopNotifyHelper's handling.
 * currentPop must hold the newest pop, the previous pop must be detached, and the title and button
 * texts must be filled in. The activity comes from the foreground helper, with the uilib modules
 * started first.
 */
package com.ralsavex.uilib.topnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiTestActivities;
import com.ralsavex.uilib.UiTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The top banner as the debug page shows it: the pop is attached over the activity with the
 * message texts; a second banner replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
public class TopNotifyJobTest {

    /**
     * Only title and button text vary between banners; a null btn leaves the first banner's button
     * text unset.
     */
    private static TopNotifyInfoVo vo(String title, String btn) {
        TopNotifyInfoVo vo = new TopNotifyInfoVo();
        TopNotifyMsgVo msg = new TopNotifyMsgVo();
        msg.setPic("n_v2d7ef2e7bf9ee4aed9a16f80bb1bb892d.jpg");
        msg.setBtnText(btn);
        vo.setTitle(title);
        vo.setContent("通知内容");
        vo.setJumpUri("zzcheck://jump/core/web/jump?url=x");
        vo.setValueVo(msg);
        return vo;
    }

    @Test
    public void bannerShowsAndIsReplacedByTheNext() {
        FragmentActivity activity = UiTestActivities.foreground(UiTestSupport.init("https://127.0.0.1:1/zz/"));

        TopNotifyHelper.show(activity, vo("我是消息通知", null));
        // Idling lets a posted attach finish before the parent check.
        shadowOf(Looper.getMainLooper()).idle();
        TopNotifyPop first = TopNotifyHelper.currentPop;
        assertNotNull(first.getParent());
        assertEquals("我是消息通知", ((TextView) first.findViewById(R.id.content_title)).getText().toString());

        TopNotifyHelper.show(activity, vo("第二条", "按钮"));
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the second banner takes the first out of the view tree.
        assertNull(first.getParent());
        TopNotifyPop second = TopNotifyHelper.currentPop;
        assertEquals("按钮", ((TextView) second.findViewById(R.id.station_btn)).getText().toString());
        // Sharing the decor view's root shows the pop was added inside the activity's own window.
        assertSame(activity.getWindow().getDecorView().getRootView(), second.getRootView());
    }
}
