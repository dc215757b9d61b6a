package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.pack.bean.BidRecordBean;
import com.yao.guang.server.SdkServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A position's request past the network lookup: its pools and its chains of ad sources. The lookup itself stops at
 * hidden strings (README), so the loaders are made as AdLoaderFactoriesTest makes them, by the networks' registered
 * factories, and the chains are built as AdLoaderFactory6.buildChain builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {

    private static SdkServer server;
    private Application app;
    private final AdTests.SplashEvents listener = new AdTests.SplashEvents();
    private final List<String> events = listener.events;
    private final ViewState.Usage usage = new ViewState.Usage();

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        AdTests.startSdk(server.getHost());
    }

    /** Lets the main looper run for the time on Robolectric's clock (and the server's answers arrive meanwhile). */
    private static void run(Duration time) throws InterruptedException {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private AdLoader loader(AdController controller, String network, int adType, String adId) throws Exception {
        return loader(controller, network, adType, adId, null);
    }

    /** A network's loader as its factory makes it; ecpm is the price that the position's config gives it. */
    private AdLoader loader(AdController controller, String network, int adType, String adId, Double ecpm)
            throws Exception {
        BaseModule module = AdLoaderFactory.loadConfig(network);
        module.init(app, SdkCore.getConfig());
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(adId);
        item.setThirdEcpm(ecpm);
        AdLoaderFactory2 factory = (AdLoaderFactory2) AdSourceManager.getConfig(network).valueClass.newInstance();
        return bind(controller, factory.createLoader(AdController.contextOf(controller), module, item,
                controller.getAdListener(), controller.getAdView(), controller.getDisplayName()));
    }

    /**
     * A request of position 1002, as its config's arrival leaves it before the chains start (FailureReporter); the
     * pool test has 1003 to itself, as the pools outlive a test.
     */
    private AdController request() {
        AdController controller = new AdController(app, new TextHolder("1002"), new ContainerState(), listener);
        AdController.setPositionKey(controller, "request");
        return controller;
    }

    private static AdLoader bind(AdController controller, AdLoader loader) {
        loader.bindController(controller, "request");
        loader.setPositionKey("request");
        return loader;
    }

    /** A bidding source whose ad loads at once at the given price. */
    private AdLoader bidder(AdController controller, double price) {
        return bind(controller, new AdLoader(app, AdLoaderFactory.loadConfig("CSJ"),
                new PositionConfigBean.PositionConfigItem(), controller.getAdListener(), controller.getAdView(),
                controller.getDisplayName()) {
            @Override
            public boolean supportsBidding() {
                return true;
            }

            @Override
            public void loadAd() {
                setEcpm(price);
                adListener.onAdLoaded();
            }

            @Override
            public void onBiddingWin(AdLoader loser) {
                super.onBiddingWin(loser);
                events.add("won over " + loser.getEcpm());
            }

            @Override
            public void showAd(Activity activity) {
            }
        });
    }

    /** A CSJ loader that never answers. */
    private AdLoader silent(AdController controller) {
        return bind(controller, new AdLoader(app, AdLoaderFactory.loadConfig("CSJ"),
                new PositionConfigBean.PositionConfigItem(), controller.getAdListener(), controller.getAdView(),
                controller.getDisplayName()) {
            @Override
            public void loadAd() {
            }

            @Override
            public void showAd(Activity activity) {
            }
        });
    }

    /** What AdLoaderFactory6.buildChain gives each chain of the controller's request. */
    private ViewState state(AdController controller) {
        ViewState state = new ViewState();
        state.setController(controller);
        state.setListener(controller.getAdListener());
        state.setContext(app);
        state.setState(controller.getAdView());
        state.setPositionKey("request");
        state.setBidConfig(usage);
        state.setPositionType(2);
        return state;
    }

    /** One level of a request's chains as AdLoaderFactory6.buildChain makes it for the controller's position. */
    private ViewState state(AdController controller, int priority) {
        ViewState state = state(controller);
        state.setPriority(priority);
        state.setGroupId(controller.getPositionKey());
        state.setPositionId(controller.getPositionKey());
        return state;
    }

    /** One level of the position's waterfall (AdLoaderFactory6.buildChain), its sources loaded together. */
    private AdChain level(AdController controller, int priority, AdLoader... loaders) {
        ViewState state = state(controller);
        state.setPriority(priority);
        state.setGroupId("1002");
        state.setFillCount(1);
        AdChain chain = new AdShowChain(state);
        for (AdLoader loader : loaders) {
            chain.addLoader(loader);
        }
        return chain;
    }

    /** The controller of an app's ad (AdSlot2's AdWrapper), whose listener the ad's chains hand to their loaders. */
    private static AdController controllerOf(AdComponent ad) throws Exception {
        Field wrapper = AdSlot2.class.getDeclaredField("adController");
        wrapper.setAccessible(true);
        return AdWrapper.getAdCore((AdWrapper) wrapper.get(ad));
    }

    /** Shows the loader's ad, lets its video play to the end and taps its close corner ("X" or "Close"). */
    private static void showAndClose(AdLoader loader, Activity activity) throws InterruptedException {
        loader.show(activity, 0);
        run(Duration.ofSeconds(16));
        assertTrue(tapClose(activity.findViewById(android.R.id.content)));
        run(Duration.ofMillis(200));
    }

    private static boolean tapClose(View view) {
        if (view instanceof TextView && Arrays.asList("X", "Close").contains(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapClose(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRewardVideoOfEachNetworkGivesTheAppsAdItsRewardAndItsCloseOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] videos = {{"CSJ", "2", "945000002"}, {"GDT", "6", "9000000002"}, {"KuaiShou", "1", "7000000002"},
                {"BAIDU", "5", "8000000002"}};
        for (String[] video : videos) {
            List<String> appEvents = new ArrayList<>();
            AdConfig3 config = new AdConfig3();
            config.setActivity(activity);
            config.setUnitId("1002");
            AdComponent ad = ComponentManager.Companion.getInstance().getAdService().createAd(config,
                    new AdStateListener3() {
                        @Override
                        public void onAdLoaded() {
                            appEvents.add("loaded");
                        }

                        @Override
                        public void onAdShowed() {
                            appEvents.add("shown");
                        }

                        @Override
                        public void onAdStatus(StatusInfo info) {
                            appEvents.add("reward " + info.getCode());
                        }

                        @Override
                        public void onAdClosed() {
                            appEvents.add("closed");
                        }
                    });
            AdLoader loader = loader(controllerOf(ad), video[0], Integer.parseInt(video[1]), video[2]);
            loader.load();
            run(Duration.ofMillis(500));
            showAndClose(loader, activity);

            assertEquals(video[0], Arrays.asList("loaded", "shown", "reward 0", "closed"), appEvents);
        }
    }

    @Test
    public void aSplashWhoseBackupAdLoadsTellsItsLoadOnceThoughTheOtherAdFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController2 splash = new AdController2();
        splash.setStatusListener(listener);
        splash.load(activity, "1001", "1002", new FrameLayout(activity));
        Field backup = AdController2.class.getDeclaredField("backupAd");
        backup.setAccessible(true);
        loader(controllerOf((AdComponent) backup.get(splash)), "CSJ", 2, "945000002").load();
        // the primary ad's position finds no network's loader and fails (AdControllerTest): the backup's load stands
        run(Duration.ofSeconds(3));

        assertEquals(1, Collections.frequency(events, "loaded"));
    }

    @Test
    public void theFullScreenVideosAndCsjsInterstitialShowAndCloseOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CSJ's full-screen video and interstitial, GDT's full-screen ad, Kuaishou's two full-screen videos
        String[][] ads = {{"CSJ", "5", "945000005"}, {"CSJ", "6", "945000006"}, {"GDT", "12", "9000000012"},
                {"KuaiShou", "2", "7000000002"}, {"KuaiShou", "10", "7000000010"}};
        for (String[] ad : ads) {
            AdController controller = new AdController(activity, new TextHolder("1002"), new ContainerState(),
                    listener);
            AdLoader loader = loader(controller, ad[0], Integer.parseInt(ad[1]), ad[2]);
            loader.load();
            run(Duration.ofMillis(500));
            showAndClose(loader, activity);

            assertEquals(ad[0] + " " + ad[1], 1, Collections.frequency(events, "shown"));
            assertEquals(ad[0] + " " + ad[1], 1, Collections.frequency(events, "closed"));
            events.clear();
        }
    }

    @Test
    public void aLaterRequestTakesTheLoaderThatThePositionsPoolHolds() throws Exception {
        // the first request fetches the position's config from the server and keeps it
        new AdController(app, new TextHolder("1003"), new ContainerState(), listener).destroy();
        for (int i = 0; i < 100 && AdCacheStore.getPositionConfigFromCache("1003") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        run(Duration.ofSeconds(1));
        events.clear();
        AdController preload = new AdController(app, new TextHolder("1003"), new ContainerState(), new AdListener() {
        });
        AdLoader pooled = loader(preload, "CSJ", 2, "945000003");
        pooled.load();
        run(Duration.ofMillis(200));
        // as a preloading request's controller keeps the ad that it loaded (AdController's onAdLoaded)
        AdLoaderCache3.getSilentLogger().storeLoader("1003", pooled);

        AdController request = new AdController(app, new TextHolder("1003"), new ContainerState(), listener);
        request.destroy();
        run(Duration.ofSeconds(2));
        assertEquals("loaded", events.get(0));
        // the request also refreshes the position's config, whose load again finds the ad it holds
        request.loadWithActivity(Robolectric.buildActivity(Activity.class).setup().get());
        run(Duration.ofMillis(500));

        assertFalse(events.contains("failed"));
        assertEquals("shown", events.get(events.size() - 1));
        assertTrue(pooled.isShown());

        // the shown ad has left the pool: the next request does not take it again (and finds no other ad)
        events.clear();
        new AdController(app, new TextHolder("1003"), new ContainerState(), listener).destroy();
        run(Duration.ofSeconds(2));
        assertEquals(Collections.singletonList("failed"), events);
    }

    @Test
    public void whenTheFirstSourceFailsTheNextLevelsAdLoadsAndShows() throws Exception {
        AdController controller = request();
        AdLoader failing = loader(controller, "CSJ", 2, "");
        AdLoader next = loader(controller, "CSJ", 2, "945000003");
        AdChain first = level(controller, 1, failing);
        first.setParent(level(controller, 2, next));

        first.reset();
        run(Duration.ofSeconds(1));
        assertTrue(failing.isFailed());
        assertEquals(Collections.singletonList("loaded"), events);
        first.showAd(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        run(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("loaded", "shown"), events);
        assertTrue(next.isShown());
    }

    @Test
    public void aCascadeLevelAsksItsSourcesToLoad() throws Exception {
        AdController controller = request();
        AdLoader source = loader(controller, "CSJ", 2, "945000003");
        // a level of a request without bidding, its sources given by its config (AdLoaderFactory6.buildChain)
        AbstractAdCascade level = new ChainedAdLoader(state(controller, 1), new PositionConfigBean());
        level.addLoader(source);
        AdItem item = new AdItem();
        item.loader = source;
        // as the config's sorted sources reach the level (AbstractAdCascade.onAdsLoaded)
        level.pendingAds = Collections.singletonList(item);
        level.adHelper.setAdList(level.pendingAds);
        level.loadNextAd2();
        run(Duration.ofSeconds(1));

        assertTrue(source.isLoaded());
    }

    @Test
    public void aSourceThatDoesNotAnswerInTimeIsGivenUp() throws Exception {
        AdController controller = request();
        AdLoader silent = silent(controller);
        AdLoader next = loader(controller, "KuaiShou", 1, "7000000002");
        AdChain first = level(controller, 1, silent);
        first.setParent(level(controller, 2, next));

        first.reset();
        // the global config gives reward videos (type 2) 5 seconds
        run(Duration.ofSeconds(4));
        assertEquals(Collections.emptyList(), events);
        run(Duration.ofSeconds(2));

        assertTrue(next.isLoaded());
        assertEquals(Collections.singletonList("loaded"), events);
    }

    @Test
    public void whileTheFirstSourceIsStillLoadingTheDearerOfTheLaterAdsIsKept() throws Exception {
        AdController controller = request();
        AdLoader first = silent(controller);
        AdLoader dear = loader(controller, "CSJ", 2, "945000002", 2.0);
        AdLoader cheap = loader(controller, "CSJ", 2, "945000003", 1.0);
        AdChain level = level(controller, 1, first, dear, cheap);

        // both later ads load while the first source is still loading; then the first fails
        level.reset();
        run(Duration.ofMillis(500));
        first.loadFailed();
        run(Duration.ofMillis(500));

        assertSame(dear, level.pollLoader());
    }

    @Test
    public void theHigherBidWinsOnceAndTheLosersGetTheirLossNotices() throws Exception {
        AdController controller = request();
        // GDT's stand-in bids 1.0; Baidu's ad has no bid (its SDK's price counts only for a won server bid)
        AdLoader gdt = loader(controller, "GDT", 6, "9000000003");
        AdLoader baidu = loader(controller, "BAIDU", 5, "8000000003", 0.5);
        AdLoader higher = bidder(controller, 2.0);
        // the bidding sources of a position whose request bids (AdLoaderFactory6.buildChain)
        ViewState state = state(controller);
        state.setGroupId("1002");
        AdLoaderStrategy bidding = new AdLoaderStrategy(state);
        bidding.setListener(new AdLoadTaskHandler(bidding));
        bidding.addLoader(gdt);
        bidding.addLoader(baidu);
        bidding.addLoader(higher);

        bidding.reset();
        run(Duration.ofSeconds(6));

        // the winner is told once, with the first bid it beat
        assertEquals(Arrays.asList("won over 1.0", "loaded"), events);
        assertSame(higher, bidding.pollLoader());
        assertSame(higher, ((AdBase) gdt).lowerLoader);
        assertTrue(ShadowLog.getLogsForTag("BaiduStandIn").get(0).msg.contains("bidding lost"));
    }

    @Test
    public void aWinningBidMarkedShownWithItsSessionIsKeptAsShown() throws Exception {
        BidRecordCache bids = BidRecordCache.getInstance();
        bids.recordBid(true, "GDT", "session-1", "GDT", "9000000003", 4001, 1.0, "GDT", false, System.currentTimeMillis());
        bids.markShowed("session-1", "GDT", 4001);

        Field records = BidRecordCache.class.getDeclaredField("bidRecords");
        records.setAccessible(true);
        assertTrue(((Map<Integer, BidRecordBean>) records.get(bids)).get(4001).isShowed);
    }

    @Test
    public void aHigherBidWithoutAnSdkKeyReplacesTheSlotsRecord() throws Exception {
        BidRecordCache bids = BidRecordCache.getInstance();
        // the loaders' statistics name no source (AdPositionInfo's sourceName), so AdChain and AdController pass none
        bids.recordBid(false, null, "session-2", "GDT", "9000000003", 4002, 1.0, "GDT", false, System.currentTimeMillis());
        bids.recordBid(false, null, "session-3", "GDT", "9000000003", 4002, 2.0, "GDT", false, System.currentTimeMillis());

        Field records = BidRecordCache.class.getDeclaredField("bidRecords");
        records.setAccessible(true);
        assertEquals(2.0, ((Map<Integer, BidRecordBean>) records.get(bids)).get(4002).ecpm, 0);
    }

    @Test
    public void theAdsThatABidOnlyRequestsBiddersLoadGoToThePositionsPoolForALaterRequest() throws Exception {
        // the SDK server holds no config for position 1004, so the bidding round gets no answer
        AdController controller = new AdController(app, new TextHolder("1004"), new ContainerState(), listener);
        AdController.setPositionKey(controller, "request");
        AdLoader gdt = loader(controller, "GDT", 6, "9000000004");
        AdLoader higher = bidder(controller, 2.0);
        // a bid-only request: its bidders, and the level that the bidding round's config would fill
        AdLoaderStrategy bidding = new AdLoaderStrategy(state(controller, 0));
        bidding.setListener(new AdLoadController(bidding));
        bidding.addLoader(gdt);
        bidding.addLoader(higher);
        AdChain level = new AdPositionLoader(state(controller, 1), new PositionConfigBean());
        level.addObserver(bidding);
        bidding.setParentChain(level);

        bidding.reset();
        run(Duration.ofSeconds(6));

        assertTrue(gdt.isLoaded());
        AdController later = new AdController(app, new TextHolder("1004"), new ContainerState(), listener);
        assertSame(higher, later.selectBestLoader(false, false));
    }

    @Test
    public void aPooledAdPastItsExpiryIsNotTakenByALaterRequest() throws Exception {
        AdController preload = new AdController(app, new TextHolder("1005"), new ContainerState(), new AdListener() {
        });
        AdLoader pooled = loader(preload, "CSJ", 2, "945000005");
        pooled.load();
        run(Duration.ofMillis(200));
        AdLoaderCache3.getSilentLogger().storeLoader("1005", pooled);
        assertTrue(AdLoaderCache3.getSilentLogger().hasLoader("1005"));

        ShadowSystemClock.advanceBy(Duration.ofMinutes(pooled.getExpireMinutes()));
        AdController request = new AdController(app, new TextHolder("1005"), new ContainerState(), listener);

        assertNull(request.selectBestLoader(false, false));
    }

    @Test
    public void aPooledAdPastItsExpiryLeavesThePoolThoughAnotherAdOfItsPriceStays() throws Exception {
        AdController preload = new AdController(app, new TextHolder("1006"), new ContainerState(), new AdListener() {
        });
        // a feed position's ads of two networks, at the same price
        AdLoader older = loader(preload, "CSJ", 4, "945000004");
        AdLoader newer = loader(preload, "KuaiShou", 3, "7000000003");
        older.load();
        newer.load();
        run(Duration.ofMillis(200));
        // as a high-eCPM request's controller keeps the ads that it loaded (AdController's onAdLoaded)
        AdLoaderCache3.getVerboseLogger().cacheLoader("1006", older);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        AdLoaderCache3.getVerboseLogger().cacheLoader("1006", newer);

        ShadowSystemClock.advanceBy(Duration.ofMinutes(older.getExpireMinutes() - 1));

        // as HighEcpmPreloader.hasEnoughCache counts the position's ads
        assertEquals(1, AdLoaderCache3.getVerboseLogger().count("1006", true));
    }
}
