// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): a template ad. render() reports the plain view at the
// requested size; the view reports its exposure and clicks.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ExpressResponse extends StandInAd {

    private final RequestParameters parameters;
    private final View view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String placeId, RequestParameters parameters) {
        super(context, placeId);
        this.parameters = parameters;
        View adView = view(context, title);
        adView.setOnClickListener(v -> listener.onAdClick());
        onShown(adView, () -> listener.onAdExposed());
        view = adView;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        post(() -> listener.onAdRenderSuccess(view, parameters.width, parameters.height));
    }

    public View getExpressAdView() {
        return view;
    }

    /** The stand-in's ads do not expire. */
    public boolean isAdAvailable() {
        return true;
    }

    /** A plain full-width template. */
    public int getStyleType() {
        return 0;
    }

    /** The stand-in opens no landing page, so it needs no activity for one. */
    public void bindInteractionActivity(Activity activity) {
    }

    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String reason, int code);

        void onAdUnionClick();
    }
}
