/*
 * Checks two label-chip views by counting their visible children, since hidden children may stay
 * in the layout. ZZLabelsNormalLayout is filled through LabInfoBuilderFactory from label ids
 * looked up in the LabInfo table of the mass DAO session. ZZLabelsLinearLayout is handed LabInfo
 * rows directly and reused for a longer list.
 */
package com.ralsavex.uilib.labinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;

import com.dortefen.ralsavex.dao.LabInfo;
import com.ralsavex.storagelibrary.AppContextHolder;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.uilib.UiTestSupport;
import com.ralsavex.uilib.label.ZZLabelsLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Label chips as the live room shows them: label ids looked up in the local label table, only
 * complete rows shown, at most the requested count, duplicates once.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelChipsJobTest {

    /**
     * Builds a label row with a fixed height of 16; passing a width of 0 or null makes the row
     * incomplete.
     */
    private static LabInfo label(String showId, Integer width, String url) {
        LabInfo info = new LabInfo();
        info.setLabelShowId(showId);
        info.setWidth(width);
        info.setHeight(16);
        info.setLabelUrl(url);
        return info;
    }

    @Test
    public void labelRowsBecomeChips() {
        Application app = UiTestSupport.init("https://127.0.0.1:1/zz/");
        // The DAO session is reached through AppContextHolder, so the context is set before the
        // insert.
        AppContextHolder.context = app;
        // insertOrReplace keeps one row per show id even when the table already holds these ids.
        DaoSessionUtil.getMassDaoSession().getLabInfoDao().insertOrReplaceInTx(
                label("101", 40, "n_label101.png"),
                label("102", 40, "n_label102.png"),
                label("103", 0, "n_label103.png"),
                label("104", 40, "n_label104.png"));

        ZZLabelsNormalLayout layout = new ZZLabelsNormalLayout(app, null);
        LabInfoBuilderFactory.newBuilder(layout)
                .setLabelNames(new ArrayList<>(Arrays.asList("101", "101", "103", "999", "102", "104")))
                .setLimit(2)
                .show();

        // 103 has no width and 999 has no row; 101 counts once; the limit keeps two.
        int visible = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        assertEquals(2, visible);
    }

    @Test
    public void reusedRowShowsEveryChipOfALongerList() {
        Application app = UiTestSupport.init("https://127.0.0.1:1/zz/");
        ZZLabelsLinearLayout row = new ZZLabelsLinearLayout(app);
        com.ralsavex.storagelibrary.dao.LabInfo chip = new com.ralsavex.storagelibrary.dao.LabInfo(
                "101", "", 40, 16, "n_label101.png", null, 0, null);
        // The row shows one chip first, then gets a list of three.
        for (int count = 1; count <= 3; count += 2) {
            // Each pass measures and lays out at 1000x50, so the row builds its chips for that
            // list. The three-chip pass then reuses the row that already laid out one chip.
            row.setLabels(new ArrayList<>(Collections.nCopies(count, chip)));
            row.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
            row.layout(0, 0, 1000, 50);
        }

        int visible = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        // All three chips of the longer list must be visible, not just the one left from the first
        // pass.
        assertEquals(3, visible);
    }
}
