// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the stand-in's shared helpers (main-looper callbacks, the ads'
// data and price, the plain ad view, drawn by the GDT stand-in's helpers).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.qq.e.ads.LiteAbstractAD;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class KsAds {

    /** The stand-in's fixed price floor, in cents per thousand shows. */
    static final int FLOOR_ECPM = 100;
    static final long SPLASH_MILLIS = 5000;

    private static final Pattern BID_ECPM = Pattern.compile("\"bid_?[Ee]cpm\"\\s*:\\s*\"?(\\d+)");

    private KsAds() {
    }

    static void post(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /** The data of an ad made for the request. */
    static AdInfo info(KsScene scene, String kind) {
        AdInfo info = new AdInfo();
        info.adBaseInfo.productName = "Kuaishou " + kind + " " + scene.posId;
        info.adBaseInfo.appName = info.adBaseInfo.productName;
        info.adBaseInfo.adDescription = "Stand-in ad of slot " + scene.posId;
        return info;
    }

    static AdTemplate template(AdInfo info) {
        AdTemplate template = new AdTemplate();
        template.adInfoList.add(info);
        return template;
    }

    /** The price of the request: the one that its bid response carries, else the floor. */
    static int ecpm(KsScene scene) {
        Matcher bid = BID_ECPM.matcher(scene.bidResponse == null ? "" : scene.bidResponse);
        return bid.find() ? Integer.parseInt(bid.group(1)) : FLOOR_ECPM;
    }

    static Map<String, Object> mediaExtra(KsScene scene) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("pos_id", scene.posId);
        extra.put("ecpm", ecpm(scene));
        return extra;
    }

    static void whenShown(View view, Runnable action) {
        LiteAbstractAD.whenShown(view, action);
    }

    /** Shows the ad full screen over the activity. */
    static void showFullScreen(Activity activity, AdInfo info, Runnable onClick, Runnable onClose, Runnable onShown) {
        View view = adView(activity, info, onClick, onClose);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        whenShown(view, onShown);
    }

    static View adView(Context context, AdInfo info, Runnable onClick, Runnable onClose) {
        return LiteAbstractAD.adView(context, info.adBaseInfo.productName, Color.rgb(0xE6, 0x4A, 0x19), onClick,
                onClose);
    }
}
