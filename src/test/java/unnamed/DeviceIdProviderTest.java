package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The OAID that the SDK's start asks for (DeviceIdProvider.fetchId): with a channel tag, from shuzilm's SDK. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {
    private Application app;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = DeviceIdProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DeviceIdProvider.requestStartTime = -1;
        SdkCore.setParamsString(null);
    }

    @Test
    public void aProviderThatDoesNotAnswerInTimeIsGivenUpAndTheNextFetchGetsTheId() throws Exception {
        // shuzilm's SDK is held up: its query waits on the busy worker
        CountDownLatch busy = new CountDownLatch(1);
        ThreadUtils2.postBackgroundDelayed(() -> await(busy), 0);
        SdkCore.init(app, AdConfig.newBuilder().withChannelTag("tag").build());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(SdkCore.getParamsBuilder().getOaid());
        busy.countDown();

        // the next fetch, with the SDK free, gets the id; the one after (a new start) has it at once from the cache
        AtomicInteger answered = new AtomicInteger();
        CountDownLatch fetched = new CountDownLatch(1);
        DeviceIdProvider.getInstance(app).fetchId(app, () -> {
            answered.incrementAndGet();
            fetched.countDown();
        });
        ShadowLooper.idleMainLooper(OpenIdFetcher.START_DELAY_MS, TimeUnit.MILLISECONDS);
        assertTrue(fetched.await(5, TimeUnit.SECONDS));
        String oaid = SdkCore.getParamsBuilder().getOaid();
        assertTrue(oaid != null && !oaid.isEmpty());

        String hidden = StringDecoder.decode(new byte[]{}, new byte[]{});
        PreferenceStore cache = new PreferenceStore(app, hidden); // the provider's: its name and key are hidden strings
        for (int i = 0; i < 100 && !oaid.equals(cache.getString(hidden)); i++) {
            Thread.sleep(20);
        }
        SdkCore.setParamsString(null);
        new DeviceIdProvider(app).fetchId(app, answered::incrementAndGet);
        assertEquals(2, answered.get());
        assertEquals(oaid, SdkCore.getParamsBuilder().getOaid());
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
