package com.ralsavex.base.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsavex.base.BaseResources;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.util.setup.UtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Local pictures are previewed full screen over the page, from the given one, and closed with back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPreviewJobTest {

    private BaseActivity activity;
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new UtilModule().execute(new ModuleConfig.Builder().setApplication(app).build(), null);
        PreviewNavigator.registerClassProvider();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            File file = new File(app.getCacheDir(), "pic" + i + ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
    }

    @Test
    public void localPicturesArePreviewedFromTheChosenOne() {
        List<MediaVo> media = PreviewNavigator.toMediaVos(paths);
        PreviewNavigator.showLocalPreview(activity.getSupportFragmentManager(), media, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof LocalMediaView);
        TextView title = shown.getView().findViewById(BaseResources.IdRes.image_pager_title);
        assertEquals("2 / 3", title.getText().toString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
