/*
 * Loads native ads, shows them, and checks the views that NativeStyleViewFactory builds for each
 * ad style. NativeLoader is a small AdLoader that loads one native ad through the TTAdSdk API,
 * wraps it in CsjNativeAdAdapter and renders it. Events flow through the shared recorder into
 * events. Feed ads are drawn into a ContainerState's container, and interstitials over the
 * activity's content. The last test calls the factory directly to show which view class each style
 * gets with and without ad material.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yao.guang.R;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeStyleViewFactoryTest {

    private Activity activity;
    /**
     * The recorder is passed to each loader as its ad listener, and events is the same list, so
     * assertions read what the loaders reported.
     */
    private final AdTests.Events recorder = new AdTests.Events();
    private final List<String> events = recorder.events;

    /** CSJ's self-rendered ad (from the SDK stand-in), rendered in the position's style by AdLoader */
    private class NativeLoader extends AdLoader {
        final AdSourceType type;
        /**
         * Keeps the loaded ad so tests can compare the rendered texts and views with its own
         * values.
         */
        TTNativeAd ad;

        NativeLoader(int style, AdSourceType type, ContainerState state) {
            // The code id "901" used in loadAd matches the ad id that item() sets.
            super(activity, () -> "csj", item(style), recorder, state, "position");
            this.type = type;
        }

        @Override
        public AdSourceType getAdSourceType() {
            return type;
        }

        /**
         * On success, the first ad is wrapped as nativeAdData before onAdLoaded fires, so
         * rendering finds the data in place.
         */
        @Override
        public void loadAd() {
            TTAdSdk.getAdManager().createAdNative(context).loadNativeAd(new AdSlot.Builder().setCodeId("901").build(),
                    new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            loadFailed();
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ads) {
                            // Only the first ad of the list is used.
                            ad = ads.get(0);
                            nativeAdData = new CsjNativeAdAdapter(ad, adListener, NativeLoader.this);
                            adListener.onAdLoaded();
                        }
                    });
        }

        /**
         * Showing simply renders the ad in the configured style.
         */
        @Override
        public void showAd(Activity activity) {
            renderAd(activity);
        }
    }

    /**
     * Builds a position config item with ad id "901" and the given style number, which picks the
     * layout.
     */
    private static PositionConfigBean.PositionConfigItem item(int style) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("901");
        item.setAdStyle(style);
        return item;
    }

    @Before
    public void setUp() {
        // a shown ad counts under the hidden key "", which holds the app's launch count here
        ProcessStorage.openStorage("").remove("");
        // the bid records (BidRecordCache, read by a Baidu load) sit under that key too, where the SDK's start puts the device's account
        BidRecordCache.getInstance();
        // The activity must exist before SdkCore.init below and before any loader, since loaders
        // take it as their context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a shown ad reports its statistics through the started SDK
        SdkCore.init(activity.getApplication(), AdConfig.newBuilder().build());
    }

    private NativeLoader loadAndShow(int style, AdSourceType type, ContainerState state) {
        return loadAndShow(new NativeLoader(style, type, state));
    }

    /**
     * Loads, idles the looper so the load callback runs, shows at index 0, and idles again so
     * rendering and the shown report complete.
     */
    private <T extends AdLoader> T loadAndShow(T loader) {
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        loader.show(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    /**
     * Reads the text of the TextView with that id under root. It fails if the view is missing or
     * is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aFeedAdShowsInItsStyleInTheRequestsContainer() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ContainerState state = new ContainerState();
        state.setContainer(container);

        NativeLoader loader = loadAndShow(36, AdSourceType.FEED, state);

        View style = container.getChildAt(0);
        // Style 36 renders with layout yg_sdk_native_ad_style_7, which the view records under
        // tag_layout_id.
        assertEquals(R.layout.yg_sdk_native_ad_style_7, style.findViewById(R.id.fl_ad_img).getTag(R.id.tag_layout_id));
        // In this style, the ad's title goes into the icon-name view, its description into the
        // title view, and its button text into the button.
        assertEquals(loader.ad.getTitle(), text(style, R.id.tv_ad_icon_name));
        assertEquals(loader.ad.getDescription(), text(style, R.id.tv_ad_title));
        assertEquals(loader.ad.getButtonText(), text(style, R.id.tv_ad_btn));
        // The ad's own view is placed inside the image frame of the style.
        assertSame(style.findViewById(R.id.fl_ad_img), loader.ad.getAdView().getParent());
        assertEquals(Arrays.asList("loaded", "shown"), events);

        // Clicking close empties the container and adds a single "closed" event.
        style.findViewById(R.id.close_btn).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "shown", "closed"), events);
    }

    @Test
    public void aBaiduFeedAdWithoutAnIconLeavesTheStylesIconEmpty() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ContainerState state = new ContainerState();
        state.setContainer(container);
        // Baidu's stand-in answers a style 37 ad (BaiduNativeAd2) with a description and no images
        loadAndShow(new BaiduFeedAdLoader(activity, AdLoaderFactory.loadConfig("BAIDU"), item(36), recorder, state, "position"));

        // The icon view is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, container.getChildAt(0).findViewById(R.id.iv_ad_icon).getVisibility());
    }

    @Test
    public void aBaiduFeedAdShowsItsDescriptionWhereTheStyleShowsOne() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ContainerState state = new ContainerState();
        state.setContainer(container);
        loadAndShow(new BaiduFeedAdLoader(activity, AdLoaderFactory.loadConfig("BAIDU"), item(36), recorder, state, "position"));

        // the stand-in's description of ad place 901
        assertEquals("Stand-in ad for ad place 901", text(container.getChildAt(0), R.id.tv_ad_title));
    }

    @Test
    public void anInterstitialShowsOverThePageCountsDownAndCloses() {
        NativeLoader loader = loadAndShow(7, AdSourceType.INTERACTION, new ContainerState());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The interstitial is added as the last child of the activity's content root.
        View style = content.getChildAt(content.getChildCount() - 1);
        assertEquals(loader.ad.getTitle(), text(style, R.id.title));
        assertEquals(loader.ad.getDescription(), text(style, R.id.des));
        assertEquals(loader.ad.getButtonText(), text(style, R.id.btn));
        assertSame(style.findViewById(R.id.banner_container), loader.ad.getAdView().getParent());
        View countdown = style.findViewById(R.id.native_interction_countdown_text);
        // One second before the countdown length, the countdown is still shown. For a countdown of
        // N seconds, the two idles reach N-1 and then N+2 seconds.
        ShadowLooper.idleMainLooper(AdLoader.INTERSTITIAL_COUNTDOWN_SECONDS - 1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Three more seconds passes the countdown's end, so the text is hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, countdown.getVisibility());

        style.findViewById(R.id.naive_interction_ad_close_btn).performClick();
        // Closing detaches the style view from the page.
        assertNull(style.getParent());
        assertEquals(Arrays.asList("loaded", "shown", "closed"), events);
    }

    @Test
    public void anAdWithoutMaterialGetsTheStylesWithoutImagesAndAnUnknownStyleTheDefault() {
        // With no container state, the loader is only loaded here and never shown.
        NativeLoader loader = new NativeLoader(1, AdSourceType.FEED, null);
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        NativeAdRender<?> withMaterial = new CsjNativeAdAdapter(loader.ad, null, loader);
        // An adapter whose getAdView returns null stands for an ad with no material.
        NativeAdRender<?> withoutMaterial = new CsjNativeAdAdapter(loader.ad, null, loader) {
            @Override
            public View getAdView() {
                return null;
            }
        };
        FrameLayout parent = new FrameLayout(activity);

        // Strict and non-strict lookups differ. Strict style 7 without material gives
        // TextViewHostStyle16, and with material gives InteractionStyle3View. Non-strict style 1
        // without material gives NativeNoBannerView. An unknown style, 99, gets
        // NativeInteractionStyle1Holder when strict and DefaultNativeAdView otherwise.
        assertEquals(TextViewHostStyle16.class,
                NativeStyleViewFactory.createAdStyleViewStrict(7, activity, parent, withoutMaterial, true).getClass());
        assertEquals(NativeNoBannerView.class,
                NativeStyleViewFactory.createAdStyleView(1, activity, parent, withoutMaterial, true).getClass());
        assertEquals(InteractionStyle3View.class,
                NativeStyleViewFactory.createAdStyleViewStrict(7, activity, parent, withMaterial, true).getClass());
        assertEquals(NativeInteractionStyle1Holder.class,
                NativeStyleViewFactory.createAdStyleViewStrict(99, activity, parent, withMaterial, true).getClass());
        assertEquals(DefaultNativeAdView.class,
                NativeStyleViewFactory.createAdStyleView(99, activity, parent, withMaterial, true).getClass());
    }
}
