package unnamed;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the ad tests share: the SDK's start with each network's app id, and listeners that record an ad's events. */
public final class AdTests {

    private AdTests() {
    }

    /**
     * Starts the SDK with the stand-in networks' app ids. Every hidden key is "" in this copy: other values of the app
     * sit under BidRecordCache's own key, some written from the start's background steps; the cache reads its key
     * once, before the SDK starts them.
     */
    public static void startSdk(String apiHost) {
        ProcessStorage.openStorage("").remove("");
        BidRecordCache.getInstance();
        SdkCore.init(RuntimeEnvironment.getApplication(), AdConfig.newBuilder().withApiHost(apiHost)
                .withAppId("gdt-app").withVideoKey("ks-app").withAppSecret("csj-app").withInterstitialId("baidu-app")
                .build());
    }

    /** An app's ad listener that records, in order, the events that it gets. */
    public static class Events implements AdListener {
        public final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }

        @Override
        public void onAdShowed() {
            events.add("shown");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }

    /** A splash's status listener (AdController2) as well: it records a timeout, a load and a dismissal. */
    public static class SplashEvents extends Events implements AdController2.AdStatusListener {
        @Override
        public void onTimeout() {
            events.add("timeout");
        }

        @Override
        public void onFinished(boolean success) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }
    }

    /** A listener that takes error details (AdCallback4): it records a failure with its message, and a show's error. */
    public static class DetailedEvents extends Events implements AdCallback4 {
        @Override
        public void onAdFailed(String msg) {
            events.add("failed " + msg);
        }

        @Override
        public void onAdShowError(ErrorResult error) {
            events.add("show error " + error.getCode());
        }
    }
}
