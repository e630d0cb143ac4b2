/*
 * Checks that proxies from CallerClient forward calls to the objects registered for an interface.
 * The first test covers a one-to-one proxy, the second a one-to-many broadcast to every registered
 * PageRefreshCallback, and the third a callback argument that the callee answers through. setUp
 * initializes the shared client with the Robolectric application before each test. Each test
 * registers, polls with LocalServers.await until the route answers, and unregisters at the end, so
 * later tests in the same JVM start without its objects.
 */
package com.ralsavex.remotecaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortefen.ralsavex.modulebasepageapi.PageRefreshCallback;
import com.ralsavex.netcontroller.LocalServers;
import com.ralsavex.remotecaller.service.CallerService;
import com.ralsavex.remotecaller.service.ServiceBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A proxy of a caller interface reaches the object registered for it, through the binder that
 * RemoteContentProvider (declared in the manifest) hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallerJobTest {

    /**
     * Caller interface for the one-to-one tests, implemented by Host.
     */
    public interface Greeter extends ServiceBase {
        String greet(String name, int times);
    }

    public static class Host implements Greeter {
        @Override
        public String greet(String name, int times) {
            // Builds "hi <name>;" once per time, so greet("ann", 2) gives "hi ann;hi ann;". Zero
            // or negative times give an empty string, never null, so a non-null answer in the
            // polls shows the call reached this host.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < times; i++) {
                builder.append("hi ").append(name).append(';');
            }
            return builder.toString();
        }
    }

    public static class Page implements PageRefreshCallback {
        /**
         * Counts refresh calls; the one-to-many test expects exactly one per broadcast, so a
         * duplicate delivery fails it.
         */
        final AtomicInteger refreshed = new AtomicInteger();

        @Override
        public void refresh() {
            refreshed.incrementAndGet();
        }
    }

    /**
     * Callback type passed as an argument to Asker.ask; the host answers through it.
     */
    public interface Answer extends CallerService {
        void answer(String text);
    }

    public interface Asker extends ServiceBase {
        void ask(Answer answer);
    }

    public static class AskHost implements Asker {
        /**
         * Only weak references are kept, so the host itself holds no proxy and the last test can
         * tell whether anything else does.
         */
        final List<WeakReference<Answer>> received = new ArrayList<>();

        @Override
        public void ask(Answer answer) {
            received.add(new WeakReference<>(answer));
            // The answer travels back to the test's anonymous Answer, which appends "yes" to its
            // list.
            answer.answer("yes");
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The client is a singleton, so init runs again before every test with the same
        // application.
        CallerClient.getInstance().init(app);
    }

    @Test
    public void proxyCallReachesRegisteredObject() throws Exception {
        Host host = new Host();
        CallerClient.getInstance().register(host);
        Greeter greeter = CallerClient.getInstance().getOneToOneProxy(Greeter.class);
        // Until the registration has reached the route the proxy answers null, so this polls for
        // up to 10 s for a non-null greeting.
        assertTrue(LocalServers.await(() -> greeter.greet("x", 1) != null, 10000));

        assertEquals("hi ann;hi ann;", greeter.greet("ann", 2));
        CallerClient.getInstance().unregister(host);
        // After unregistering, the poll waits until the proxy answers null again, showing the
        // route itself dropped the host.
        assertTrue(LocalServers.await(() -> greeter.greet("x", 1) == null, 10000));
    }

    @Test
    public void oneToManyCallReachesEveryRegisteredPage() throws Exception {
        Page first = new Page();
        Page second = new Page();
        CallerClient.getInstance().register(first);
        CallerClient.getInstance().register(second);
        // Registry lookups are keyed by the interface's canonical name.
        String name = PageRefreshCallback.class.getCanonicalName();
        // (web pages of earlier tests in this JVM may be registered as well)
        assertTrue(LocalServers.await(() -> CallerRegistry.getInstance().getObjects(name).containsAll(Arrays.asList(first, second)), 10000));
        // registration reaches the hub on the caller thread right after the local registry
        Thread.sleep(100);

        // A single call on the one-to-many proxy must raise each page's count from 0 to 1.
        CallerClient.getInstance().getOneToManyProxy(PageRefreshCallback.class).refresh();
        assertEquals(1, first.refreshed.get());
        assertEquals(1, second.refreshed.get());

        // nobody answers for an interface no one registered
        assertNull(CallerClient.getInstance().getOneToOneProxy(Greeter.class).greet("y", 1));
        // Unregistered so these pages do not receive broadcasts in later tests.
        CallerClient.getInstance().unregister(first);
        CallerClient.getInstance().unregister(second);
    }

    @Test
    public void callbackProxyIsNotKeptAfterTheCalleeDropsIt() throws Exception {
        AskHost host = new AskHost();
        CallerClient.getInstance().register(host);
        List<String> answers = new ArrayList<>();
        Answer answer = new Answer() {
            @Override
            public void answer(String text) {
                answers.add(text);
            }
        };
        Asker asker = CallerClient.getInstance().getOneToOneProxy(Asker.class);
        // ask runs again in every poll until the host has received a proxy, so answers may hold
        // several entries; only the first is checked.
        assertTrue(LocalServers.await(() -> {
            asker.ask(answer);
            return !host.received.isEmpty();
        }, 10000));
        assertEquals("yes", answers.get(0));
        CallerClient.getInstance().unregister(host);

        // the callee kept no proxy, so nothing else should
        assertTrue(LocalServers.await(() -> {
            // Each poll requests a collection; the check passes once every weak reference in
            // received is cleared.
            System.gc();
            return host.received.stream().allMatch(ref -> ref.get() == null);
        }, 5000));
    }
}
