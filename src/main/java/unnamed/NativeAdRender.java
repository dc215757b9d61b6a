/*
 * Base class for a native ad that wraps a network-specific object of type T: subclasses supply the
 * content getters, the view and release. Rendering goes through renderAdView, then a bind delayed
 * by 200 ms through renderViews, which binds at most once per instance. The post methods move
 * listener notifications onto the main thread through ThreadUtils2. Each notify step does nothing
 * when no AdListener is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdRender<T> {
    public static final String NATIVE_RENDER_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public T data;
    public AdListener callback;

    public List<String> trackUrls;

    public NativeAdLayout listener;
    /**
     * Created on the main looper, so the delayed bind and its cancellation run on the main thread.
     */
    public Handler mainHandler;
    /**
     * Set on the first renderViews call and never cleared, so onViewsBound fires once per
     * instance.
     */
    private boolean dispatched;

    public NativeAdRender(T t, @Nullable AdListener callback) {
        this.data = t;
        setCallback(callback);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.dispatched = false;
    }

    public abstract String getAdId();

    public String getAdTitle() {
        return null;
    }

    public abstract String getAdDescription();

    public abstract String getAdIconUrl();

    public abstract String getAdImageUrl();

    public String getAdExtra() {
        return null;
    }

    public abstract void release();

    public abstract String getAdLandingUrl();

    public String getAdType() {
        return null;
    }

    public abstract List<String> getClickUrls();

    public String getAdCallToAction() {
        return null;
    }

    public String getAdLabel() {
        return null;
    }

    /**
     * Returns null by default; subclasses override it to supply an overlay for the given
     * container.
     */
    public ViewGroup getAdOverlay(ViewGroup container) {
        return null;
    }

    public abstract boolean isVideoAd();

    @DrawableRes
    public abstract int getPlaceholderRes();

    public abstract View getAdView();

    public void renderAdView(@NonNull ViewGroup container, @NonNull View adView) {
        onAdViewAttached(container, adView);
        // After 200 ms the ad view is bound as the only clickable view, unless renderViews was
        // called directly first, which cancels this pending post.
        mainHandler.postDelayed(() -> onRenderDelayed(adView, container), 200);
    }

    public void onAdViewAttached(@NonNull ViewGroup container, @NonNull View adView) {
    }

    /**
     * Called with the ad view first and the container second; the first argument becomes the sole
     * entry of the clickable list.
     */
    private void onRenderDelayed(View container, ViewGroup adView) {
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(container);
        renderViews(adView, clickableViews);
        LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void renderViews(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
        // Clears every pending post on this instance's handler, including the delayed bind, so a
        // direct call stops the delayed one from running later.
        mainHandler.removeCallbacksAndMessages(null);
        if (!dispatched) {
            dispatched = true;
            onViewsBound(container, clickableViews);
        } else {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public int getRenderTagId() {
        return R.id.tag_native_render;
    }

    public void onViewsBound(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
    }

    /**
     * Android's JSONObject.put removes a key when its value is null, so the default null title
     * leaves that field out.
     */
    public JSONObject toJson() {
        JSONObject adJson = new JSONObject();
        try {
            adJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAdTitle());
            adJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAdDescription());
            adJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAdIconUrl());
            adJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getClickUrls());
            adJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getAdImageUrl());
        } catch (JSONException e) {
            //ignore
        }
        return adJson;
    }

    public void setListener(NativeAdLayout listener) {
        this.listener = listener;
    }

    @Nullable
    public AdListener getCallback() {
        return callback;
    }

    public void setCallback(AdListener callback) {
        this.callback = callback;
    }

    public void postCallback() {
        ThreadUtils2.runOnMainThread(this::notifyCallbackStart, false);
    }

    public void postAdFailed(ErrorResult err) {
        ThreadUtils2.runOnMainThread(() -> notifyAdFailed(err), false);
    }

    public void postAdClicked() {
        ThreadUtils2.runOnMainThread(this::notifyAdClicked, false);
    }

    public void postAdClosed() {
        ThreadUtils2.runOnMainThread(this::notifyAdClosed, false);
    }

    private void notifyCallbackStart() {
        if (callback != null) {
            callback.onAdShowed();
        }
    }

    private void notifyAdFailed(ErrorResult err) {
        if (callback != null) {
            // AdCallback4 listeners receive the error detail; other listeners get the no-argument
            // failure call.
            if (callback instanceof AdCallback4) {
                ((AdCallback4) callback).onAdFailed(err);
            } else {
                callback.onAdFailed();
            }
        }
    }

    private void notifyAdClicked() {
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    private void notifyAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
