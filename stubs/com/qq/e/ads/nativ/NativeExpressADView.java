// Stand-in for Tencent's GDT ad SDK (com.qq.e): a template ad's view. render() draws the plain ad at the size of the
// request; it reports its exposure when on screen, a click, and a close by its Close button.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.pi.AdData;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {

    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final LiteAbstractAD ad;

    NativeExpressADView(Context context, ADSize size, String posId, String token,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.listener = listener;
        this.ad = new LiteAbstractAD(posId, token, "template") {
        };
    }

    public void render() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int height = size.height == ADSize.AUTO_HEIGHT ? ViewGroup.LayoutParams.WRAP_CONTENT
                : Math.round(size.height * density);
        addView(LiteAbstractAD.adView(getContext(), ad.title, () -> listener.onADClicked(this),
                () -> listener.onADClosed(this)), new LayoutParams(Math.round(size.width * density), height));
        LiteAbstractAD.post(() -> {
            listener.onRenderSuccess(this);
            LiteAbstractAD.whenShown(this, () -> listener.onADExposure(this));
        }, 0);
    }

    public void destroy() {
        removeAllViews();
    }

    public AdData getBoundData() {
        return ad;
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
