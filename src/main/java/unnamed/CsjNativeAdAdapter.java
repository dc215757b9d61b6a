/*
 * Wraps a TTNativeAd so it can be used as a NativeAdRender: its getters map the SDK ad's fields
 * onto the render's accessors, and release destroys the ad. onAdViewAttached uses reflection to
 * check whether NativeAdRender declares a given (ViewGroup, List) method. If it does not, the
 * method binds the primary view itself through onViewsBound. onViewsBound registers the views with
 * the SDK. It turns SDK click callbacks into postAdClicked and the show callback into
 * postCallback, so the base class hears about clicks and impressions through these two calls.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adsource.csjsource.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 穿山甲原生广告数据
 */
public class CsjNativeAdAdapter extends NativeAdRender<TTNativeAd> {

    public AdLoader adLoader;

    public CsjNativeAdAdapter(TTNativeAd data, AdListener adCallback, AdLoader adLoader) {
        super(data, adCallback);
        this.adLoader = adLoader;
    }

    @Override
    public String getAdType() {
        String type = data.getButtonText();
        // An empty or null button text falls back to a decoded constant.
        return TextUtils.isEmpty(type) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : type;
    }

    @Override
    public View getAdView() {
        return data.getAdView();
    }

    @Override
    public String getAdImageUrl() {
        // With no icon this returns null rather than an empty string.
        TTImage info = data.getIcon();
        if (info != null) {
            return info.getImageUrl();
        }
        return null;
    }

    @Override
    public String getAdDescription() {
        return data.getTitle();
    }

    @Override
    public String getAdIconUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public List<String> getClickUrls() {
        // Builds the inherited trackUrls list only on the first call, from the ad's image list,
        // and returns the same cached list after that. A null image list leaves it empty, and
        // later calls do not read the SDK again.
        if (trackUrls == null) {
            trackUrls = new ArrayList<String>();

            List<TTImage> imgUrls = data.getImageList();
            if (imgUrls != null) {
                for (TTImage img : imgUrls) {
                    trackUrls.add(img.getImageUrl());
                }
            }
        }
        return trackUrls;
    }

    @Override
    public String getAdLabel() {
        Map<String, Object> mediaExtraInfo = data.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            try {
                // A missing key, a value that is not a JSONObject, or any other exception ends in
                // the catch, and the method returns "". optString also gives "" when the inner key
                // is absent.
                JSONObject tipsJson = (JSONObject) mediaExtraInfo.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return tipsJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception exception) {
                // 获取失败时返回空字符串
            }
        }
        return "";
    }

    @Override
    public void onAdViewAttached(@NonNull ViewGroup ruleView, @NonNull View primaryView) {
        // 反射检查父类是否声明了指定方法，未声明时自行绑定点击视图
        Method m = null;
        try {
            Class<NativeAdRender> rClass = NativeAdRender.class;
            // getDeclaredMethod looks only at methods declared directly on NativeAdRender, not
            // inherited ones. When it is not found, the exception is printed and m stays null.
            m = rClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Binding happens here only when the method was not found; when it exists, this callback
        // does nothing more.
        if (m == null) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only primaryView is made clickable on this path.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(primaryView);
            onViewsBound(ruleView, clickableViews);
        }
    }

    @Override
    public void onViewsBound(@NonNull ViewGroup ruleView, @NonNull List<View> clickableViews) {
        // A null ad or a null or empty view list skips registration entirely.
        if (data != null && clickableViews != null && clickableViews.size() > 0) {
            // With no root given, the first view serves as the root if it is a ViewGroup;
            // otherwise its parent does. With no parent the root stays null.
            if (ruleView == null) {
                View firstView = clickableViews.get(0);
                if (firstView instanceof ViewGroup) {
                    ruleView = (ViewGroup) firstView;
                } else {
                    ruleView = firstView.getParent() != null ? (ViewGroup) firstView.getParent() : null;
                }
            }
            // Separate copies are made for the click list and the creative list, so the SDK holds
            // its own lists, not the caller's.
            List<View> clickViews = new ArrayList<View>();
            clickViews.addAll(clickableViews);

            List<View> creativeViews = new ArrayList<View>();
            creativeViews.addAll(clickableViews);

            // 监听下载事件
            data.setDownloadListener(new AppDownloadTracker());
            data.registerViewForInteraction(ruleView, clickViews, creativeViews,
                    new TTNativeAd.AdInteractionListener() {

                        // Ordinary clicks and creative clicks both report through postAdClicked,
                        // so the two are not told apart downstream.
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            postAdClicked();
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            postAdClicked();
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            postCallback();
                        }

                    });

        }

    }

    @Override
    public void release() {
        try {
            // Any exception from destroy is caught and ignored, so release does not throw.
            data.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public int getPlaceholderRes() {
        return R.drawable.ygsdk_csj_ad_tag;
    }

    @Override
    public String getAdId() {
        return data.getSource();
    }

    @Override
    public String getAdLandingUrl() {
        return data.getDescription();
    }

    @Override
    public boolean isVideoAd() {
        int type = data.getInteractionType();
        // True only when the SDK interaction type equals 4.
        return type == 4;
    }

}
