// Stand-in for Tencent's GDT ad SDK (com.qq.e): a loaded native ad. The project draws it in its own views; binding
// makes the given views report clicks, and the container reports the exposure when on screen. It is an image ad
// with no pictures (the stand-in fetches none) and no app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData extends LiteAbstractAD {

    private NativeADEventListener eventListener;

    NativeUnifiedADData(String posId, String token) {
        super(posId, token, "native");
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "Stand-in ad of slot " + posId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public boolean isAppAd() {
        return false;
    }

    /** 1, an image ad: the stand-in has no video ads. */
    public int getAdPatternType() {
        return 1;
    }

    /** The app's details, for app ads only. */
    public AppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> eventListener.onADClicked());
        }
        whenShown(container, () -> eventListener.onADExposed());
    }

    public void setNativeAdEventListener(NativeADEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
        mediaView.addView(adView(mediaView.getContext(), title, null, null));
    }

    /** The ad holds nothing to release. */
    public void destroy() {
    }

    /** The ad plays no video, so there is nothing to resume. */
    public void resume() {
    }

    public interface AppMiitInfo {

        String getAppName();

        String getAuthorName();

        String getVersionName();

        String getPrivacyAgreement();

        String getPermissionsUrl();
    }
}
