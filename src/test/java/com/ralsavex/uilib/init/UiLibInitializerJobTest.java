package com.ralsavex.uilib.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralsavex.baselib.core.ModuleListener;
import com.ralsavex.uilib.UiLibConfig;
import com.ralsavex.uilib.UiTestSupport;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The module start as AppInitializer runs it: server url copied, Fresco set up over the app's
 * OkHttp client, so drawee views get a controller for a CDN url.
 */
@RunWith(RobolectricTestRunner.class)
public class UiLibInitializerJobTest {

    @Test
    public void executeSetsUpFrescoAndConfig() {
        // The trailing slash is part of the url, since serverUrl must equal the given string
        // exactly.
        UiTestSupport.init("https://127.0.0.1:1/zz/");

        assertEquals("https://127.0.0.1:1/zz/", UiLibConfig.serverUrl);
        assertTrue(Fresco.hasBeenInitialized());
        ZZSimpleDraweeView view = new ZZSimpleDraweeView(RuntimeEnvironment.getApplication());
        ImageUtils.setImageUrl(view, ImageUtils.resizeUrl("n_v1abc.jpg", 200));
        // A controller is set even though the picture is not in the disk cache.
        assertNotNull(view.getController());
        // The pipeline knows nothing of an image that was never fetched.
        assertFalse(Fresco.getImagePipeline().isInDiskCacheSync(
                ImageRequest.fromUri(Uri.parse(ImageUtils.resizeUrl("n_v1abc.jpg", 200)))));
    }

    @Test
    public void nullConfigReportsFailure() {
        // An array lets the anonymous listener store the flag; a null left in it means the
        // listener was never called, and that fails the equality with FALSE too.
        final Boolean[] result = new Boolean[1];
        // A null config goes to execute as is; onDebugChanged carries the success flag.
        new UiLibInitializer().execute(null, new ModuleListener() {
            @Override
            public void onDebugChanged(boolean success) {
                result[0] = success;
            }
        });
        assertEquals(Boolean.FALSE, result[0]);
    }
}
