// Stand-in for Tencent's GDT ad SDK (com.qq.e): the native (self-rendered) ad loader.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads for one slot through LiteAbstractAD.load: on success the listener gets a list
 * of count new ads for that slot and token, and its onNoAD is the failure path.
 */
public class NativeUnifiedAD {

    private final String posId;
    private final String token;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.token = token;
        this.listener = listener;
    }

    public void loadData(int count) {
        LiteAbstractAD.load(posId, listener::onNoAD, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData(posId, token));
            }
            listener.onADLoaded(ads);
        });
    }
}
