/*
 * Tests the SchedulerProxy singleton by registering tasks with a recording listener and waiting on
 * a latch for the end event. One case checks that a bounded task reports its loops, then finishes
 * and leaves the registry. The other checks that an endless task loops until unregistered and
 * stays silent after its cancel.
 */
package com.ralsavex.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The heartbeat timer: a task loops its period up to maxLoops times, or until it is unregistered. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerProxyTest {

    /**
     * A copy-on-write list because callbacks may arrive off the test thread while the test reads;
     * whichever of finish or cancel comes first releases the latch.
     */
    static class Events implements TaskListener {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final CountDownLatch ended = new CountDownLatch(1);

        @Override
        public void onLoop(ScheduledTask task) {
            seen.add("loop");
        }

        @Override
        public void onFinish(ScheduledTask task) {
            seen.add("finish");
            ended.countDown();
        }

        @Override
        public void onCancel(ScheduledTask task) {
            seen.add("cancel");
            ended.countDown();
        }
    }

    @Test
    public void limitedTaskFinishesAfterItsLoops() throws Exception {
        Events events = new Events();
        // With 3 loops at 20 ms, the expected record is three loop events and then one finish.
        ScheduledTask task = new ScheduledTask("three", 20, 3, events);
        SchedulerProxy.getInstance().register(task);
        assertTrue(SchedulerProxy.getInstance().isRegistered(task));
        assertTrue(events.ended.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList("loop", "loop", "loop", "finish"), events.seen);
        assertFalse(SchedulerProxy.getInstance().isRegistered(task));
    }

    @Test
    public void endlessTaskRunsUntilUnregistered() throws Exception {
        Events events = new Events();
        // A loop count of -1 makes the task endless, so only unregistering stops it.
        ScheduledTask task = new ScheduledTask("forever", 10, -1, events);
        SchedulerProxy.getInstance().register(task);
        Thread.sleep(200);
        SchedulerProxy.getInstance().unregisterTask(task);
        assertTrue(events.ended.await(5, TimeUnit.SECONDS));
        // Drops the closing cancel entry; 200 ms at a 10 ms period leaves room for far more than 3
        // loops, so the low bound tolerates slow timing.
        int loops = events.seen.size() - 1;
        assertTrue("loops " + loops, loops >= 3);
        assertEquals("cancel", events.seen.get(events.seen.size() - 1));
        // Waiting again and comparing sizes shows that no loop arrives after the cancel.
        Thread.sleep(100);
        assertEquals(loops + 1, events.seen.size());
    }
}
