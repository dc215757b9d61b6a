// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the stand-in's shared helpers (main-looper callbacks, the ads'
// data and price, the plain ad view).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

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

    /** Runs the action once the view is on screen (attached to a window). */
    static void whenShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action, 0);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows the ad full screen over the activity. */
    static void showFullScreen(Activity activity, AdInfo info, Runnable onClick, Runnable onClose, Runnable onShown) {
        View view = adView(activity, info, onClick, onClose);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        whenShown(view, onShown);
    }

    /** The plain ad: a solid shape with the title; a click on it runs onClick, its Close button removes it and runs onClose. */
    static View adView(Context context, AdInfo info, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(info.adBaseInfo.productName);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0xE6, 0x4A, 0x19));
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 48, 24, 48);
        if (onClick != null) {
            text.setOnClickListener(v -> onClick.run());
        }
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setPadding(16, 8, 16, 8);
            close.setOnClickListener(v -> {
                ((ViewGroup) frame.getParent()).removeView(frame);
                onClose.run();
            });
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }
}
