// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): the base of the stand-in's ad objects and the
// helpers they share (callbacks posted on the main looper, the plain ad view, the no-fill answer; the Baidu stand-in
// draws its ads with these too).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class StandInAd {

    static final int NO_FILL = 20001;
    /** How the stand-in's ads are acted on: they open a landing page (the stand-in downloads no apps). */
    static final int INTERACTION_TYPE = 3;
    static final long VIDEO_MS = 15000;
    static final long SPLASH_MS = 5000;
    private static final int COLOUR = 0xFF1565C0;
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    final Context context;
    final AdSlot slot;
    final String title;
    private final Map<String, Object> extra = new HashMap<>();
    private long shownAt;
    private boolean over;

    StandInAd(Context context, AdSlot slot, String title) {
        this.context = context;
        this.slot = slot;
        this.title = title;
        extra.put("request_id", "csj-" + REQUESTS.incrementAndGet());
        if (slot.bidAdm != null) {
            extra.put("adm", slot.bidAdm);
        }
    }

    public Map<String, Object> getMediaExtraInfo() {
        return extra;
    }

    /** The stand-in downloads no apps, so a download listener never hears from it. */
    public void setDownloadListener(TTAppDownloadListener listener) {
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

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    interface Failure {
        void onError(int code, String message);
    }

    /** Answers the no-fill error (on the main looper) when the request has no code id; true if it did. */
    static boolean noFill(AdSlot slot, Failure failure) {
        if (!TextUtils.isEmpty(slot.codeId)) {
            return false;
        }
        post(() -> failure.onError(NO_FILL, "no ad: the request has no code id"));
        return true;
    }

    static String title(AdSlot slot) {
        return "CSJ ad " + slot.codeId;
    }

    /** The ads that a request for slot's ad count gets, each made from its title. */
    static <T> List<T> ads(AdSlot slot, Function<String, T> make) {
        List<T> ads = new ArrayList<>();
        int count = Math.max(1, slot.adCount);
        for (int i = 1; i <= count; i++) {
            ads.add(make.apply(count > 1 ? title(slot) + " #" + i : title(slot)));
        }
        return ads;
    }

    static FrameLayout view(Context context, String title) {
        return view(context, title, COLOUR);
    }

    /** The plain ad: a solid block of the colour with the ad's title (the Baidu stand-in's too). */
    public static FrameLayout view(Context context, String title, int colour) {
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, pad, pad, pad);
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(colour);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** A close corner ("X") on the plain ad view. */
    public static void addClose(FrameLayout view, Runnable onClose) {
        int pad = (int) (8 * view.getResources().getDisplayMetrics().density);
        TextView close = new TextView(view.getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> onClose.run());
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Runs callback on the main looper once view is in a window (at once if it is already). */
    public static void onShown(View view, Runnable callback) {
        if (view.isAttachedToWindow()) {
            post(callback);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(callback);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
