/*
 * Banner loader for the Baidu network whose loadAd makes no SDK request and reports failure
 * straight away with error code -100. showAd only makes the shared banner container held by
 * AdActivityHolder visible. isInterstitial returns false, so callers treat it as an inline banner
 * rather than a full-screen ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdView;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * setErrorInfo runs before loadFailed, so the -100 error is already recorded by the time the
 * failure is signalled.
 */
@Deprecated
public class BaiduBannerAdLoader extends AdLoader { private final AtomicBoolean isLoaded = new AtomicBoolean(false); private AdView adView; public BaiduBannerAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, ContainerState containerState, String extra) { super(context, module, positionConfigItem, listener, containerState, extra); } private void attachAdView() { AdActivityHolder.getBannerContainer().setVisibility(View.GONE); AdActivityHolder.getBannerContainer().addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); } @Override public void showAd(Activity activity) { AdActivityHolder.getBannerContainer().setVisibility(View.VISIBLE); } @Override public boolean isInterstitial() { return false; } @Override public void destroy() { super.destroy(); } @Override public void loadAd() { setErrorInfo(-100, StringDecoder.decode(new byte[]{}, new byte[]{})); loadFailed(); } }
