/*
 * Checks ToastUtil against Robolectric's toast record after the uilib modules start. In the
 * foreground, the latest toast's custom view shows the message in tv_message. With the process
 * importance set to cached, no toast is recorded.
 */
package com.ralsavex.uilib.crouton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiTestActivities;
import com.ralsavex.uilib.UiTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * ToastUtil.makeText(..).show() as the app's ~170 call sites use it: a styled system toast while
 * the app is in front, nothing in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastJobTest {

    private Application app;

    @Before
    public void setUp() {
        // Every test gets a new Robolectric application, so the modules are started again in each
        // setUp.
        app = UiTestSupport.init("https://127.0.0.1:1/zz/");
    }

    @Test
    public void toastShowsTextInForeground() {
        UiTestActivities.foreground(app);
        ToastUtil.makeText("保存成功", ToastStyle.SUCCESS).show();
        // show() may post its work to the main looper; idling first lets the toast be recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        TextView message = toast.getView().findViewById(R.id.tv_message);
        assertEquals("保存成功", message.getText().toString());
    }

    @Test
    public void backgroundAppShowsNoToast() {
        // No activity is built here; only the process importance changes, so the toast record
        // stays empty.
        UiTestActivities.setForeground(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        ToastUtil.makeText("不会出现", ToastStyle.DANGER).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
