package com.ralsavex.uilib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiTestActivities;
import com.ralsavex.uilib.UiTestSupport;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A named dialog shown through DialogManager's chain, as the app's show-chains do; its button
 * reports back through the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerJobTest {

    private FragmentActivity activity;
    private final List<Integer> positions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = UiTestActivities.foreground(UiTestSupport.init("https://127.0.0.1:1/zz/"));
    }

    private DialogPage show(String type) {
        DialogPage page = DialogManager.create()
                .setDialogType(type)
                .setDataRequest(new DialogBuilder().setTitle("标题").setContent("内容").setButtons(new String[]{"取消", "确定"}))
                .setLayoutParams(new DialogConfig().setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        positions.add(result.getPosition());
                    }
                })
                .show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void namedDialogShowsAndDeliversButton() {
        DialogPage page = show("titleContentLeftAndRightTwoBtnType");
        assertNotNull(page);
        DialogFragment fragment = (DialogFragment) page;
        assertTrue(fragment.isAdded());
        TextView title = fragment.getView().findViewById(R.id.common_dialog_title_text);
        TextView confirm = fragment.getView().findViewById(R.id.common_dialog_operate_two_btn);
        assertEquals("标题", title.getText().toString());
        assertEquals("确定", confirm.getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(positions.toString(), positions.contains(1002));
    }

    @Test
    public void unknownDialogNameShowsNothing() {
        assertNull(show("noSuchDialog"));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
