/*
 * Adapts a Baidu NativeResponse, held in data, to the NativeAdRender contract; the getters read
 * fields of that wrapped response. onViewsBound registers the views with the response, so its
 * exposure and click callbacks reach the base class through postCallback and postAdClicked.
 * onAdViewAttached uses reflection to decide whether to bind the attached view itself.
 * getClickUrls builds its image URL list once and keeps it in trackUrls.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.yao.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

public class NativeResponseAdView extends NativeAdRender<NativeResponse> {

    public NativeResponseAdView(NativeResponse nativeResponse, AdListener listener) {
        super(nativeResponse, listener);
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public int getPlaceholderRes() {
        return R.mipmap.ygsdk_baidu_ad_logo;
    }

    @Override
    public void onAdViewAttached(@NonNull ViewGroup viewGroup, @NonNull View v) {
        // Looks up, by an encoded name, a method with (ViewGroup, List) parameters declared
        // directly on NativeAdRender; getDeclaredMethod ignores inherited methods. This method
        // binds anything only when that lookup fails, and then it uses the attached view v as the
        // single click view.
        boolean isSupportBind = false;
        String method = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            NativeAdRender.class.getDeclaredMethod(method, ViewGroup.class, List.class);
            isSupportBind = true;
        } catch (NoSuchMethodException exp) {
            exp.printStackTrace();
        }
        if (!isSupportBind) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            ArrayList<View> clickViewList = new ArrayList<>();
            clickViewList.add(v);
            onViewsBound(viewGroup, clickViewList);
        }
    }

    @Override
    public void onViewsBound(@NonNull ViewGroup viewGroup, @NonNull List<View> list) {
        // Nothing is registered without response data and at least one view. When no container is
        // given, the first view is used if it is itself a ViewGroup, otherwise its parent; if that
        // view has no parent, the container stays null.
        if (data != null && list != null && list.size() > 0) {
            if (viewGroup == null) {
                View view = list.get(0);
                if (view instanceof ViewGroup) {
                    viewGroup = (ViewGroup) view;
                } else if (view.getParent() != null) {
                    viewGroup = (ViewGroup) view.getParent();
                }
            }
            // Copied into an effectively final local so the anonymous listener below can capture
            // it.
            ViewGroup finalViewGroup = viewGroup;
            // The same list is passed for both view-list arguments of registerViewForInteraction.
            data.registerViewForInteraction(viewGroup, list, list,
                new NativeResponse.AdInteractionListener() {

                    @Override
                    public void onADExposed() {
                        LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Records the impression against the resolved container before notifying
                        // the base class.
                        data.recordImpression(finalViewGroup);
                        postCallback();
                    }

                    @Override
                    public void onAdUnionClick() {

                    }

                    @Override
                    public void onAdClick() {
                        LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        postAdClicked();
                    }

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onADExposureFailed(int i) {

                    }
                });

        }
    }

    @Override
    public void release() {

    }

    @Override
    public String getAdImageUrl() {
        return data.getIconUrl();
    }

    @Override
    public String getAdTitle() {
        return data.getBaiduLogoUrl();
    }

    @Override
    public String getAdDescription() {
        return data.getTitle();
    }

    @Override
    public String getAdId() {
        return data.getBrandName();
    }

    @Override
    public String getAdLandingUrl() {
        return data.getDesc();
    }

    @Override
    public String getAdIconUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public List<String> getClickUrls() {
        // Built only on the first call; later calls return the cached list even if it ended up
        // empty. The single image URL takes precedence, and the multi-picture URLs are used only
        // when it is empty.
        if (trackUrls == null) {
            trackUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                trackUrls.add(data.getImageUrl());
            } else if (data.getMultiPicUrls() != null && data.getMultiPicUrls().size() > 0) {
                trackUrls.addAll(data.getMultiPicUrls());
            }
        }
        return trackUrls;
    }

    @Override
    public boolean isVideoAd() {
        // Action type 2 is the only value treated as video here.
        return data.getAdActionType() == 2;
    }

    @Override
    public String getAdType() {
        // The button text follows isVideoAd: the download string for action type 2, and the detail
        // string otherwise.
        int resId =
            isVideoAd() ? R.string.baidu_ad_btn_ad_download
                : R.string.baidu_ad_btn_ad_detail;
        return SdkCore.getApplication().getResources().getString(resId);
    }
}
