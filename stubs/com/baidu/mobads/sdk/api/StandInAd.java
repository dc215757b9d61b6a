// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): the base of the stand-in's ad objects and the helpers they
// share (callbacks posted on the main looper, the plain ad view, the eCPM floor, the bidding record, the activity in
// front, where full-screen ads show; the plain ad view and its close corner are drawn by the CSJ stand-in's helpers).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.function.Consumer;

import static com.bytedance.sdk.openadsdk.StandInAd.addClose;

abstract class StandInAd {

    static final int NO_AD = 204;
    static final String NO_AD_MESSAGE = "no ad: the request has no ad place id";
    /** The stand-in's price, in fen per thousand shows. */
    static final String ECPM_FLOOR = "100";
    static final long VIDEO_MS = 15000;
    static final long SPLASH_MS = 5000;
    private static final String TAG = "BaiduStandIn";
    private static final int COLOUR = 0xFFC62828;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    /** Follows the activity in front (registered by BDAdConfig.init). */
    static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed.get() == activity) {
                resumed = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    final Context context;
    final String placeId;
    final String title;
    private long shownAt;
    private boolean over;

    StandInAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
        this.title = "Baidu ad " + placeId;
    }

    public String getECPMLevel() {
        return ECPM_FLOOR;
    }

    public void biddingSuccess(String price) {
        Log.i(TAG, title + ": bidding won at " + price);
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
        Log.i(TAG, title + ": bidding lost (" + reason + ") " + info);
    }

    /**
     * Puts this ad over parent. onShow runs when it appears; ms later, unless it was closed first, onEnd (none if
     * null); its close corner removes it and hands onClose the share of the time that had passed (1 once ended).
     */
    final View present(ViewGroup parent, long ms, Runnable onShow, Runnable onClick, Runnable onEnd,
            Consumer<Float> onClose) {
        FrameLayout view = view(parent.getContext(), title);
        view.setOnClickListener(v -> onClick.run());
        addClose(view, () -> {
            float played = over || onEnd == null ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - shownAt) / (float) ms);
            over = true;
            remove(view);
            onClose.accept(played);
        });
        onShown(view, () -> {
            shownAt = SystemClock.uptimeMillis();
            onShow.run();
            if (onEnd != null) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!over) {
                        over = true;
                        onEnd.run();
                    }
                }, ms);
            }
        });
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** A full-screen ad shows over the activity it was made with, else over the one in front (null if none). */
    final ViewGroup fullScreenParent() {
        Activity activity = context instanceof Activity ? (Activity) context : resumed.get();
        return activity == null ? null : content(activity);
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Posts the no-ad answer when the request has no ad place id; true if it did. */
    static boolean noAd(String placeId, Runnable answer) {
        if (!TextUtils.isEmpty(placeId)) {
            return false;
        }
        post(answer);
        return true;
    }

    static FrameLayout view(Context context, String title) {
        return com.bytedance.sdk.openadsdk.StandInAd.view(context, title, COLOUR);
    }

    static void onShown(View view, Runnable callback) {
        com.bytedance.sdk.openadsdk.StandInAd.onShown(view, callback);
    }

    static ViewGroup content(Activity activity) {
        return com.bytedance.sdk.openadsdk.StandInAd.content(activity);
    }

    static void remove(View view) {
        com.bytedance.sdk.openadsdk.StandInAd.remove(view);
    }
}
