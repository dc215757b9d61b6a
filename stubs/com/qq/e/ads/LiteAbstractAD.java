// Stand-in for Tencent's GDT ad SDK (com.qq.e): the base of its ad objects (the request, the price, the recorded
// win/loss notices) and the stand-in's shared helpers (main-looper callbacks, the plain ad view).
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public abstract class LiteAbstractAD implements IBidding, AdData {

    /** The stand-in's no-fill error code. */
    public static final int NO_FILL = 404;
    /** The stand-in's fixed price floor, in cents per thousand shows. */
    public static final int FLOOR_ECPM = 100;

    protected final String posId;
    protected final String token;
    public final String title;

    /** The recorded bidding notices: the winning price, or the losing price, reason and winner. */
    public Number winPrice;
    public int lossPrice = -1;
    public int lossReason;
    public String lossWinnerId;

    protected LiteAbstractAD(String posId, String token, String kind) {
        this.posId = posId;
        this.token = token;
        this.title = "GDT " + kind + " " + posId;
    }

    @Override
    public int getECPM() {
        return FLOOR_ECPM;
    }

    @Override
    public String getECPMLevel() {
        return String.valueOf(getECPM() / 100.0);
    }

    public Map<String, Object> getExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("pos_id", posId);
        info.put("bidding", !TextUtils.isEmpty(token));
        return info;
    }

    @Override
    public void sendWinNotification(Number price) {
        winPrice = price;
    }

    @Override
    public void sendLossNotification(int price, int reason, String winnerId) {
        lossPrice = price;
        lossReason = reason;
        lossWinnerId = winnerId;
    }

    /** Shows the ad full screen over the activity; the listener calls run on the main looper. */
    protected void showFullScreen(Activity activity, Runnable onClick, Runnable onClose, Runnable onShown) {
        View view = adView(activity, title, onClick, onClose);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        whenShown(view, onShown);
    }

    /** Answers a load request on the main looper: a no-fill error without a slot id, else the loaded callback. */
    public static void load(String posId, Consumer<AdError> onError, Runnable onLoaded) {
        post(() -> {
            if (TextUtils.isEmpty(posId)) {
                onError.accept(new AdError(NO_FILL, "no ad: the request has no slot id"));
            } else {
                onLoaded.run();
            }
        }, 0);
    }

    public static void post(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /** Runs the action once the view is on screen (attached to a window). */
    public static void whenShown(View view, Runnable action) {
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

    public static View adView(Context context, String title, Runnable onClick, Runnable onClose) {
        return adView(context, title, Color.rgb(0x15, 0x65, 0xC0), onClick, onClose);
    }

    /**
     * The plain ad: a solid shape of the colour with the title (the Kuaishou stand-in's too); a click on it runs
     * onClick, its Close button removes it and runs onClose.
     */
    public static View adView(Context context, String title, int colour, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(colour);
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

    /** The activity that a context stands for, or null. */
    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
