/*
 * Turns the outcome of a position config request into a single ad id for an AdLoadListener,
 * posting listener callbacks through ThreadUtils2.postToMainThread. onConfigLoaded takes the first
 * entry of the ad config list. onError logs, reports the request to StatsReporter and then goes
 * through notifyFailure. An adId preset with setAdId acts as a fallback: when it is non-empty, a
 * failure reaches the listener as onAdLoaded with that id instead of onError.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public final class PositionConfigLoader implements AdCallback2 {
    private final AdLoadListener listener;
    private String adId;
    private final String positionId;
    private String logTag;

    public PositionConfigLoader(String positionId, AdLoadListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    /**
     * adId is read inside the posted Runnable, not here, so a setAdId call made before the
     * Runnable runs still decides which callback the listener gets.
     */
    private void notifyFailure(int code, String message) {
        if (listener == null)
            return;
        ThreadUtils2.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null adId gives onError(code, message); after setAdId("x"), the same
                // failure gives onAdLoaded("x").
                if (TextUtils.isEmpty(adId)) {
                    listener.onError(code, message);
                } else {
                    listener.onAdLoaded(adId);
                }
            }
        });
    }

    @Override
    public void onError(int i, String s) {
        LogHelper.error(logTag, positionId + s);
        StatsReporter.getInstance(SdkCore.getApplication()).trackAdRequest(3, positionId, "", "", s);
        notifyFailure(i, s);
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }

    @Override
    public void onConfigLoaded(PositionConfigBean positionConfig) {
        // A null bean, a null list and an empty list all go through notifyFailure with code -1, so
        // a preset adId still reaches the listener as a load.
        if (positionConfig == null || positionConfig.getAdConfig() == null || positionConfig.getAdConfig().isEmpty()) {
            LogHelper.error(logTag, positionId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            notifyFailure(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        LogHelper.debug(logTag, positionId + StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Only the first item is used and later entries are ignored; this success path does not
        // consult any preset adId.
        PositionConfigBean.PositionConfigItem item = positionConfig.getAdConfig().get(0);
        String finalAdId = item.getAdId();
        if (listener != null) {
            ThreadUtils2.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded(finalAdId);
                }
            });
        }
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Base listener with a no-op onError and a final, empty onConfigLoaded, so subclasses only
     * have to implement onAdLoaded.
     */
    public static abstract class AdLoadListener implements AdCallback2 {
        public abstract void onAdLoaded(String adId);

        @Override
        public void onError(int i, String s) {
        }

        @Override
        @Deprecated
        public final void onConfigLoaded(PositionConfigBean positionConfig) {
        }
    }
}
