// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): a feed (self-rendered) ad. Its material is its title,
// description and brand, drawn as the plain view by XNativeView (style 37); it has no images or video and opens a
// page (action type 1), so it carries no app details. The views that the app registers report its show and clicks.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeResponse extends StandInAd {

    NativeResponse(Context context, String placeId) {
        super(context, placeId);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "Stand-in ad for ad place " + placeId;
    }

    public String getBrandName() {
        return "Baidu stand-in";
    }

    public int getStyleType() {
        return 37;
    }

    public int getAdActionType() {
        return 1;
    }

    public String getBaiduLogoUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public String getVideoUrl() {
        return null;
    }

    public int getDuration() {
        return 0;
    }

    public String getAppVersion() {
        return null;
    }

    public String getPublisher() {
        return null;
    }

    public String getAppPermissionLink() {
        return null;
    }

    public String getAppPrivacyLink() {
        return null;
    }

    /** The ad is exposed when container is in a window; a tap on a click or creative view is a click. */
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        onShown(container != null ? container : clickViews.get(0), listener::onADExposed);
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
    }

    /** The exposure callback has already counted the impression. */
    public void recordImpression(View view) {
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
