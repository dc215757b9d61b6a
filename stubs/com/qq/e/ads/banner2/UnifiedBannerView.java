// Stand-in for Tencent's GDT ad SDK (com.qq.e): the banner, a view that holds the plain ad once loaded; it reports
// its exposure when on screen, a click, and a close by its Close button.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.LiteAbstractAD;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final LiteAbstractAD ad;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> params, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        this.ad = new LiteAbstractAD(posId, token, "banner") {
        };
    }

    /** The stand-in shows one ad per load and does not rotate it. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        LiteAbstractAD.load(posId, listener::onNoAD, () -> {
            removeAllViews();
            addView(LiteAbstractAD.adView(getContext(), ad.title, listener::onADClicked,
                    listener::onADClosed));
            LiteAbstractAD.whenShown(this, listener::onADExposure);
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
    }

    public int getECPM() {
        return ad.getECPM();
    }

    public String getECPMLevel() {
        return ad.getECPMLevel();
    }

    public Map<String, Object> getExtraInfo() {
        return ad.getExtraInfo();
    }

    public void sendWinNotification(Number price) {
        ad.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
        ad.sendLossNotification(price, reason, winnerId);
    }
}
