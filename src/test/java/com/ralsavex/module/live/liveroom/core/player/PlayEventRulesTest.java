/*
 * Feeds a fixed sequence of player event codes straight into a PlayEventListener and records each
 * callback it makes as a short string. It then compares the whole record with the expected order.
 * No looper is pumped between the calls and the assertion, so each callback is expected to run
 * inside onPlayEvent.
 */
package com.ralsavex.module.live.liveroom.core.player;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.ralsavex.baselib.core.BaseModule;
import com.ralsavex.util.setup.UtilModule;
import com.ralsavex.yige.common.util.PluginInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How player events reach a room: begin, end, loading and size changes are passed on; a
 * disconnect and any unlisted negative code (such as a refused licence) become errors; listed
 * warnings and positive unlisted codes are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayEventRulesTest {
    /**
     * The callback fills this list in call order, and the List's toString gives the bracketed,
     * comma-separated form the assertion compares.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        PluginInitializer.initPlugins(Collections.<BaseModule>singletonList(new UtilModule()), RuntimeEnvironment.getApplication());
    }

    @Test
    public void eventsAreSortedIntoCallbacks() {
        PlayEventListener listener = new PlayEventListener();
        listener.setCallback(new PlayEventListener.PlayCallback() {
            @Override
            public void onPlayBegin() {
                heard.add("begin");
            }

            @Override
            public void onPlayEnd() {
                heard.add("end");
            }

            @Override
            public void onLoading(String extra) {
                heard.add("loading:" + extra);
            }

            @Override
            public void onError(int errCode, String extra) {
                heard.add("error:" + errCode);
            }

            @Override
            public void onVideoSizeChanged(int w, int h) {
                heard.add("size:" + w + "x" + h);
            }
        });
        Bundle size = new Bundle();
        // EVT_PARAM1 and EVT_PARAM2 become the width and height of the size callback, giving
        // size:720x1280 for event 2009.
        size.putInt("EVT_PARAM1", 720);
        size.putInt("EVT_PARAM2", 1280);

        listener.onPlayEvent(2004, new Bundle());
        listener.onPlayEvent(2009, size);
        listener.onPlayEvent(2007, new Bundle());
        // From here on, -2302, 2103 and 4242 leave no entry in the expected record, while -2301
        // and -5 each add an error entry that carries the code.
        listener.onPlayEvent(-2302, new Bundle());
        listener.onPlayEvent(2103, new Bundle());
        listener.onPlayEvent(4242, new Bundle());
        listener.onPlayEvent(-2301, new Bundle());
        listener.onPlayEvent(-5, new Bundle());
        listener.onPlayEvent(2006, new Bundle());

        assertEquals("[begin, size:720x1280, loading:正在缓冲..., error:-2301, error:-5, end]", heard.toString());
    }
}
