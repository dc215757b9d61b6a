/*
 * Adapts a Kuaishou KsNativeAd to the NativeAdRender contract. Most getters forward to the SDK
 * object. onViewsBound registers click views with the SDK so its click and show events reach
 * postAdClicked and postCallback. onAdViewAttached binds only when a reflection check finds that
 * NativeAdRender does not itself declare the looked-up method with (ViewGroup, List) parameters,
 * and then routes the single click view through onViewsBound.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.yao.guang.adsource.kuaishousource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手原生广告的封装。
 */
public class KsNativeAdItem extends NativeAdRender<KsNativeAd> {

    public KsNativeAdItem(KsNativeAd data, AdListener listener) {
        super(data, listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAdViewAttached(@NonNull ViewGroup viewGroup, @NonNull View clickView) {
        // Stays true when NativeAdRender itself declares the looked-up method; getDeclaredMethod
        // does not search superclasses.
        boolean sdkAboveV117 = true;
        try {
            Class cls = NativeAdRender.class;
            Class[] mPs = new Class[2];
            mPs[0] = ViewGroup.class;
            mPs[1] = List.class;
            cls.getDeclaredMethod(StringDecoder.decode(
                            new byte[]{}, new byte[]{}),
                    mPs);
        } catch (NoSuchMethodException e) {
            sdkAboveV117 = false;
            e.printStackTrace();
        }
        // 父类未声明该方法时，直接绑定点击视图
        if (!sdkAboveV117) {
            LogHelper.warn(null, StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            // Wraps the single click view in a list so onViewsBound can register it.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            this.onViewsBound(viewGroup, clickViews);
        }
    }

    @Override
    public View getAdView() {
        // The video plays muted, and its view is built with the application context.
        KSAdVideoPlayConfigImpl config = new KSAdVideoPlayConfigImpl();
        config.setVideoSoundEnable(false);
        return data.getVideoView(SdkCore.getApplication(), config);
    }

    @Override
    public List<String> getClickUrls() {
        // Built lazily from the image URLs and then reused; a non-null empty list is cached too,
        // so it is never rebuilt.
        if (null == trackUrls) {
            trackUrls = new ArrayList<>();
            List<KsImage> imageList = data.getImageList();
            if (imageList != null) {
                for (KsImage image : imageList) {
                    trackUrls.add(image.getImageUrl());
                }
            }
        }
        return trackUrls;
    }

    public KsNativeAd getNativeAd() {
        return data;
    }

    @Override
    public String getAdType() {
        String actionDescription = data.getActionDescription();
        // A null or empty action description falls back to fixed text.
        if (TextUtils.isEmpty(actionDescription)) {
            return StringDecoder.decode(
                    new byte[]{}, new byte[]{});
        }
        return actionDescription;
    }

    @Override
    public String getAdId() {
        return data.getAdSource();
    }

    @Override
    public void onViewsBound(@NonNull ViewGroup viewGroup, @NonNull List<View> clickViews) {
        // Does nothing without ad data or at least one click view.
        if (data == null || clickViews == null || clickViews.size() <= 0) {
            return;
        }
        // 可点击的视图集合
        List<View> cList = clickViews;
        ViewGroup container = viewGroup;
        // Without a container, the first click view is used if it is a ViewGroup, otherwise its
        // parent; if neither applies, the container stays null.
        if (container == null) {
            View firstView = clickViews.get(0);
            if (firstView instanceof ViewGroup) {
                container = (ViewGroup) firstView;
            } else if (firstView.getParent() != null) {
                container = (ViewGroup) firstView.getParent();
            }
        }
        data.registerViewForInteraction(container, cList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                // SDK click and show events are forwarded to the base class.
                postAdClicked();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                postCallback();
            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener confirmListener) {
                // Returns false for the download dialog hook; both tips dialog callbacks are
                // empty.
                return false;
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    @Override
    public String getAdDescription() {
        return data.getAppName();
    }

    @Override
    public boolean isVideoAd() {
        // Compares the SDK interaction type with 1.
        return data.getInteractionType() == 1;
    }

    @Override
    public void release() {
    }

    @Override
    public String getAdIconUrl() {
        return StringDecoder.decode(
                new byte[]{}, new byte[]{});
    }

    @Override
    public String getAdImageUrl() {
        // The image URL comes from the app icon URL, the landing URL from the ad description, and
        // the description from the app name.
        return data.getAppIconUrl();
    }

    @Override
    public String getAdLandingUrl() {
        return data.getAdDescription();
    }

    @Override
    public int getPlaceholderRes() {
        return R.drawable.ygsdk_kuaishou_ad_tag;
    }
}
