/*
 * Requests one feed ad through the ByteDance open ad SDK and wraps it for the shared native-ad
 * flow. buildAdSlot8 assembles the request slot from the code ID, user ID, media extra and bid
 * parameters. Both loadAd and getRequestToken use it, so a bidding token and a real load describe
 * the same slot. On success the first ad is kept in feedAd and wrapped in a CsjNativeAdAdapter as
 * nativeAdData before adListener.onAdLoaded fires. showAd then renders it, and destroy releases it
 * and clears the field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * The constructor turns render control on, so slots built afterwards call supportRenderControl
 * while the flag stays set. Each slot asks for one ad with images accepted at 640 by 320, and
 * withBid is added only when bidAdm is non-empty, so a plain load leaves it out. A null or empty
 * ad list counts as a failure, just like onError. getExtraInfo follows three reflected fields down
 * from feedAd and calls a method on the last one to return its raw JSONObject, so any missing
 * field makes it throw.
 */
public class TTFeedAdLoader extends AdLoaderBase { public TTFeedAd feedAd; public TTFeedAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, ContainerState containerState, String extra) { super(context, module, positionConfigItem, listener, containerState, extra); renderControlEnabled = true; } public final AdSlot buildAdSlot8() { AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(640, 320).setUserID(getUserId()).setMediaExtra(getMediaExtra()).setOrientation(1); applyBidParams(builder); if (renderControlEnabled) { builder.supportRenderControl(); } if (!TextUtils.isEmpty(bidAdm)) { builder.withBid(bidAdm); } return builder.build(); } @Override public String getRequestToken() { return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot8(), false, 5); } @Override public void showAd(Activity activity) { renderAd(activity); } @Override public void destroy() { super.destroy(); if (feedAd != null) { feedAd.destroy(); feedAd = null; } } @Override public Object getExtraInfo() throws Throwable { Object innerAd = ReflectUtils.reflect(feedAd).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get(); Object innerHolder = ReflectUtils.reflect(innerAd).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get(); Object dataHolder = ReflectUtils.reflect(innerHolder).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get(); JSONObject rawObject = ReflectUtils.reflect(dataHolder).method(StringDecoder.decode(new byte[]{}, new byte[]{})).get(); return rawObject; } @Override public void loadAd() { getAdNative().loadFeedAd(buildAdSlot8(), new TTAdNative.FeedAdListener() { @Override public void onError(int code, String message) { LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message); loadFailed(); setErrorMessage(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message); } @Override public void onFeedAdLoad(List<TTFeedAd> adList) { LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId); if (adList == null || adList.isEmpty()) { loadFailed(); return; } feedAd = adList.get(0); nativeAdData = new CsjNativeAdAdapter(feedAd, adListener, TTFeedAdLoader.this); reportExtras(adList.get(0).getMediaExtraInfo()); if (adListener != null) { adListener.onAdLoaded(); } } }); } }
