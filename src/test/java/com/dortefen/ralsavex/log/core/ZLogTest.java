/*
 * Checks the app-wide log through a recording listener and Robolectric's logcat. In the first
 * test, messages below the minimum level never reach the listener, formatted calls and
 * tag-plus-argument calls each arrive as one message, and from the stack level up the listener
 * also gets a descriptor naming the calling test method. In the second test, debug output reaches
 * the "ZLog" logcat tag only after init enables debug. Each test calls init with its own
 * configuration before logging.
 */
package com.dortefen.ralsavex.log.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.ralsavex.log.listener.LogListener;
import com.dortefen.ralsavex.log.stack.DefaultStackTracer;
import com.dortefen.ralsavex.log.stack.StackDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Level filtering, formatting and caller lookup of the app-wide log. */
@RunWith(RobolectricTestRunner.class)
public class ZLogTest {

    static class Recorder implements LogListener {
        final List<String> lines = new ArrayList<>();
        // App's start-up threads log too; only this test's lines count.
        final Thread owner = Thread.currentThread();

        @Override
        public void onLog(int level, StackDescriptor descriptor, String message) {
            if (Thread.currentThread() != owner) {
                return;
            }
            // Each entry is the level, a space, the message, then " @" and the descriptor's text
            // when there is one. For example, info at level 20 gives "20 user ann has 3 items".
            lines.add(level + " " + message + (descriptor == null ? "" : " @" + descriptor.describe()));
        }
    }

    @Test
    public void levelsBelowTheMinimumAreDroppedAndCallersAreNamed() {
        Recorder recorder = new Recorder();
        // With minimum level 20 the verbose calls are dropped. Only calls at 30 or above get a
        // stack descriptor, so the two level-20 lines carry no " @" part.
        ZLog.init(new ZLogConfig.Builder().withListener(recorder).withMinLevel(20)
                .withStackTracer(new DefaultStackTracer()).withMinStackLevel(30).build());

        ZLog.verbose("hidden");
        ZLog.v("tag", "hidden too");
        ZLog.info("user %s has %d items", "ann", 3);
        // The expected line "20 upload a.jpg 2" shows the tag and the arguments joined by single
        // spaces.
        ZLog.i("upload", "a.jpg", 2);
        ZLog.warnWithFormat("bad %s", "req");

        assertEquals(3, recorder.lines.size());
        assertEquals("20 user ann has 3 items", recorder.lines.get(0));
        assertEquals("20 upload a.jpg 2", recorder.lines.get(1));
        // warn reaches the stack level: the caller is this test method, not ZLog
        assertTrue(recorder.lines.get(2), recorder.lines.get(2).startsWith("30 bad req @")
                && recorder.lines.get(2).contains("ZLogTest.levelsBelowTheMinimumAreDroppedAndCallersAreNamed"));
    }

    @Test
    public void debugOutputGoesToLogcatOnlyWhenEnabled() {
        // Debug is off for this init, so "off 1" must not reach logcat. The next init turns debug
        // on.
        ZLog.init(new ZLogConfig.Builder().enableDebug(false).build());
        ZLog.debug("off %d", 1);
        ZLog.init(new ZLogConfig.Builder().enableDebug(true).build());
        ZLog.debug("on %d", 2);
        // This call has no format arguments, and the expected text keeps "100%" as written, so the
        // lone percent sign must not be read as a format specifier.
        ZLog.d("plain 100%");

        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ZLog")) {
            if (item.msg.contains("ZLogTest.")) { // App's own start-up lines share the tag
                messages.add(item.msg);
            }
        }
        // Only "on 2" and "plain 100%" should pass the filter. Both must name the calling test,
        // since the filter keeps only lines containing "ZLogTest.".
        assertEquals(2, messages.size());
        assertTrue(messages.get(0), messages.get(0).endsWith("on 2") && messages.get(0).contains("ZLogTest.debugOutputGoesToLogcatOnlyWhenEnabled"));
        assertTrue(messages.get(1), messages.get(1).endsWith("plain 100%"));
    }
}
