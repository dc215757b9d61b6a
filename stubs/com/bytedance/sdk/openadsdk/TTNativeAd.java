// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): a self-rendered ad. Its material is its title,
// description and the plain view of getAdView(); the views that the app registers report its show and clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd extends StandInAd {

    private final View adView;

    TTNativeAd(Context context, AdSlot slot, String title) {
        super(context, slot, title);
        adView = view(context, title);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "Stand-in ad for code id " + slot.codeId;
    }

    public String getButtonText() {
        return "Open";
    }

    public String getSource() {
        return slot.codeId;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public View getAdView() {
        return adView;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    /** The ad shows when container is in a window; a tap on a click or creative view is a click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        onShown(container != null ? container : clickViews.get(0), () -> listener.onAdShow(this));
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
    }

    /** Nothing to release: the stand-in holds no video or network resources. */
    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
