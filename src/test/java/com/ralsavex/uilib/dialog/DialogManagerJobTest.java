/*
 * Checks DialogManager's builder chain under Robolectric. A dialog type name is looked up, its
 * fragment is shown in a foreground activity, and button clicks come back through the
 * DialogCallback as DialogResult positions. One test walks every name in DialogRegistry's static
 * paramMap with the data its callers hand it. It collects failures instead of stopping, so a
 * single run reports every broken type. Other tests cover a list sheet with null entries, an
 * unknown name, and deleting the selected row of the A/B mock dialog. Each show is followed by
 * idling the main looper so fragment transactions and layout have run before any assertion.
 */
package com.ralsavex.uilib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.abtest.MockOptionData;
import com.ralsavex.base.share.menu.ShareMenuModule;
import com.ralsavex.base.share.vo.ShareParamsVo;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.UiTestActivities;
import com.ralsavex.uilib.UiTestSupport;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.config.DialogRegistry;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.yige.AppDriver;
import com.ralsavex.yige.common.webview.ShadowSkeletonAnims;
import com.ralsavex.yige.common.webview.dialog.WebPageDialog;
import com.ralsavex.yige.common.webview.vo.ListItemVo;
import com.ralsavex.yige.common.webview.vo.BackInterceptPopVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A named dialog shown through DialogManager's chain, as the app's show-chains do; its button
 * reports back through the callback. Every name the registry knows opens and lays its card out on
 * the screen, given the kind of data its callers give.
 */
@RunWith(RobolectricTestRunner.class)
// The web dialog's loading skeleton loads anims by numbers aapt1 cannot pin (README).
@Config(shadows = ShadowSkeletonAnims.class)
public class DialogManagerJobTest {

    /**
     * A fresh foreground activity for each test, created in setUp.
     */
    private FragmentActivity activity;
    /**
     * Positions delivered through show()'s callback, in click order.
     */
    private final List<Integer> positions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = UiTestActivities.foreground(UiTestSupport.init("https://127.0.0.1:1/zz/"));
    }

    /**
     * Shows the named dialog with title, content and two buttons at layout position 0, recording
     * each result's position. It idles the main looper before returning so the fragment is added
     * and its view exists; for a name the registry does not know the chain returns null.
     */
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
        // DialogPage is cast to DialogFragment to reach isAdded and the content view.
        DialogFragment fragment = (DialogFragment) page;
        assertTrue(fragment.isAdded());
        TextView title = fragment.getView().findViewById(R.id.common_dialog_title_text);
        TextView confirm = fragment.getView().findViewById(R.id.common_dialog_operate_two_btn);
        assertEquals("标题", title.getText().toString());
        assertEquals("确定", confirm.getText().toString());

        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the second button must deliver position 1002; the failure message prints every
        // position seen.
        assertTrue(positions.toString(), positions.contains(1002));
    }

    @Test
    public void everyRegisteredDialogOpensAndLaysOutItsContent() throws Exception {
        // The private static map is read by reflection and copied into a TreeMap, so types run in
        // name order on every run.
        Map<String, Class<?>> types = new TreeMap<>(ReflectionHelpers.<Map<String, Class<?>>>getStaticField(DialogRegistry.class, "paramMap"));
        List<String> failed = new ArrayList<>();
        for (Map.Entry<String, Class<?>> type : types.entrySet()) {
            // A page of its own for each, so that one dialog's failure stays its own.
            FragmentActivity page = UiTestActivities.foreground(activity.getApplication());
            try {
                DialogPage dialog = DialogManager.create().setDialogType(type.getKey())
                        .setDataRequest(new DialogBuilder().setTitle("标题").setContent("内容").setButtons(new String[]{"取消", "确定"})
                                .setData(dataFor(type.getKey(), type.getValue())))
                        .setLayoutParams(new DialogConfig().setPosition(0))
                        .show(page.getSupportFragmentManager());
                // Waits up to 3000 ms for shownContent to find laid-out content; an early null
                // view makes shownContent return null rather than throw.
                if (!AppDriver.runUntil(3000, () -> shownContent(((DialogFragment) dialog).getView()) != null)) {
                    failed.add(type.getKey() + ": nothing laid out on the screen");
                }
                // Closed and idled so the dialog is dismissed before its page finishes.
                dialog.close();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // Catching Throwable records errors as well as exceptions against the type and
                // lets the loop go on to the next name.
                failed.add(type.getKey() + ": " + e);
            }
            page.finish();
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }

    /** The data the callers hand each dialog: its registered type, or what the dialog reads. */
    private static Object dataFor(String type, Class<?> registered) throws Exception {
        // The prefix covers every back-intercept type, all given the same pop data.
        if (type.startsWith("mPageBackPop")) {
            return new Gson().fromJson("{\"title\":\"留步\",\"btns\":[{\"btnText\":\"离开\"}]}", BackInterceptPopVo.class);
        } else if (type.equals("ABTestMockDialog")) {
            return new Gson().fromJson("{\"itemList\":[{\"type\":1,\"value\":\"A\"}]}", MockOptionData.class);
        } else if (type.equals("BasePageBaseShareDialog")) {
            return new ShareParamsVo().setShareContent(new ShareMenuModule());
        } else if (type.equals("liveAuctionMsg")) {
            // Parsed into the registered class itself rather than a fixed bean type.
            return new Gson().fromJson("{\"type\":\"2\",\"popTitle\":\"降价\",\"popSubTitle\":\"99元\"}", registered);
        } else if (type.equals("webViewDialog")) {
            return new WebPageDialog.WebPageDialogParams().setBundle(new Bundle());
        } else if (registered.isArray()) {
            return Array.newInstance(registered.getComponentType(), 0);
        } else if (registered == String.class || registered == Integer.class) {
            return registered == String.class ? "https://127.0.0.1:1/" : 1;
        }
        // Any other type gets an instance from its no-argument constructor, private ones included
        // through setAccessible; a class without one gets null data.
        try {
            Constructor<?> constructor = registered.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The first module view in a shown region of the dialog page, once laid out on the screen. */
    private static View shownContent(View root) {
        if (root == null) {
            return null;
        }
        // A root that is not a ViewGroup throws ClassCastException, which the loop above records
        // as that type's failure.
        ViewGroup frame = (ViewGroup) root;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View region = frame.getChildAt(i);
            // Only regions that are shown and hold at least one child are considered, and only
            // their first child is checked.
            if (region.isShown() && region instanceof ViewGroup && ((ViewGroup) region).getChildCount() > 0) {
                View content = ((ViewGroup) region).getChildAt(0);
                int[] at = new int[2];
                content.getLocationOnScreen(at);
                // Content must have positive size and lie wholly inside the root. For example, at
                // (0, 100) with size 1080x500 in a 1080x1920 root it passes, since 0 + 1080 <=
                // 1080 and 100 + 500 <= 1920.
                if (content.getWidth() > 0 && content.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                        && at[0] + content.getWidth() <= root.getWidth() && at[1] + content.getHeight() <= root.getHeight()) {
                    return content;
                }
            }
        }
        return null;
    }

    /** The web file chooser's sheet for a type neither image nor video: its two empty entries are shown as rows. */
    @Test
    public void buttonListWithEmptyEntriesShowsItsRows() {
        // An array of two null entries, as the file chooser hands over for other types.
        DialogPage page = DialogManager.create().setDialogType("BottomSelectedDialog")
                .setDataRequest(new DialogBuilder().setData(new ListItemVo[2]))
                .setLayoutParams(new DialogConfig().setPosition(1))
                .show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ((DialogFragment) page).getView().findViewById(com.ralsavex.yige.R.id.list_dialog_recycler_view);
        // One row must appear for each null entry.
        assertTrue(AppDriver.runUntil(3000, () -> rows.getChildCount() == 2));
        page.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unknownDialogNameShowsNothing() {
        // An unknown name gives a null page, and no fragment may have been added.
        assertNull(show("noSuchDialog"));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The A/B mock dialog: deleting the chosen first row shows the next row as chosen. */
    @Test
    public void deletingTheChosenFirstMockRowChoosesTheNext() {
        // Two rows, A marked selected and listed first, B second.
        MockOptionData data = new Gson().fromJson("{\"itemList\":[{\"type\":1,\"value\":\"A\",\"selected\":true},"
                + "{\"type\":1,\"value\":\"B\"}]}", MockOptionData.class);
        DialogPage page = DialogManager.create().setDialogType("ABTestMockDialog")
                .setDataRequest(new DialogBuilder().setData(data))
                .setLayoutParams(new DialogConfig().setPosition(0))
                .show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = ((DialogFragment) page).getView().findViewById(BaseResources.IdRes.recyclerView);
        // With these two items the list shows three children before the delete.
        assertTrue(AppDriver.runUntil(3000, () -> rows.getChildCount() == 3));

        // Deletes the selected first row.
        rows.getChildAt(0).findViewById(BaseResources.IdRes.delete).performClick();
        assertTrue(AppDriver.runUntil(3000, () -> rows.getChildCount() == 2));
        ImageView shown = rows.getChildAt(0).findViewById(BaseResources.IdRes.select);
        // Compares the drawable's source resource id, since the image view only holds the inflated
        // drawable.
        assertEquals(BaseResources.DrawableRes.want_buy_select, shadowOf(shown.getDrawable()).getCreatedFromResId());
        page.close();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
