// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): a template (express) ad. render() reports the
// plain view at the requested size; the view reports its show and clicks, and its close corner is the "not
// interested" choice (an interstitial shown by showInteractionExpressAd is dismissed by it).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTNativeExpressAd extends StandInAd {

    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context, AdSlot slot, String title) {
        super(context, slot, title);
        FrameLayout adView = view(context, title);
        adView.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE));
        addClose(adView, this::close);
        onShown(adView, () -> listener.onAdShow(adView, INTERACTION_TYPE));
        view = adView;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void render() {
        float height = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth / 2;
        post(() -> listener.onRenderSuccess(view, slot.expressWidth, height));
    }

    public void showInteractionExpressAd(Activity activity) {
        content(activity).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void close() {
        if (dislike != null) {
            dislike.onSelected(0, "close", false);
        }
        if (listener instanceof AdInteractionListener) {
            remove(view);
            ((AdInteractionListener) listener).onAdDismiss();
        }
    }

    /** The stand-in plays no video. */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** Nothing to release: the stand-in holds no video or network resources. */
    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
