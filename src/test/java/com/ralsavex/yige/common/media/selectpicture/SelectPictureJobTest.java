/*
 * Runs the picture picker against a fake MediaStore provider registered under
 * MediaStore.AUTHORITY, backed by three four-byte files in a temporary directory. Each test waits
 * for the scan to fill the grid, lays the grid out at 480×800 so its cells have positions, clicks
 * inside chosen cells, and reads the paths returned under dataList. The first test also checks the
 * cell geometry and that key_for_request_id comes back. The second recreates the activity between
 * picking and finishing and checks that the pick is still returned.
 */
package com.ralsavex.yige.common.media.selectpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.UiTestSupport;
import com.ralsavex.yige.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: pictures picked from MediaStore in the picker and returned. The picker scans MediaStore,
 * shows the pictures as a grid of square cells, a tap on a check box selects one, and "done" hands
 * the paths back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPictureJobTest {

    /** MediaStore of the test: image rows over real files; no thumbnails. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test see the same list;
         * setUp clears and refills it.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Built with whatever columns the caller asked for, so the cursor fits any projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Queries whose path mentions thumbnails get an empty cursor, so no thumbnail rows are
            // ever offered.
            if (!uri.getPath().contains("thumbnails")) {
                for (int i = 0; i < PATHS.size(); i++) {
                    Object[] row = new Object[projection.length];
                    // Assumes the caller's projection puts an id first and the file path second;
                    // ids start at 1, so path i gets id i + 1.
                    row[0] = i + 1;
                    row[1] = PATHS.get(i);
                    // Every further column is 0L; for a three-column projection the first row is
                    // {1, path of a.jpg, 0L}.
                    for (int c = 2; c < row.length; c++) {
                        row[c] = 0L;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // getType and the write methods below return null or 0 and store nothing; only query
            // serves data.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A fresh directory per test, named with nanoTime so runs never share files.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The app sets the context the common helpers hand out when it starts.
        com.ralsavex.yige.common.util.AppUtils.setContext(UiTestSupport.init("http://127.0.0.1:1/"));
        // Registered before any activity is built, so the picker's MediaStore queries reach
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        dir = new File(System.getProperty("java.io.tmpdir"), "picker-" + System.nanoTime());
        dir.mkdirs();
        // Cleared because PATHS is static and would otherwise still hold the files of the earlier
        // test.
        FakeMediaStore.PATHS.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Every file gets the same four bytes, so each one exists and is not empty.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            FakeMediaStore.PATHS.add(f.getAbsolutePath());
        }
    }

    @Test
    public void picksPicturesFromMediaStoreAndReturnsThem() throws Exception {
        // key_for_request_id is checked at the end to come back unchanged in the result.
        Intent intent = new Intent().putExtra("SIZE", 9).putExtra("can_take_photo", false)
                .putExtra("key_for_request_id", "req-1");
        ActivityController<SelectPictureActivityVersionTwo> controller =
                Robolectric.buildActivity(SelectPictureActivityVersionTwo.class, intent).setup();
        SelectPictureActivityVersionTwo activity = controller.get();
        RecyclerView grid = loadedGrid(activity);

        // The pictures are small square cells side by side, three to a row.
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        // Square within 2 px to allow for rounding, and narrower than half of the 480 px grid.
        assertTrue(first.getWidth() > 0 && Math.abs(first.getHeight() - first.getWidth()) <= 2);
        assertTrue(first.getWidth() < grid.getWidth() / 2);
        // The same top with the second cell starting at or after the first one's right edge means
        // they sit in one row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());

        // The scan is newest first in MediaStore order; pick the first and the third cell.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bs).performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bs).performClick();
        // Idled so the work both clicks posted has run before the next click.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.yo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        // Cells 0 and 2 match PATHS(0) and PATHS(2) because the scan keeps the provider's row
        // order; contains leaves the returned order unchecked.
        ArrayList<String> paths = result.getStringArrayListExtra("dataList");
        assertEquals(2, paths.size());
        assertTrue(paths.contains(FakeMediaStore.PATHS.get(0)));
        assertTrue(paths.contains(FakeMediaStore.PATHS.get(2)));
        assertEquals("req-1", result.getStringExtra("key_for_request_id"));
    }

    /** Waits for the MediaStore scan to reach the grid, then lays the grid out so its cells exist. */
    private static RecyclerView loadedGrid(Activity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.a1w);
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the looper so scan results reach
        // the adapter; the adapter may not be set yet, hence the null check.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly three items: the grid holds the scanned pictures and nothing else, so positions
        // 0 to 2 map to PATHS.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Measured and laid out by hand because no window does it; the 480 px width is what the
        // cell-width check compares against.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** The page is recreated (e.g. rotation): the auto-saved presenter keeps the selection, which is still returned. */
    @Test
    public void selectionSurvivesRecreation() throws Exception {
        // No request id here; only the returned pick matters.
        Intent intent = new Intent().putExtra("SIZE", 9).putExtra("can_take_photo", false);
        ActivityController<SelectPictureActivityVersionTwo> controller =
                Robolectric.buildActivity(SelectPictureActivityVersionTwo.class, intent).setup();
        RecyclerView grid = loadedGrid(controller.get());
        // Position 1 is picked so the single returned path can be matched to PATHS(1).
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bs).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate builds a new activity instance, so the grid above and the old activity are
        // stale; only controller.get reaches the new one.
        controller.recreate();
        SelectPictureActivityVersionTwo activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked first so a missing presenter fails here rather than at the later result check.
        assertNotNull(activity.getPresenter());

        activity.findViewById(R.id.yo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("dataList");
        assertEquals(1, paths.size());
        // The one path picked before recreation is still the only one returned.
        assertEquals(FakeMediaStore.PATHS.get(1), paths.get(0));
    }
}
