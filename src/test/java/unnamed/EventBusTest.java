/*
 * Exercises EventBus through small subscriber classes whose annotated methods record what they
 * receive. Recorder takes one event type in three thread modes and notes, for each mode, whether
 * delivery ran on the main looper. StickyReader takes a sticky event, and PageReader collects page
 * refreshes and tagged slot values. Most tests build a fresh bus from BusConfigBuilder. The last
 * test uses the default bus, which the @After hook nulls so the next use builds a new one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.syvetor.idiom.router.IdiomMainBusinessServiceCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /** Records each delivery with whether it ran on the main looper's thread. */
    public static class Recorder {
        /**
         * Concurrent collections, because deliveries arrive on several threads.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();
        final Map<String, Boolean> onMain = new ConcurrentHashMap<>();
        /**
         * Two, because the BACKGROUND and ASYNC handlers each count down once; the await returns
         * only after both ran.
         */
        final CountDownLatch offMain = new CountDownLatch(2);

        void record(String mode, Object event) {
            events.add(event);
            // A thread without a looper has a null myLooper(), so it records false, as any
            // non-main thread does.
            onMain.put(mode, Looper.myLooper() == Looper.getMainLooper());
        }

        /**
         * Posted from the main thread, this runs inline; posted from another thread, it is queued
         * to the main looper.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMain(StateEvent event) {
            record("MAIN", event);
        }

        /**
         * Posted from the main thread, this runs on the bus's background thread; posted from
         * another thread, it runs on that posting thread.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onBackground(StateEvent event) {
            record("BACKGROUND", event);
            offMain.countDown();
        }

        /**
         * Always runs on a separate thread, whichever thread posted.
         */
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onAsync(StateEvent event) {
            record("ASYNC", event);
            offMain.countDown();
        }
    }

    public static class StickyReader {
        PrivacyEvent received;

        /**
         * On register, the bus hands this method the latest sticky event of its type at once.
         */
        @Subscribe(sticky = true)
        public void onPrivacy(PrivacyEvent event) {
            received = event;
        }
    }

    public static class PageReader {
        final List<Object> pages = new CopyOnWriteArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRefresh(PageRefreshEvent event) {
            pages.add(event);
        }

        /**
         * Default thread mode, so this runs on whatever thread posts.
         */
        @Subscribe
        public void onSlot(TaggedValue<?> slot) {
            pages.add(slot);
        }
    }

    @After
    public void forgetDefaultBus() {
        // With the default instance null, getInstance() builds a new bus, so registrations from
        // one test do not reach the next.
        EventBus.defaultInstance = null;
    }

    @Test
    public void eachThreadModeDeliversOnItsThread() throws Exception {
        EventBus bus = new BusConfigBuilder().build();
        Recorder recorder = new Recorder();
        bus.register(recorder);

        // The test runs on Robolectric's main thread, so the MAIN handler records before post
        // returns.
        bus.post(new StateEvent(true));
        assertTrue(recorder.offMain.await(5, TimeUnit.SECONDS));
        assertTrue(recorder.onMain.get("MAIN"));
        assertFalse(recorder.onMain.get("BACKGROUND"));
        assertFalse(recorder.onMain.get("ASYNC"));

        // Cleared so the checks below see only the second post's deliveries.
        recorder.onMain.clear();
        Thread poster = new Thread(() -> bus.post(new StateEvent(false)));
        poster.start();
        poster.join();
        // The MAIN delivery from the poster thread is still queued on the main looper here.
        assertFalse(recorder.onMain.containsKey("MAIN"));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper runs the queued MAIN delivery on the main thread.
        assertTrue(recorder.onMain.get("MAIN"));
        // BACKGROUND ran on the poster thread, which is not the main thread.
        assertFalse(recorder.onMain.get("BACKGROUND"));
    }

    @Test
    public void stickyEventReachesALaterSubscriber() {
        EventBus bus = new BusConfigBuilder().build();
        PrivacyEvent agreed = new PrivacyEvent(true);
        bus.postSticky(agreed);

        StickyReader reader = new StickyReader();
        bus.register(reader);
        assertSame(agreed, reader.received);
    }

    @Test
    public void unregisteredSubscriberGetsNothing() throws Exception {
        EventBus bus = new BusConfigBuilder().build();
        PageReader reader = new PageReader();
        bus.register(reader);
        // Posted off the main thread, so the MAIN delivery is only queued when the poster
        // finishes.
        Thread poster = new Thread(() -> bus.post(new PageRefreshEvent()));
        poster.start();
        poster.join();
        bus.unregister(reader);
        bus.post(new PageRefreshEvent());
        // The queued delivery runs after unregister and is dropped, and the direct post found no
        // subscriber, so nothing is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("queued before unregister, dropped after", reader.pages.isEmpty());
    }

    @Test
    public void thePageRefreshAndTheHelperReachTheDefaultBus() {
        PageReader reader = new PageReader();
        // getInstance() creates the default bus that the callback and the helper post to.
        EventBus.getInstance().register(reader);

        // Reaching the reader with no idle shows that both posts were delivered inline on this
        // main thread.
        new IdiomMainBusinessServiceCallback().onResult(true);
        EventBusHelper.postIntEvent(3);

        assertEquals(2, reader.pages.size());
        assertTrue(reader.pages.get(0) instanceof PageRefreshEvent);
        // The helper's int arrives as a StringSlotConfig holding 3, delivered through the
        // TaggedValue subscriber.
        assertEquals(3, ((StringSlotConfig) reader.pages.get(1)).getTagValue());
    }
}
