package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's in-app purchase (InnerBuyService) and its pay modules as the SDK's start registers them, against the
 * server's stand-in, whose answers this copy cannot read (README, "Hidden strings"): each purchase ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private FunctionInnerBuy buy;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        ConfigProvider.getInstance().setServerHost(SdkServer.start().getHost());
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK's start (as after the consent) registers its modules
        ComponentManager.Companion.getInstance().getAdProvider().init(activity.getApplication(), new LaunchConfig());
        buy = SdkCore.getFunctionBuy();
    }

    @After
    public void unpaid() {
        PayTask.setResultStatus("4000");
    }

    private final Callback2<FunctionInnerBuy.PurchaseResult> paid = result -> events.add("paid " + result.getOrderNo());
    private final ResultCallback6 failed = error -> events.add("failed " + error.getCode());

    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aPurchaseEndsUnpaidWithItsFailureReportedToTheCaller() throws Exception {
        assertNotNull(buy);
        buy.purchase(activity, 3, new PurchaseParams("coins-100", "100 coins", ""), paid, failed);
        assertEquals(Arrays.asList("failed -1"), events);

        events.clear();
        buy.purchase(activity, 1, new PurchaseParams("coins-100", "100 coins", ""), paid, failed);
        awaitEvents(1);
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("failed "));
    }

    @Test
    public void aPayTokenPassesOnlyWhenTheServerConfirmsIt() throws Exception {
        Callback2<String> verified = token -> events.add("verified");
        buy.verifyToken("", verified, failed);
        assertEquals(Arrays.asList("failed -1"), events);

        buy.verifyToken("token-1", verified, failed);
        awaitEvents(2);
        assertEquals(2, events.size());
        assertTrue(events.get(1).startsWith("failed "));
    }

    @Test
    public void aValueThatAnotherStoreKeptIsNoPayToken() throws Exception {
        // Tongdun's black box kept with its save time (TokenStore), under the hidden key that the order's token shares
        TokenStore.setAccount("black-box");
        assertFalse(aLaterStartVerifiesTheKeptValue());
        // the installed-app report's config, kept there as text
        TokenStore.setToken("{\"apps\":[]}");
        assertFalse(aLaterStartVerifiesTheKeptValue());
    }

    /**
     * Whether a later start's purchase service, made as ModuleRegistry.initAll makes it, verifies the value kept under
     * the shared hidden key, as text (read back after the service has read it: the start's own steps keep theirs there
     * too).
     */
    private boolean aLaterStartVerifiesTheKeptValue() throws InterruptedException {
        events.clear();
        InnerBuyService later = new InnerBuyService();
        later.initApplication(activity.getApplication());
        MMKV kept = TokenStore.getStore();
        later.verifyToken(kept.decodeString("", String.valueOf(kept.decodeLong("", 0))), token -> events.add("verified"), failed);
        awaitEvents(1);
        assertEquals(1, events.size());
        return events.contains("verified");
    }

    @Test
    public void anOrderThatTheServerDoesNotGiveIsAnEmptyOne() throws Exception {
        buy.queryOrderInfo(info -> events.add("order " + info.getOrderId() + " " + info.getToken()));
        awaitEvents(1);
        assertEquals(Arrays.asList("order 0 "), events);
    }

    @Test
    public void aPayEndsUnpaidWhereThePaySdkIsNotThere() throws Exception {
        // even with a paid answer set on Alipay's stand-in: neither pay SDK counts as present in this copy
        PayTask.setResultStatus("9000");

        ModuleRegistry.getInstance(WxPayProvider.class).pay(activity, "{\"appid\":\"wx-app\"}", new AdStateListener() {
            @Override
            public void onReady() {
                events.add("wechat paid");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                events.add("wechat " + errorCode);
            }
        });
        ModuleRegistry.getInstance(AdSdkProvider.class).loadAd(activity, "order", "", new RequestCallback() {
            @Override
            public void onError(int code, String message) {
                events.add("alipay " + code);
            }

            @Override
            public void onSuccess() {
                events.add("alipay paid");
            }
        });
        awaitEvents(2);
        assertEquals(Arrays.asList("wechat 2", "alipay 501"), events);
    }
}
