package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A revenue or count tracker that AdLoaderManager runs: once at the SDK's start ({@link #setCallback}) and for each
 * shown ad ({@link #report}); a value that it hands to the callback goes to the server under its event id.
 */
public interface AdRevenueReporter {

    int getEventId();

    void setCallback(Callback2 callback);

    void report(AdLoader adLoader, Callback2 callback);

    interface Callback2 {
        void onResult(String value);
    }
}
